package com.nokia.mid.ui;

/**
 * Заглушка API телефона Nokia: вместо подсветки печатает номер лампы и яркость.
 */
public class DeviceControl {
	public static void setLights(int num, int level) {
		System.out.println("DeviceControl.setLights: " + num + ", " + level);
	}
}
