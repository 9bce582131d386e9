/*
 * Base MIDlet for the program's entry classes. The constructor records the instance for
 * getInstance, hands it to AppProperties and takes its Display. startApp calls the subclass init
 * once. destroyApp stops the shared AppGlobals.display before notifying the platform. Screens
 * change only through clearScreen and showScreen on that Display.
 */
package com.fw.j2me;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import unnamed.AppGlobals;
import unnamed.AppProperties;
import unnamed.StringUtil;

public abstract class CntMidlet extends MIDlet {
	private boolean started = false;
	private static CntMidlet instance;
	private Display display;

	public CntMidlet() {
		instance = this;
		AppProperties.setMidlet(this);
		AppProperties.getIntProperty("LogLevel", 4);
		
		int loggerType = AppProperties.getIntProperty("LoggerType", 0);
		String pairingId = AppProperties.getProperty("BtPairingId");
		if (loggerType == 1 && StringUtil.isEmpty(pairingId)) {
		}
		display = Display.getDisplay(this);
	}

	protected abstract void init();
	
	public void destroyApp(boolean unconditional) {
		AppGlobals.display.shutdown();
		notifyDestroyed();
	}

	public void startApp() {
		// startApp also runs on each resume from pause, so this flag keeps init to the first
		// start.
		if (!started) {
			started = true;
			init();
		}
	}

	public void pauseApp() {
		notifyPaused();
	}

	public static CntMidlet getInstance() {
		return instance;
	}

	public final void clearScreen() {
		display.setCurrent(null);
	}

	public final void showScreen(Displayable d) {
		display.setCurrent(null);
		display.setCurrent(d);
	}

	public final Display getDisplay() {
		return display;
	}
}
