package unnamed;

/**
 * Paints a background, or a layer over a screen, within the given area.
 */
public interface AreaPainter {
    /**
     * rect is the area to fill, in the same coordinates as g.
     */
    public void paint(DrawContext g, ClipRect rect);
}
