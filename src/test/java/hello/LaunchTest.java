package hello;

import static hello.Host.*;
import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;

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

		RecordStore store = RecordStore.openRecordStore("PP1004", false);
		store.addRecord(new byte[] {'c'}, 0, 1);
		store.closeRecordStore();
		launch(false);
		view = shown(View.class);
		assertTrue(commands(view).contains("Play"));
		assertFalse(commands(view).contains("Pay"));
	}
}
