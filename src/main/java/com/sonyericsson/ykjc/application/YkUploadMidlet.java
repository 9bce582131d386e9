/*
 * Variant that skips the store and network checks, titling a fixed local file path and opening
 * screen 25.
 */
package com.sonyericsson.ykjc.application;

import unnamed.AppGlobals;
import unnamed.ListScreen;
import unnamed.Resources;

public class YkUploadMidlet extends YkMidlet {

	private static String uploadPath = "file:///c:/other/0.3gp";
	
	
	protected final void createStartScreen() {
		Resources.setTitle(uploadPath);
		AppGlobals.navigator = new ListScreen(25);
	}
}
