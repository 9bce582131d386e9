package unnamed;

/**
 * An item that is drawn each frame until isDone reports true.
 */
public interface Drawable {
    public abstract void render(DrawContext drawcontext);

    public abstract boolean isDone();
}
