// Stand-in for the phone's Nokia UI API DeviceControl: the backlight, which the emulator has not.
package com.nokia.mid.ui;

/**
 * setLights ignores both arguments; Nokia's sets the backlight level.
 */
public class DeviceControl {

	/** Does nothing. */
	public static void setLights(int num, int level) {
	}
}
