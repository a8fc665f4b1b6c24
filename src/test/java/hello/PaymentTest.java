package hello;

import static hello.Host.*;
import static org.junit.Assert.*;

import java.io.File;
import java.util.Arrays;

import javax.microedition.lcdui.Form;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.cldc.sms.Connection;

import payment.PaymentServer;

public class PaymentTest {

	/* also the trust store the tests' JVM is given (pom.xml) */
	static final File KEYS = new File("target/payment.p12");

	static PaymentServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new PaymentServer();
		server.start(KEYS);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void unpaid() {
		// Connection's acceptance flag and SENT list are static, so a previous test's accepted
		// sends and messages are cleared here.
		Connection.acceptSends(false);
		Connection.SENT.clear();
	}

	/* Pay, then Back from the INFO form: the title screen with the country commands */
	static View countries() throws Exception {
		command("Pay");
		Form info = shown(Form.class);
		assertEquals("INFO", info.getTitle());
		assertTrue(commands(info).contains("Back"));
		command("Back");
		return shown(View.class);
	}

	/* With sends let through: Pay, Back and that country */
	static CrazyTaxiInSpace payBy(String country) throws Exception {
		// Sends are accepted before launching; launch(true) still starts from an empty store, so
		// the game begins unpaid.
		Connection.acceptSends(true);
		CrazyTaxiInSpace game = launch(true);
		countries();
		command(country);
		return game;
	}

	static void assertLocked(CrazyTaxiInSpace game) throws Exception {
		// A locked game has sent no SMS, holds only its first record and offers no Play.
		assertTrue(Connection.SENT.isEmpty());
		assertEquals(1, records());
		assertFalse(commands((View) get(game, "view")).contains("Play"));
	}

	@Test
	public void payThenBackOffersTheCountries() throws Exception {
		launch(true);
		View view = countries();
		assertTrue(commands(view).containsAll(Arrays.asList("UnitedKingdom", "Ireland", "Australia", "Canada")));
		assertFalse(commands(view).contains("Pay"));
	}

	@Test
	public void countryWhileUnpaidCreatesAPaymentButStaysLocked() throws Exception {
		CrazyTaxiInSpace game = launch(true);
		countries();
		command("Ireland");
		// The server recorded a payment for en-IE even though the send was refused.
		assertTrue(server.payments.containsValue("en-IE"));
		assertLocked(game);
	}

	@Test
	public void sentPaymentSmsUnlocksPlayForGood() throws Exception {
		CrazyTaxiInSpace game = payBy("UnitedKingdom");
		// The SMS text is the keyword and then the paycode, separated by a space; words[1] is the
		// paycode the server mapped to en-GB.
		Connection.Text sms = Connection.SENT.get(0);
		assertEquals(PaymentServer.NUMBERS.get("GB"), sms.number);
		String[] words = sms.text.split(" ");
		assertEquals(PaymentServer.KEYWORD, words[0]);
		assertEquals("en-GB", server.payments.get(words[1]));
		assertEquals(2, records());
		assertTrue(commands((View) get(game, "view")).contains("Play"));

		// A relaunch keeps the store, so the second record still unlocks Play.
		View view = (View) get(launch(false), "view");
		assertTrue(commands(view).contains("Play"));
		assertFalse(commands(view).contains("Pay"));
	}

	@Test
	public void newGameAfterPaymentInTheSameLaunchOffersPlay() throws Exception {
		CrazyTaxiInSpace game = payBy("Australia");
		View view = (View) get(game, "view");
		command("Play");
		complete(view);
		command("New Game");
		View title = (View) get(game, "view");
		paint(title);
		assertTrue(commands(title).contains("Play"));
	}

	@Test
	public void unreachableServerLeavesTheGameLocked() throws Exception {
		// With the server stopped, the payment request fails; finally restarts it so later tests
		// and stopServer find it running.
		server.stop();
		try {
			CrazyTaxiInSpace game = payBy("Canada");
			assertLocked(game);
		} finally {
			startServer();
		}
	}
}
