/*
 * Draws a one-row channel indicator with a text label at the left, "current / total" centred in a
 * 70-pixel slot near the right, and optional arrow images on each side of that slot. Each arrow
 * image switches to its disabled version when the component is not selected. The constructor fixes
 * the total and starts the current value at 1. Later, setState changes the selection, the arrow
 * flags and the current value, then repaints. The component's height follows the bold font, and it
 * never takes focus.
 */
package unnamed;

public final class ChannelIndicator extends Component {
	
    public ChannelIndicator(int count, int width) {

        totalValue = count;
        currentValue = 1;
        rightArrowIcon = Resources.images.getImage("channelIndicator");
        // The left arrow is the same image rotated by 180 degrees, so one image resource serves
        // both directions; the disabled pair is built the same way.
        leftArrowIcon = Resources.images.getImage("channelIndicator").rotate(180);
        rightArrowDisabledIcon = Resources.images.getImage("relativeIndicatorDisable");
        leftArrowDisabledIcon = Resources.images.getImage("relativeIndicatorDisable").rotate(180);
        showLeftArrow = false;
        // The right arrow shows from the start only when there are more than three
        // channels.
        showRightArrow = (count > 3) ? true : false;
        setFocusable(false);
        // The caller chooses the width; the height is exactly one line of the bold font.
        setPreferredSize(new Size(width, boldFont.getHeight()));
    }

    public final void paint(DrawContext ctx) {
        {
            int x = 0;
            int y = 0 + getPaddingTop();

            ctx.setColor(selected ? 0 : 0x8c8c8c);
            ctx.setFont(plainFont);
            ctx.drawString(Resources.strings.getString("relative"), 7, y + ((getHeight() - plainFont.getHeight()) / 2));

            if (showLeftArrow) {
           		// The left arrow sits left of the number slot, measured from the right edge: 5
           		// pixels of margin, two arrow widths and 70 pixels of slot, e.g. width 240 with a
           		// 10-pixel arrow gives x = 240 - 5 - 20 - 70 = 145; the right arrow's width is
           		// used for both arrows.
           		ctx.drawImage(selected ? leftArrowIcon : leftArrowDisabledIcon, x + getWidth() - 5 - (rightArrowIcon.getWidth() << 1) - 70, y - 1 + (getHeight() - leftArrowIcon.getHeight()) / 2);
            }

            ctx.setColor(selected ? 0 : 0x8c8c8c);

            // The bold current number and the plain " / total" are measured together so the pair
            // can be centred as one run inside the 70-pixel slot.
            int txtWidth = boldFont.measureString(currentValue + "") + plainFont.measureString(" / " + totalValue);            
            // For example, width 240, arrow 10 and text 30 give 240 - 5 - 10 - 70 + (70 - 30) / 2
            // = 175.
            int textX = x + getWidth() - 5 - rightArrowIcon.getWidth() - 70 + (70 - txtWidth) / 2;
            int textY = y + (getHeight() - boldFont.getHeight()) / 2;
            ctx.setFont(boldFont);
            ctx.drawString(currentValue + "", textX, textY);
            // Advance past the bold number so the plain part starts right after it.
            textX = textX + boldFont.measureString(currentValue + "");
            ctx.setFont(plainFont);
            // The y position is computed again because the plain font may differ in height from
            // the bold one.
            textY = y + (getHeight() - plainFont.getHeight()) / 2;
            ctx.drawString(" / " + totalValue, textX, textY);

            if (showRightArrow) {
            	// The right arrow's right edge sits 5 pixels in from the component's right edge.
            	ctx.drawImage(selected ? rightArrowIcon : rightArrowDisabledIcon, x + getWidth() - 5 - rightArrowIcon.getWidth(), y - 1 + (getHeight() - rightArrowIcon.getHeight()) / 2);
            }
        }
    }

    /**
     * Property 0 sets selection (1 means selected). Property 1 packs flags and value: bit 31 shows
     * the left arrow, bit 30 the right arrow, and the low 30 bits hold a zero based index
     * shown plus one, so 0x80000002 shows the left arrow and value 3.
     */
    public final void setState(int property, int value) {

        switch (property)
        {
            case 0:
                // Any value other than 1 clears the selection.
                selected = (value == 1) ? true : false;
                break;

            case 1:
                showLeftArrow = ((value & 0x80000000) == 0x80000000) ? true : false;
                showRightArrow = ((value & 0x40000000) == 0x40000000) ? true : false;
                // Only the current value changes here; the total set in the constructor stays the
                // same.
                currentValue = (value & 0x3fffffff) + 1;
                break;
        }

        // Repaints after every call, even for an unknown property that changed nothing.
        repaint();
    }

    /**
     * Both fonts are static and shared by every instance; paint uses both of them to measure and
     * draw.
     */
    private static Font2 boldFont = Font2.createFont(32, 1, 8);
    private static Font2 plainFont = Font2.createFont(32, 0, 8);

    private boolean selected;
    private int currentValue;
    private int totalValue;
    private boolean showLeftArrow;
    private boolean showRightArrow;

    private Image2 rightArrowIcon;
    private Image2 leftArrowIcon;
    private Image2 rightArrowDisabledIcon;
    private Image2 leftArrowDisabledIcon;
}
