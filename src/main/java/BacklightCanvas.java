/*
 * Shows a brightness bar and key hints, and steps brightness between 0 and 100 while key 4 or 6 is
 * held. Each key press stores its code and starts a thread running run. That thread loops until
 * keyReleased writes the sentinel 1000 into code, and it saves the value on every step. The mode
 * field, set by keys, picks the hints paint draws and, in mode 2 only, lets run apply brightness
 * to the lights.
 */
import com.nokia.mid.ui.DeviceControl;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Канвас который рисует
 */
public class BacklightCanvas extends Canvas implements Runnable {

	public int brightness = 50; // подсветка
	static final Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	static Display display;
	public BacklightController controller;
	/**
	 * Mode is 0 at start, 1 after key 3 or code -6, and 2 after key 1 or code -7; code holds the
	 * last pressed key, or 1000 once released.
	 */
	public int mode = 0, code; // режим
	static int fontHeight = font.getHeight();
	public int sleepTime = 100; // время паузы потока
	public String message;

	public BacklightCanvas(Display d) { 
		RecordStorage.openStore();
		new BacklightController(RecordStorage.get());
		brightness = RecordStorage.get();
		message = "Последняя яркость: " + brightness;
		display = d;
		setFullScreenMode(true); 
	}

	public void paint(Graphics g) {
		g.setFont(font); 
		g.setColor(0);
		g.fillRect(0, 0, 240, 320);
		g.setColor(0xFFFF);
		g.drawString(message, (getWidth() - font.stringWidth(message)) / 2, 0, Graphics.TOP | Graphics.LEFT);
		if (mode == 0) g.drawString("Вкл. подсветку", 1, getHeight() - fontHeight - 2, Graphics.TOP | Graphics.LEFT);
		if (mode != 2) g.drawString("Выкл. подсветку", getWidth() - font.stringWidth("Выкл. подсветку") - 2, getHeight() - fontHeight - 2, Graphics.TOP | Graphics.LEFT);
		g.drawString("---S40V3---", (getWidth() - font.stringWidth("---S40V3---") - 2) / 2, getHeight() - fontHeight * 4 - 2, Graphics.TOP | Graphics.LEFT);
		g.drawString("By lumenhex", (getWidth() - font.stringWidth("By lumenhex") - 2) / 2, getHeight() - fontHeight * 3 - 2, Graphics.TOP | Graphics.LEFT);

		g.setFont(font);
		g.setColor(0xFFFFFF);
		g.fillRect(10, getHeight() / 2 - 10, getWidth() - 20, 20);
		g.setColor(0xFF);
		// Fill width scales with brightness: on a 240-wide screen, 220 * 50 / 100 = 110 pixels at
		// brightness 50.
		g.fillRect(11, getHeight() / 2 - 9, (getWidth() - 20) * brightness / 100, 18);
		g.setColor(0xFFFF);
		g.drawString("Яркость:" + brightness + " Выход с сохр.", 
				getWidth() / 2 - font.stringWidth("Яркость:" + brightness + " Выход с сохр.") / 2, 
				getHeight() / 2 - 10 - fontHeight, 
				Graphics.TOP | Graphics.LEFT);
		g.drawString("4--,6++,изм. подсветки.", 
				(getWidth() - font.stringWidth("4--,6++,изм. подсветки.")) / 2, 
				getHeight() - fontHeight * 2, 
				Graphics.TOP | Graphics.LEFT);
	}

	public void keyPressed(int code) {
		// mode 2 blocks returning to mode 1.
		if ((code == -6 || code == Canvas.KEY_NUM3) && mode != 2) {
			display.flashBacklight(0);
			message = "Последний раз";
			mode = 1;
		}
		if (code == -7 || code == Canvas.KEY_NUM1) {
			mode = 2;
			message = "Выкл. подсветку или выход.";
		}
		this.code = code;
		// A new thread is started per press; run is synchronized, so a thread from a quick second
		// press waits until the previous loop ends.
		new Thread(this).start();
	}

	public void keyReleased(int code) {
		this.code = 1000;
		sleepTime = 100;
		repaint();
	}

	public synchronized void run() {
		try {
			while (code != 1000) {
				if (code == Canvas.KEY_NUM4)
					brightness--;
				if (code == Canvas.KEY_NUM6)
					brightness++;
				// Brightness wraps around: 0 minus one gives 100, and 100 plus one gives 0.
				if (brightness < 0)
					brightness = 100;
				if (brightness > 100)
					brightness = 0;
				repaint();
				if (mode == 2) {
					DeviceControl.setLights(0, brightness);
				}
				// тормозим поток
				sleepTime -= 2;
				// The pause starts at 100 ms and drops by 2 each step to a floor of 20, reached
				// after 40 steps, so a held key speeds up.
				if (sleepTime < 20)
					sleepTime = 20;
				RecordStorage.save(brightness + "");
				Thread.sleep(sleepTime);
			}
		} catch (Exception e) {
			e = null;
		}
	}
}
