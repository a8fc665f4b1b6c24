/*
 * Checks the title screen before and after payment: a fresh launch leaves one record and offers
 * Pay and Exit but not Play, and a second record added before relaunching swaps Pay for Play.
 */
package hello;

import static hello.Host.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class LaunchTest {

	@Test
	public void titleScreenOffersPayUntilTheStoreHoldsTwoRecords() throws Exception {
		launch(true);
		assertEquals(1, records());
		View view = shown(View.class);
		assertTrue(commands(view).contains("Pay"));
		assertTrue(commands(view).contains("Exit"));
		assertFalse(commands(view).contains("Play"));
		assertEquals("Screen0.png", 0x000080, rgb(paint(view), 88, 88));

		writeSecondRecord();
		launch(false);
		view = shown(View.class);
		assertTrue(commands(view).contains("Play"));
		assertFalse(commands(view).contains("Pay"));
	}
}
