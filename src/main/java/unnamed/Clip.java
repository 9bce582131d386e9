package unnamed;

/**
 * A rectangle that can be moved down: a component's dirty region or a scroll target.
 */
public class Clip {
    private int x;
    private int y;
    private Size size;

    /**
     * The Size object is kept as given, so later changes to it show here.
     */
    public Clip(int x, int y, Size size) {
        this.x = x;
        this.y = y;
        this.size = size;
    }

    public Clip(int x, int y, int width, int height) {
        this(x, y, new Size(width, height));
    }

    public int getX() {
        return this.x;
    }

    public int getY() {
        return this.y;
    }

    /**
     * Only y can change; x and the size stay as built.
     */
    public void setY(int y) {
        this.y = y;
    }

    public Size getSize() {
        return this.size;
    }
}
