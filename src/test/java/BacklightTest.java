/*
 * Runs the Main MIDlet in a headless emulator, presses keys through the emulator's display access,
 * and checks the canvas fields, record 1 of RecordStorage and the setLights lines printed to
 * standard output. Each test starts a fresh launch; standard output is redirected before launch so
 * the startup brightness output is captured too.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Задачи из JOBS.md: Main запускается в MicroEmulator без экрана, клавиши нажимаются как на телефоне.
 */
public class BacklightTest {
	/**
	 * Collects everything printed after setup, so lights and the line count in heldKeySpeedsUp see
	 * the whole run since launch.
	 */
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	BacklightCanvas canvas;

	@Before
	public void start() throws Exception {
		System.setProperty("java.awt.headless", "true");
		System.setOut(new PrintStream(out, true, "UTF-8"));
		Headless.main(new String[] {"--appclassloader", "system", "Main"});
		canvas = shown(null);
	}

	/** Ждёт, пока на экране не окажется новый холст. */
	static BacklightCanvas shown(Object old) throws Exception {
		Display display = Display.getDisplay(MIDletBridge.getCurrentMIDlet());
		// Polls at most 100 times at 20 ms, about 2 s; on timeout it returns whatever is current,
		// possibly the old canvas or null.
		for (int i = 0; i < 100 && display.getCurrent() == old; i++)
			Thread.sleep(20);
		return (BacklightCanvas) display.getCurrent();
	}

	static void press(int code) throws Exception {
		hold(code, 50);
	}

	static void hold(int code, int ms) throws Exception {
		DisplayAccess keys = MIDletBridge.getMIDletAccess().getDisplayAccess();
		keys.keyPressed(code);
		Thread.sleep(ms);
		keys.keyReleased(code);
		// The pause after release gives the MIDlet time to handle the key before the test reads
		// its state.
		Thread.sleep(150);
	}

	boolean lights(int level) throws Exception {
		// The trailing newline keeps level 5 from matching a line such as "0, 50"; only lamp 0 is
		// checked.
		return out.toString("UTF-8").contains("DeviceControl.setLights: 0, " + level + "\n");
	}

	@Test
	public void startShowsAndAppliesStoredBrightness() throws Exception {
		assertEquals("Последняя яркость: 5", canvas.message);
		assertEquals(5, canvas.brightness);
		assertTrue(lights(5));
	}

	@Test
	public void shortPressStepsOnceAndIsSaved() throws Exception {
		press(Canvas.KEY_NUM6);
		assertEquals(6, canvas.brightness);
		assertEquals("6", RecordStorage.read(1));
		press(Canvas.KEY_NUM4);
		assertEquals(5, canvas.brightness);
		assertEquals("5", RecordStorage.read(1));
	}

	@Test
	public void heldKeySpeedsUp() throws Exception {
		hold(Canvas.KEY_NUM6, 2000);
		// пауза 100 мс и короче на 2 мс с каждым шагом: за 2 с больше 20 шагов
		assertTrue(canvas.brightness > 5 + 20);
		// и не короче 20 мс: за 3 с меньше 100 шагов, а не круги по всей шкале
		press(Canvas.KEY_NUM1);
		// Key 1 first switches to mode 2, where each step is applied and printed, so the printed
		// lines count the steps.
		hold(Canvas.KEY_NUM6, 3000);
		// Splitting gives one more piece than there are setLights lines, counted from launch.
		assertTrue(out.toString("UTF-8").split("setLights:").length < 100);
	}

	@Test
	public void backlightOnSetsModeOneAndMessage() throws Exception {
		press(-6);
		assertEquals(1, canvas.mode);
		assertEquals("Последний раз", canvas.message);
	}

	@Test
	public void backlightOffAppliesEachStep() throws Exception {
		press(Canvas.KEY_NUM1);
		assertEquals(2, canvas.mode);
		assertEquals("Выкл. подсветку или выход.", canvas.message);
		press(Canvas.KEY_NUM6);
		assertTrue(lights(6));
		press(Canvas.KEY_NUM3);
		assertEquals(2, canvas.mode);
	}

	@Test
	public void nextStartShowsSavedBrightness() throws Exception {
		press(Canvas.KEY_NUM6);
		// Pausing and then starting again acts as the next launch; shown(canvas) waits for the
		// replacement canvas.
		MIDletBridge.getMIDletAccess().pauseApp();
		MIDletBridge.getMIDletAccess().startApp();
		canvas = shown(canvas);
		assertEquals("Последняя яркость: 6", canvas.message);
		assertTrue(lights(6));
	}

	@Test
	public void unreadableRecordGives20() throws Exception {
		// With record 1 gone, the restart finds no stored value and must fall back to 20.
		RecordStorage.store.deleteRecord(1);
		MIDletBridge.getMIDletAccess().startApp();
		assertEquals(20, shown(canvas).brightness);
	}

	@Test
	public void brightnessWrapsAndBarFills() throws Exception {
		canvas.brightness = 0;
		press(Canvas.KEY_NUM4);
		assertEquals(100, canvas.brightness);
		Image screen = Image.createImage(canvas.getWidth(), canvas.getHeight());
		canvas.paint(screen.getGraphics());
		int[] pixel = new int[1];
		// Samples one pixel 11 px from the right edge at mid-height; the mask drops alpha, so only
		// pure blue passes.
		screen.getRGB(pixel, 0, 1, canvas.getWidth() - 11, canvas.getHeight() / 2, 1, 1);
		assertEquals(0xFF, pixel[0] & 0xFFFFFF);
		press(Canvas.KEY_NUM6);
		assertEquals(0, canvas.brightness);
	}
}
