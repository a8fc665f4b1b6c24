/*
 * Stand-in for the JSR-120 Wireless Messaging API, which MicroEmulator does not
 * supply: the one type the game passes between MessageConnection and TextMessage.
 */
package javax.wireless.messaging;

public interface Message {
}
