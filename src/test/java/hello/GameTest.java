/*
 * Drives a paid, running game through the headless host to check the play loop, steering,
 * collisions, levels, death and completion. Every test starts from play(), which leaves the loop
 * running, and stopLoop clears start afterwards. Tests rewrite View's private fields by reflection
 * inside synchronized (view), the lock that paint and command also take, so a change is made as
 * one step; until then polls for the loop's response. Pixel checks paint the view onto a fresh
 * image and read one point.
 */
package hello;

import static hello.Host.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

public class GameTest {

	CrazyTaxiInSpace game;
	View view;

	/* A paid game (the test writes the second record itself), playing */
	@Before
	public void play() throws Exception {
		// launch(true) deletes the store file, so the game begins from an empty store;
		// writeSecondRecord opens PP1004 without creating it, so it needs this first launch.
		launch(true);
		writeSecondRecord();
		game = launch(false);
		// The same instance is later compared with the game's view after pause and resume.
		view = shown(View.class);
		command("Play");
	}

	@After
	public void stopLoop() throws Exception {
		set(view, "start", false);
	}

	/**
	 * Unboxes an Integer field; a field of another type would throw ClassCastException.
	 */
	int value(String field) throws Exception {
		return (Integer) get(view, field);
	}

	@Test
	public void playRunsTheLoopAsteroidFallsAndPassesScore() throws Exception {
		// Running the loop takes the Play command off the view.
		assertFalse(commands(view).contains("Play"));
		final int y = value("yObj");
		// y is captured first so the lambda compares against the starting height.
		until("asteroid falls", () -> value("yObj") > y);
		// Moving the asteroid one pixel below the screen counts as a pass, and the score goes from
		// 0 to 1.
		synchronized (view) {
			set(view, "yObj", view.getHeight() + 1);
		}
		until("a pass scores", () -> value("score") == 1);
	}

	@Test
	public void pauseAndResumeKeepTheGameInProgress() throws Exception {
		MIDletAccess phone = MIDletBridge.getMIDletAccess(game);
		phone.pauseApp();
		phone.startApp();
		assertSame(view, get(game, "view"));
		assertSame(view, display().getCurrent());
	}

	@Test
	public void keysAndTouchesSteerWithinTheScreen() throws Exception {
		// For a 320-pixel-high screen, bottom is 320 − 20 − 16 = 284; the same 20 comes off the
		// width in the right-edge check.
		final int bottom = view.getHeight() - 20 - 16; // the code keeps 16 pixels under the ship
		// One press keeps the ship moving until it reaches the edge; '5' stops it.
		display().keyPressed('4');
		until("left to the edge", () -> value("xMov") == 0);
		display().keyPressed('6');
		until("right to the edge", () -> value("xMov") == view.getWidth() - 20);
		display().keyPressed('8');
		until("down to the edge", () -> value("yMov") == bottom);
		display().keyPressed('2');
		until("up", () -> value("yMov") < 100);
		display().keyPressed('5');
		// The ship counts as stopped when yMov is unchanged across 150 ms.
		until("5 stops", () -> {
			int y = value("yMov");
			Thread.sleep(150);
			return y == value("yMov");
		});
		// A positive yMov shows that '5' halted the ship before it reached the top.
		assertTrue(value("yMov") > 0);

		touch(5, -10, 0, -1);
		touch(5, 25, 0, 1);
		until("down to the edge", () -> value("yMov") == bottom);
		touch(-10, 5, -1, 0);
		touch(25, 5, 1, 0);
	}

	/* Touches the screen that far from the ship, in line with it, and waits for it to move that way */
	void touch(int dx, int dy, int signX, int signY) throws Exception {
		// The start position is read before pressing, so the sign of each change gives the
		// direction of movement.
		int x = value("xMov"), y = value("yMov");
		display().pointerPressed(x + dx, y + dy);
		// A sign of 0 requires that axis not to move at all.
		until("touch " + dx + "," + dy, () -> Integer.signum(value("xMov") - x) == signX
				&& Integer.signum(value("yMov") - y) == signY);
	}

	@Test
	public void collisionsCostLifeAndScoresChangeLevels() throws Exception {
		Image picture;
		// Ship and asteroid are both put at 60,60 and painted in one locked block, so the loop
		// can't move them in between; the overlap costs one life, from 100 to 99.
		synchronized (view) {
			set(view, "xMov", 60);
			set(view, "yMov", 60);
			set(view, "xObj", 60);
			set(view, "yObj", 60);
			set(view, "swA", false);
			set(view, "swB", true);
			picture = paint(view);
			assertEquals(99, value("life"));
		}
		assertEquals("Shield.png", 0x0000FF, rgb(picture, 43, 47));

		synchronized (view) {
			set(view, "score", 20);
			set(view, "yObj", -100);
		}
		until("level 2", () -> value("level") == 2 && value("speed") == 8 && value("warp") == 12);
		// With the ship at x 20, one paint moves the asteroid from 100 to 99, toward the ship.
		synchronized (view) {
			set(view, "xMov", 20);
			set(view, "xObj", 100);
			paint(view);
			assertEquals("the asteroid follows the ship", 99, value("xObj"));
			set(view, "score", 100);
			set(view, "yObj", -100);
		}
		until("level 3", () -> value("level") == 3 && value("speed") == 6);
		synchronized (view) {
			set(view, "xMov", 0);
			set(view, "yMov", 0);
			set(view, "xObj", 100);
			set(view, "yObj", 100);
			picture = paint(view);
		}
		assertEquals("Ship3.png", 0xFF00FF, rgb(picture, 105, 110));
	}

	@Test
	public void deathShowsTryAgainAndContinueStartsOver() throws Exception {
		synchronized (view) {
			set(view, "life", 0);
			set(view, "score", 42);
		}
		// Life 0 ends the loop by clearing start.
		until("the loop stops", () -> !(Boolean) get(view, "start"));
		assertEquals("tryAgain.png", 0x800000, rgb(paint(view), 88, 88));
		assertTrue(commands(view).contains("Continue"));

		// Continue resets score and life and restarts the loop on the same view.
		command("Continue");
		assertEquals(0, value("score"));
		assertEquals(100, value("life"));
		assertTrue((Boolean) get(view, "start"));
		assertFalse(commands(view).contains("Continue"));
	}

	@Test
	public void completionShowsTheEndAndNewGameTheTitleWithPlay() throws Exception {
		// complete sets the score to 1000 and waits for the loop to stop.
		assertEquals("endScreen.png", 0x008000, rgb(complete(view), 88, 70));
		assertTrue(commands(view).contains("New Game"));

		command("New Game");
		// New Game puts a new title View into the game's view field, so it is read again.
		View title = (View) get(game, "view");
		assertEquals("Screen0.png", 0x000080, rgb(paint(title), 88, 88));
		assertTrue(commands(title).contains("Play"));
	}
}
