/*
 * Text area whose layout scrolls down by the amount the text overflows its bottom edge, or back to
 * the origin when nothing overflows.
 */
package unnamed;

public final class ScrollContainer extends TextArea {
    public final void layoutItems() {
        Font2 font = getStyle().getFont();
        int i =
                (getLineSpacing() + getStyle().getFont().getHeight()) * getRowCount();
        Clip clip;
        int j;
        // Example: y 10, height 100 and 150 pixels of text give k 40 and a clip at y 50. With 300
        // pixels of text, k 190 exceeds the height, so k becomes the height minus one font line,
        // which is 88 with a 12-pixel font.
        if ((j = getY() + getHeight()) < i) {
            int k = i - j;
            k = k <= getHeight() ? i - j :
                    getHeight() - font.getHeight();

            clip = new Clip(getX(), getY(), getWidth(),
                    getHeight());
            clip.setY(clip.getY() + k);
        } else {
            clip = new Clip(0, 0, getWidth(), getHeight());
        }
        scrollRectToVisible(clip, this);
    }

    public ScrollContainer(String s) {
        super(s);
    }
}
