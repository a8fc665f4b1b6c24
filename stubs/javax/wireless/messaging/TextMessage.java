/*
 * Stand-in for the JSR-120 Wireless Messaging API, which MicroEmulator does not
 * supply: a text message, with the member the game calls.
 */
package javax.wireless.messaging;

public interface TextMessage extends Message {

	void setPayloadText(String data);
}
