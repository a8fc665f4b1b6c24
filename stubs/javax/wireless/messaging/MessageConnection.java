/*
 * Stand-in for the JSR-120 Wireless Messaging API, which MicroEmulator does not
 * supply: a connection that makes and sends messages, with the members the game calls.
 */
package javax.wireless.messaging;

import java.io.IOException;

import javax.microedition.io.Connection;

public interface MessageConnection extends Connection {

	String TEXT_MESSAGE = "text";

	Message newMessage(String type);

	void send(Message msg) throws IOException;
}
