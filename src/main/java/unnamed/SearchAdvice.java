package unnamed;

import java.util.Vector;

/**
 * Text label of a limited number of lines with an optional icon.
 */
public final class SearchAdvice extends Component {

    static {
        // Static initializers run in textual order, so this runs before font below is created.
        AppRuntime.getInstance().initialize();
    }

    /** Maximum number of lines allowed. */
    private int maxLines;

    /** Icon displayed next to message. */
    private Image2 icon;

    /** Text we want to display in this component. */
    private String text;

    /** Width of this component. */
    private int width;

    /** List of lines we will display. */
    private Vector lines;

    /** Text alignment; 4 centers the last line. */
    private int alignment = 1;

    /** Font that we use for painting. */
    private static Font2 font = Font2.createFont(0, 0, 8);

    /**
     * Creates new SearchAdvice without an icon.
     */
    public SearchAdvice(String text, int width) {
        this(text, width, null);
    }

    /**
     * Creates new SearchAdvice with at most two lines.
     */
    public SearchAdvice(String text, int width, Image2 icon) {
        this(text, width, icon, 2);
    }

    /**
     * Creates new SearchAdvice with text/width
     *
     * @param text
     * @param width
     */
    public SearchAdvice(String text, int width, Image2 icon, int maxLines) {
        this.width = width;
        this.text = text;
        this.maxLines = maxLines;
        getStyle().setMargin(2, 2, 2, 2);
        getStyle().setPadding(2, 2, 2, 2);
        this.icon = icon;
        if (this.icon != null) {
            int fontHeight = font.getHeight();
            if (this.icon.getHeight() > fontHeight) {
                // Icons are only scaled down, never up, so the icon fits the height of one text
                // line.
                this.icon = this.icon.scaleToHeight(fontHeight);
            }
        }
        layoutLines();
        setFocusable(false);
    }

    private void layoutLines() {
        // Index 1 is used for both horizontal sides.
        int spacing = getStyle().getMargin(1);
        int padding = getStyle().getPadding(1);
        lines = new Vector();
        // Example: width 100, margin 2, padding 2 gives 100 - (4 + 4) = 92.
        int lineWidth = width - (2 * spacing + 2 * padding);


        if (icon != null) {
            lineWidth -= icon.getWidth() + spacing;
        }
        int vSpacing = spacing + 2 * padding;
        int pos = 0;

        // An empty text gives no lines and a height of vSpacing alone.
        for (int count = 0; count < maxLines && pos <= text.length() - 1; count++) {
            StringBuffer sb = new StringBuffer();
            sb.append(text.charAt(pos));
            int width = font.measureString(sb.toString());
            while (width <= lineWidth && pos < text.length() - 1) {
                sb.append(text.charAt(++pos));
                width = font.measureString(sb.toString());
            }
            // The line fits only when the text ran out, so this is the last line; pos moves past the
            // end.
            if (width <= lineWidth) {
                lines.addElement(sb.toString());
                pos++;
                break;
            } else {
                // pos still indexes the dropped character, so that character starts the next line.
                sb.deleteCharAt(sb.length() - 1);
                lines.addElement(sb.toString());
            }
        }

        // Text remains after the last allowed line; that line is cut from the end until "..." fits
        // beside it.
        if (pos < text.length()) {
            String str = (String) lines.elementAt(maxLines - 1);
            lines.removeElementAt(maxLines - 1);
            int width = font.measureString("..." + str);
            int ch = str.length() - 1;
            while (width > lineWidth) {
                str = str.substring(0, ch--);
                width = font.measureString("..." + str);
            }
            lines.addElement(str + "...");
        }
        // Example: 2 lines, font height 10, margin 2, padding 2 gives 6 + 2 * 12 = 30.
        int height = vSpacing + lines.size() * (font.getHeight() + spacing);
        setPreferredSize(new Size(width, height));
    }

    public final void showAllLines(int i) {
        // The argument is ignored; the limit becomes 10 lines and the layout is redone.
        maxLines = 10;
        layoutLines();
    }

    public final void setText(String t) {
        this.text = t;
        layoutLines();
    }

    public final void paint(DrawContext g) {
        int x = 0;
        int y = 0;
        int spacing = getStyle().getMargin(1);
        x = getX() + spacing + getStyle().getPadding(1);
        y = getY() + getStyle().getMargin(0) + getStyle().getPadding(0);
        if (icon != null) {
            // The icon is centered against the first text line.
            g.drawImage(icon, x, y + (font.getHeight() - icon.getHeight()) / 2);
            x += icon.getWidth() + spacing;
        }
        g.setFont(font);
        g.setColor(0);
        for (int i = 0; i < lines.size(); i++) {
            // Only the last line is centered, and only when alignment is 4.
            if (i == lines.size() - 1 && alignment == 4) {
                String line = (String) lines.elementAt(i);
                int lineWidth = font.measureString(line);
                // Center the last line.
                g.drawString(line, getX() +
                        ((width - 2 * spacing - 2 * getStyle().getPadding(1) - lineWidth) / 2), y);
                y += font.getHeight() + spacing;
            } else {
                g.drawString((String) lines.elementAt(i), x, y);
                y += font.getHeight() + spacing;
            }
        }
    }

    public final void setCentered(int index) {
        // The index is ignored; any call switches to alignment 4.
        alignment = 4;
    }
}
