package unnamed;

public final class ChannelIndicator extends Component {
	
    public ChannelIndicator(int count, int width) {

        totalValue = count;
        currentValue = 1;
        channelIcon = Resources.images.getImage("channelIndicator");
        channelIconFlipped = Resources.images.getImage("channelIndicator").rotate(180);
        relativeIcon = Resources.images.getImage("relativeIndicatorDisable");
        relativeIconFlipped = Resources.images.getImage("relativeIndicatorDisable").rotate(180);
        showChannel = false;
        // The relative indicator shows from the start only when there are more than three
        // channels.
        showRelative = (count > 3) ? true : false;
        setFocusable(false);
        setPreferredSize(new Size(width, boldFont.getHeight()));
    }

    public final void paint(DrawContext ctx) {
        {
            int x = 0;
            int y = 0 + getPaddingTop();

            ctx.setColor(selected ? 0 : 0x8c8c8c);
            ctx.setFont(plainFont);
            // The label is always drawn at x 7, vertically centred in the component.
            ctx.drawString(Resources.strings.getString("relative"), 7, y + ((getHeight() - plainFont.getHeight()) / 2));

            if (showChannel) {
           		ctx.drawImage(selected ? channelIconFlipped : relativeIconFlipped, x + getWidth() - 5 - (channelIcon.getWidth() << 1) - 70, y - 1 + (getHeight() - channelIconFlipped.getHeight()) / 2);
            }

            ctx.setColor(selected ? 0 : 0x8c8c8c);

            // The counter is drawn as a bold current value and a plain " / total", e.g. "2 / 5",
            // centred in a 70 pixel slot left of the icon.
            int txtWidth = boldFont.measureString(currentValue + "") + plainFont.measureString(" / " + totalValue);            
            int textX = x + getWidth() - 5 - channelIcon.getWidth() - 70 + (70 - txtWidth) / 2;
            int textY = y + (getHeight() - boldFont.getHeight()) / 2;
            ctx.setFont(boldFont);
            ctx.drawString(currentValue + "", textX, textY);
            textX = textX + boldFont.measureString(currentValue + "");
            ctx.setFont(plainFont);
            textY = y + (getHeight() - plainFont.getHeight()) / 2;
            ctx.drawString(" / " + totalValue, textX, textY);

            if (showRelative) {
            	ctx.drawImage(selected ? channelIcon : relativeIcon, x + getWidth() - 5 - channelIcon.getWidth(), y - 1 + (getHeight() - channelIcon.getHeight()) / 2);
            }
        }
    }

    /**
     * Property 0 sets selection (1 means selected). Property 1 packs flags and value: bit 31 shows
     * the channel icon, bit 30 the relative icon, and the low 30 bits hold a zero based index
     * shown plus one, so 0x80000002 shows the channel icon and value 3.
     */
    public final void setState(int property, int value) {

        switch (property)
        {
            case 0:
                selected = (value == 1) ? true : false;
                break;

            case 1:
                showChannel = ((value & 0x80000000) == 0x80000000) ? true : false;
                showRelative = ((value & 0x40000000) == 0x40000000) ? true : false;
                currentValue = (value & 0x3fffffff) + 1;
                break;
        }

        // Every call repaints, even for an unknown property.
        repaint();
    }

    private static Font2 boldFont = Font2.createFont(32, 1, 8);
    private static Font2 plainFont = Font2.createFont(32, 0, 8);

    private boolean selected;
    private int currentValue;
    private int totalValue;
    private boolean showChannel;
    private boolean showRelative;

    private Image2 channelIcon;
    private Image2 channelIconFlipped;
    private Image2 relativeIcon;
    private Image2 relativeIconFlipped;
}
