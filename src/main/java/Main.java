/*
 * Starts the backlight canvas, and closes the shared record store when paused or destroyed.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * Приложение управления подсветкой
 */
public class Main extends MIDlet{
	BacklightCanvas canvas; // канвас который рисует
	Display display; // дисплей для установования канваса

	public Main() {
		display = Display.getDisplay(this);
	}

	protected void destroyApp(boolean unconditional) throws MIDletStateChangeException {
		try { RecordStorage.store.closeRecordStore(); } catch (Exception e) { e = null; }
	}

	protected void pauseApp() {
		// startApp откроет хранилище снова
		try { RecordStorage.store.closeRecordStore(); } catch (Exception e) { e = null; }
	}

	public void startApp() throws MIDletStateChangeException {
		// Each start builds a new canvas, whose constructor reopens the store closed by pauseApp
		// and reloads the saved brightness.
		display.setCurrent(new BacklightCanvas(display));
	}

}
