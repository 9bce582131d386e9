/*
 * GameCanvas that forwards every key, pointer and resize event to static handlers on DefaultStyle,
 * passing along the style that owns it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

final class GameCanvasView extends GameCanvas {
    protected final void keyPressed(int i) {
        DefaultStyle.onKeyPressed(owner, i);
    }

    protected final void keyReleased(int i) {
        DefaultStyle.onKeyReleased(owner, i);
    }

    protected final void pointerDragged(int i, int j) {
        DefaultStyle.onPointerDragged(owner, i, j);
    }

    protected final void pointerPressed(int i, int j) {
        DefaultStyle.onPointerPressed(owner, i, j);
    }

    protected final void pointerReleased(int i, int j) {
        DefaultStyle.onPointerReleased(owner, i, j);
    }

    protected final void sizeChanged(int i, int j) {
        DefaultStyle.onSizeChanged(owner, i, j);
    }

    /**
     * Public override of the protected GameCanvas method, letting other classes get the Graphics
     * of the off-screen buffer.
     */
    public final Graphics getGraphics() {
        return super.getGraphics();
    }

    private final DefaultStyle owner;

    GameCanvasView(DefaultStyle style) {
        // False keeps keyPressed and keyReleased called for game keys instead of suppressing them.
        super(false);
        owner = style;
    }
}
