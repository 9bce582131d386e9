/*
 * DefaultStyle backend that sends all drawing to the KeyInputCanvas singleton. getCanvas and
 * getScreenGraphics return that canvas and its Graphics, and every flush goes to its
 * flushGraphics.
 */
package unnamed;

import java.io.InputStream;

import javax.microedition.lcdui.Canvas;

public final class GameCanvasGraphics extends DefaultStyle
{
    protected final Canvas getCanvas()
    {
        return KeyInputCanvas.getInstance();
    }

    public final void flush(int x, int y, int width, int height)
    {
        MenuController screen;
        // The given rectangle is flushed alone only when a host screen exists and its needsFlush
        // is true; otherwise the whole canvas is flushed.
        if((screen = getHost()) != null && screen.needsFlush())
            KeyInputCanvas.getInstance().flushGraphics(x, y, width, height);
        else
            KeyInputCanvas.getInstance().flushGraphics();
    }

    public final void flushAll()
    {
        KeyInputCanvas.getInstance().flushGraphics();
    }

    public final Object getScreenGraphics()
    {
        return KeyInputCanvas.getInstance().getGraphics();
    }

    public final Object readStream(InputStream is)
    {
    	return super.readStream(is);
    }

}
