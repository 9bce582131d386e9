package unnamed;

/**
 * The border of a component: empty, or drawn from images (corner, edge and centre pieces).
 */
public class Alignment {
    private Image2 top;
    private Image2 topLeft;
    private Image2 center;

    private Alignment() {
    }

    /**
     * An empty border.
     */
    public static Alignment create() {
        return new Alignment();
    }

    /**
     * A border of images: the corner piece at the four corners, the edge piece along the top and
     * bottom, and the centre piece tiled inside.
     */
    public static Alignment imageSet(Image2 top, Image2 topLeft, Image2 center) {
        Alignment border = new Alignment();
        border.top = top;
        border.topLeft = topLeft;
        border.center = center;
        return border;
    }

    public void setImageSet(Alignment border) {
        this.top = border.top;
        this.topLeft = border.topLeft;
        this.center = border.center;
    }

    public void paint(DrawContext g, Component c) {
        int x = c.getX();
        int y = c.getY();
        int w = c.getWidth();
        int h = c.getHeight();
        // The centre is tiled first, so the edges and corners paint over it.
        if (this.center != null) {
            tile(g, this.center, x, y, w, h);
        }
        if (this.top != null) {
            int th = this.top.getHeight();
            // The one edge image serves the top and, at y + h - th, the bottom; the sides get
            // none.
            tile(g, this.top, x, y, w, th);
            tile(g, this.top, x, y + h - th, w, th);
        }
        // The corners come last, over the edges, with the same image unrotated at all four.
        if (this.topLeft != null) {
            int cw = this.topLeft.getWidth();
            int ch = this.topLeft.getHeight();
            g.drawImage(this.topLeft, x, y);
            g.drawImage(this.topLeft, x + w - cw, y);
            g.drawImage(this.topLeft, x, y + h - ch);
            g.drawImage(this.topLeft, x + w - cw, y + h - ch);
        }
    }

    /**
     * Repeats the image from (x, y) over w by h, clipped to that area so the last tiles are cut at
     * its edge. The caller's clip is put back afterwards.
     */
    private static void tile(DrawContext g, Image2 image, int x, int y, int w, int h) {
        int iw = image.getWidth();
        int ih = image.getHeight();
        // A zero-sized image would never move the loops on, so nothing is drawn.
        if (iw <= 0 || ih <= 0) return;
        int cx = g.getClipAreaX();
        int cy = g.getClipAreaY();
        int cw = g.getClipAreaWidth();
        int ch = g.getClipAreaHeight();
        g.clipRect(x, y, w, h);
        for (int i = 0; i < w; i += iw) {
            for (int j = 0; j < h; j += ih) {
                g.drawImage(image, x + i, y + j);
            }
        }
        // Restores the clip that clipRect narrowed above.
        g.setClip(cx, cy, cw, ch);
    }
}
