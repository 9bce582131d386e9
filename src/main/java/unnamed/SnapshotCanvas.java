/*
 * Canvas that hosts a video control's direct output, hidden at creation, and paints a two-pixel
 * green frame around its edges.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.control.VideoControl;

public final class SnapshotCanvas extends Canvas {
	public SnapshotCanvas(VideoControl control) {
		control.initDisplayMode(VideoControl.USE_DIRECT_VIDEO, this);
		try {
			// An offset of 2 puts the video just inside the two-pixel frame that paint draws.
			control.setDisplayLocation(2, 2);
		} catch (Exception ex) {
			// the display location is optional
		}
		control.setVisible(false);
	}

	public final void paint(Graphics graphics) {
		int width = getWidth(), height = getHeight();
		graphics.setColor(0xff00);
		graphics.drawRect(0, 0, width - 1, height - 1);
		graphics.drawRect(1, 1, width - 3, height - 3);
	}
}
