/*
 * Applies one brightness value to the lights on construction and swallows any exception, including
 * a missing DeviceControl class.
 */
import com.nokia.mid.ui.DeviceControl;

/** 
 * Само управлятор подсветкой
 */
public class BacklightController {
	public BacklightController(int bri) {
		try {
			Class.forName("com.nokia.mid.ui.DeviceControl");
			DeviceControl.setLights(0, bri);
		} catch (Exception e) { e = null; }
	}
}
