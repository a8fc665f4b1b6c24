package hello;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/*
 * Runs the game in MicroEmulator's headless host as the phone would: launches the
 * MIDlet, hands commands, keys and touches to its display, and paints the screen
 * onto an image to advance and read it. Record stores are files under user.home.
 */
final class Host {

	static final File STORE = new File(System.getProperty("user.home"), ".microemulator/suite-null/PP1004.rs");

	/* Launches the MIDlet, from an empty record store when fresh, and waits for its View */
	static CrazyTaxiInSpace launch(boolean fresh) throws Exception {
		if (fresh) STORE.delete();
		Headless.main(new String[] {"--rms", "file", "--appclassloader", "system", "hello.CrazyTaxiInSpace"});
		shown(View.class);
		return (CrazyTaxiInSpace) MIDletBridge.getCurrentMIDlet();
	}

	static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess(MIDletBridge.getCurrentMIDlet()).getDisplayAccess();
	}

	/* Waits up to five seconds for the condition: the host queues events and paints */
	static void until(String what, Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 250 && !condition.call(); i++) Thread.sleep(20);
		assertTrue(what, condition.call());
	}

	/* Waits until the display shows a displayable of that type, and returns it */
	static <T> T shown(final Class<T> type) throws Exception {
		until("shown: " + type.getSimpleName(), () -> type.isInstance(display().getCurrent()));
		return type.cast(display().getCurrent());
	}

	/*
	 * Selects the command with that label on the current displayable, as its soft key does;
	 * holding its lock, as View.paint does, keeps the two apart as the phone's one event thread would
	 */
	static void command(String label) {
		Displayable current = display().getCurrent();
		synchronized (current) {
			display().commandAction(new Command(label, Command.SCREEN, 0), current);
		}
	}

	static List<String> commands(Displayable d) throws Exception {
		Method getCommands = Displayable.class.getDeclaredMethod("getCommands");
		getCommands.setAccessible(true);
		List<String> labels = new ArrayList<String>();
		for (Object c : (Vector<?>) getCommands.invoke(d)) labels.add(((Command) c).getLabel());
		return labels;
	}

	/* Pays the way the game counts it: a second record in PP1004 */
	static void writeSecondRecord() throws Exception {
		RecordStore store = RecordStore.openRecordStore("PP1004", false);
		store.addRecord(new byte[] {'c'}, 0, 1);
		store.closeRecordStore();
	}

	static int records() throws Exception {
		RecordStore store = RecordStore.openRecordStore("PP1004", false);
		try {
			return store.getNumRecords();
		} finally {
			store.closeRecordStore();
		}
	}

	/* Paints the view once, as the phone does on each repaint, and returns the picture */
	static Image paint(View view) {
		Image image = Image.createImage(view.getWidth(), view.getHeight());
		view.paint(image.getGraphics());
		return image;
	}

	/* Plays the game to a score of 1000: the loop stops and the end screen is painted */
	static Image complete(final View view) throws Exception {
		synchronized (view) {
			set(view, "score", 1000);
			set(view, "yObj", -100);
		}
		until("game completed", () -> !(Boolean) get(view, "start"));
		return paint(view);
	}

	static int rgb(Image image, int x, int y) {
		int[] pixel = new int[1];
		image.getRGB(pixel, 0, 1, x, y, 1, 1);
		return pixel[0] & 0xFFFFFF;
	}

	static Object get(Object target, String name) throws Exception {
		return field(target, name).get(target);
	}

	static void set(Object target, String name, Object value) throws Exception {
		field(target, name).set(target, value);
	}

	private static Field field(Object target, String name) throws Exception {
		Field field = target.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}
}
