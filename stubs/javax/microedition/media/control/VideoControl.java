// Stand-in for JSR-135 VideoControl, which MicroEmulator has not (GUIControl's members are folded in here).
package javax.microedition.media.control;

import javax.microedition.media.Control;
import javax.microedition.media.MediaException;

/**
 * Lacks JSR-135's getDisplayX/Y, getDisplayWidth/Height and setDisplayFullScreen.
 */
public interface VideoControl extends Control {

	int USE_GUI_PRIMITIVE = 0;
	int USE_DIRECT_VIDEO = 1;

	Object initDisplayMode(int mode, Object arg);

	void setDisplayLocation(int x, int y);

	void setDisplaySize(int width, int height) throws MediaException;

	void setVisible(boolean visible);

	int getSourceWidth();

	int getSourceHeight();

	byte[] getSnapshot(String imageType) throws MediaException;
}
