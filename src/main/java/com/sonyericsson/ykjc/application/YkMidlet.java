/*
 * Main entry point. On the first start, init wires the input canvas, style factory and runtime,
 * loads resources and the model format, then picks a start screen from the local record store and
 * the network. checkPendingUrl later chooses between resetting the player and showing a screen for
 * a shared local file. exitApp closes through the base destroyApp.
 */
package com.sonyericsson.ykjc.application;

import com.fw.j2me.CntMidlet;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;

import unnamed.AppGlobals;
import unnamed.AppRuntime;
import unnamed.ContentRequestHandler;
import unnamed.DeviceInfo;
import unnamed.KeyInputCanvas;
import unnamed.ListScreen;
import unnamed.NetworkInfo;
import unnamed.Resources;
import unnamed.ShareHandler;
import unnamed.StringUtil;
import unnamed.StyleFactory;
import unnamed.Toolkit;
import unnamed.ViewFactory;

public class YkMidlet extends CntMidlet {
	protected final void init() {
		KeyInputCanvas.setInstance(new KeyInputCanvas());
		StyleFactory.setInstance(new ViewFactory());
		AppRuntime.init(this);
		AppRuntime.getInstance().setFireSoftKey(true);
		Toolkit.getInstance().getPainter().markDirty(true);
		Resources.init();
		DeviceInfo.loadModelFormat();
		// This comes last because one of its branches calls Resources.player, which Resources.init
		// creates.
		createStartScreen();
	}

	public final void showInput() {
		super.showScreen(KeyInputCanvas.getInstance());
	}
	
	protected void createStartScreen() {
		// An empty or newly created store gives one screen and a roaming network another.
		// Otherwise the third screen opens and the player starts an upgrade.
		if (isStoreEmpty()) {
			AppGlobals.navigator = new ListScreen(134217745);
		} else if (NetworkInfo.isRoamingNetwork()) {
			AppGlobals.navigator = new ListScreen(27);
		} else {
			AppGlobals.navigator = new ListScreen(134217757);
			Resources.player.startUpgrade();
		}
	}

	/**
	 * With no pending file URL, this goes to screen 134217728 and resets the player: pending requests
	 * are cancelled, then the state is reset, then it reloads. With a URL, the URL becomes the
	 * title and screen 25 is shown, the same screen YkUploadMidlet starts on.
	 */
	public static void checkPendingUrl() {
		String url = ((ContentRequestHandler) ShareHandler.getInstance()).pollUrl();
		if (StringUtil.isEmpty(url) || !url.startsWith("file:///")) {
			AppGlobals.navigator.acquire(134217728);
			Resources.player.cancelRequests();
			Resources.player.resetState();
			Resources.player.reload();
		} else {
			Resources.setTitle(url);
			AppGlobals.navigator.acquire(25);
		}
	}
	
	/**
	 * Ends the program without asking.
	 */
	public static void exitApp() {
		getInstance().destroyApp(false);
	}

	/**
	 * Opening with create set to true makes a missing store, which then reports as empty. Any
	 * record store exception is printed and gives false, so the first branch of createStartScreen
	 * is skipped.
	 */
	private static boolean isStoreEmpty() {
		boolean storeEmpty = false;
		try {
			RecordStore store = RecordStore.openRecordStore("YKRMS", true);
			storeEmpty = 0 == store.getNumRecords();
			store.closeRecordStore();
		} catch (RecordStoreFullException e) {
			e.printStackTrace();
		} catch (RecordStoreNotFoundException e) {
			e.printStackTrace();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
		return storeEmpty;
	}

}
