/*
 * Checks the background music's Player, read by reflection from the player field of the game's
 * sound object. The tests expect it to keep playing after launch, to be closed once Exit ends the
 * MIDlet, and to be left prefetched by a direct destroyApp call.
 */
package hello;

import static hello.Host.*;
import static org.junit.Assert.*;

import javax.microedition.media.Player;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class MusicTest {

	@Test
	public void musicLoopsFromLaunch() throws Exception {
		Player player = player(launch(true));
		Thread.sleep(1500); // bm.mid lasts half a second
		assertEquals(Player.STARTED, player.getState());
	}

	@Test
	public void exitEndsTheMidletAndItsMusic() throws Exception {
		CrazyTaxiInSpace game = launch(true);
		Player player = player(game);
		command("Exit");
		assertNotSame(game, MIDletBridge.getCurrentMIDlet());
		assertEquals(Player.CLOSED, player.getState());
	}

	@Test
	public void destroyAppStopsTheMusic() throws Exception {
		CrazyTaxiInSpace game = launch(true);
		Player player = player(game);
		// Calling destroyApp directly, not through Exit, is expected to leave the Player
		// prefetched rather than closed.
		game.destroyApp(true);
		assertEquals(Player.PREFETCHED, player.getState());
	}

	private static Player player(CrazyTaxiInSpace game) throws Exception {
		return (Player) get(get(game, "sound"), "player");
	}
}
