/*
 * Stand-in for the phone network's premium SMS, which MicroEmulator lacks: it opens
 * Connector.open("sms://<number>") for the JSR-120 stand-in in javax/wireless/messaging.
 * A premium text is billing, so send refuses with an IOException (unpaid) unless a
 * test's own call to acceptSends(true) lets sends through; each message sent then
 * stays in SENT, with its number and text, for that test to read.
 */
package org.microemu.cldc.sms;

import java.io.IOException;
import java.util.List;
import java.util.Vector;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.io.ConnectionImplementation;

public class Connection implements ConnectionImplementation, MessageConnection {

	public static final List<Text> SENT = new Vector<Text>();

	private static volatile boolean accepting;

	private String number;

	public static void acceptSends(boolean accept) {
		accepting = accept;
	}

	public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts) {
		Connection connection = new Connection();
		connection.number = name.substring("sms://".length());
		return connection;
	}

	public Message newMessage(String type) {
		return new Text(number);
	}

	public void send(Message message) throws IOException {
		if (!accepting) {
			System.err.println("SMS stand-in: premium SMS to " + number + " refused: unpaid");
			throw new IOException("premium SMS refused: unpaid");
		}
		SENT.add((Text) message);
	}

	public void close() {
	}

	/* A text message to one number */
	public static class Text implements TextMessage {

		public final String number;
		public String text;

		Text(String number) {
			this.number = number;
		}

		public void setPayloadText(String data) {
			text = data;
		}
	}
}
