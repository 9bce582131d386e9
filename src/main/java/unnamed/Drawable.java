package unnamed;

/**
 * An animated item; stepAnimation advances it one step and is true when it needs a repaint.
 */
public interface Drawable {
    public abstract void render(DrawContext drawcontext);

    public abstract boolean stepAnimation();
}
