/*
 * Next-page and previous-page buttons drawn as pre-rendered label-and-arrow images. A static block
 * renders three images per direction, in the order focused, normal and disabled, using matching
 * entries of colors, fonts and arrowFonts. Each button picks its image from its direction, its
 * enabled flag and its focus, and swaps the icon on every focus change.
 */
package unnamed;

final class PageButton extends ActionButton
    implements FocusListener
{
    private static String leftArrow = "<";
    private static String rightArrow = ">";
    private static final Image2 leftImages[] = new Image2[3];
    private static final Image2 rightImages[] = new Image2[3];
    private static final int colors[] = {
        0x1733ee, 0, 0xc0c0c0
    };

    /**
     * Index 0, the focused look, uses style 4. The other two use the plain style.
     */
    private static final Font2 fonts[] = {
        Font2.createFont(0, 4, 8), Font2.createFont(0, 0, 8), Font2.createFont(0, 0, 8)
    };
    /**
     * Same face and size as fonts, with the underline bit cleared, so the arrow character is never
     * underlined.
     */
    private static final Font2 arrowFonts[] = new Font2[fonts.length];

    static
    {
        for(int i = 0; i < arrowFonts.length; i++)
        {
            Font2 font = fonts[i];
            // Arrow fonts are the base fonts without underline (style bit 4).
            arrowFonts[i] = Font2.createFont(font.getFace(), font.getStyle() & ~4, font.getSize());
        }

        String nextPage = Resources.strings.getString("next_page");
        String prevPage = Resources.strings.getString("prev_page");

        // Both directions share one image size, taken from the next-page text plus ">" in the
        // focused font.
        int height = fonts[0].getHeight();
        int width = fonts[0].measureString(nextPage) + fonts[0].measureString(rightArrow);

        for(int i = 0; i < 3; i++)
        {
            Image2 image = Image2.createImage(width, height);
            DrawContext DrawContext = image.getGraphics();

            // The light background is filled first so the whole image is opaque under the text.
            DrawContext.setColor(0xefefef);
            DrawContext.fillRect(0, 0, width, height);
            DrawContext.setColor(colors[i]);

            DrawContext.setFont(fonts[i]);
            DrawContext.drawString(nextPage, 0, 0);
            DrawContext.setFont(arrowFonts[i]);
            // The arrow starts where the label ends in the same state's font.
            DrawContext.drawString(rightArrow, fonts[i].measureString(nextPage), 0);
            rightImages[i] = image;
        }

        for(int i = 0; i < 3; i++)
        {
            Image2 image = Image2.createImage(width, height);
            DrawContext DrawContext = image.getGraphics();

            DrawContext.setColor(0xefefef);
            DrawContext.fillRect(0, 0, width, height);
            DrawContext.setColor(colors[i]);

            DrawContext.setFont(arrowFonts[i]);
            DrawContext.drawString(leftArrow, 0, 0);
            DrawContext.setFont(fonts[i]);
            // The previous-page image is the mirror of the next-page one: the arrow first, then
            // the label offset by the arrow's width.
            DrawContext.drawString(prevPage, arrowFonts[i].measureString(leftArrow), 0);
            leftImages[i] = image;
        }

    }

    // 是否压缩为<,否则为>
    private boolean backward;

    public PageButton(boolean backward, boolean selectable)
    {
        this.backward = backward;

        // With no border and no background, the pre-rendered icon is all that shows.
        setShowBorder(false);
        getStyle().setBackground(null);

        setFocusable(selectable);
        addFocusListener(this);
        // The icon reflects isEnabled only at construction and at later focus changes, so a change
        // of the enabled state shows after the next focus or blur.
        setIcon(pickImage(false));
    }

    public final void onFocus(Component component)
    {
        setIcon(pickImage(true));
    }

    public final void onBlur(Component component)
    {
        setIcon(pickImage(false));
    }

    private Image2 pickImage(boolean focused)
    {
        // Backward picks the previous-page (left) images, otherwise the next-page (right) ones.
        if (backward)
        {
            if(isEnabled()) // 可用
            {
                if(focused) // 被focus
                    return leftImages[0];
                else            // 未被focus
                    return leftImages[1];
            } else
                return leftImages[2];
        }
        if(isEnabled())
        {
            if(focused)
                return rightImages[0];
            else
                return rightImages[1];
        } else
            return rightImages[2];
    }

    /**
     * Always false, whatever the focusable flag passed to the constructor.
     */
    protected final boolean isSelectable()
    {
        return false;
    }

}
