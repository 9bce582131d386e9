/*
 * Keeps the visual settings of a component and tells the components registered through
 * addDependent when they change. The setters for margins, paddings, text colour, font, background
 * image, opacity, Alignment object and background painter each end in changed(), which marks every
 * dependent dirty and repaints it; the Size and int-coded setters only store. copyFrom takes over
 * another style's values but not its dependent list, so a style built with the copy constructor
 * starts with nobody to notify.
 */
package unnamed;

import java.util.Vector;

/**
 * The look of one component: margins and paddings (side index 0 top, 1 left, 2 bottom, 3 right),
 * colours, font, background image and border. The toolkit holds one per theme name and hands out
 * copies.
 */
public class ComponentStyle {
    /**
     * Indexed by side as top 0, left 1, bottom 2, right 3; an index outside 0 to 3 throws
     * ArrayIndexOutOfBoundsException in the getters and single-side setters.
     */
    private int[] margin = new int[4];
    private int[] padding = new int[4];

    /**
     * Colours are packed 0xRRGGBB values; the defaults are black text on a white background.
     */
    int color = 0x000000;
    int backColor = 0xffffff;
    int lineColor = 0x3366cc;
    int fillColor = 0xe0e0e0;
    int borderColor = 0x808080;
    int selectedColor = 0x99ccff;
    private Font2 font;
    private Image2 image;
    boolean tiled;
    private int opacity = 255;
    private Alignment alignment;
    /**
     * Left null by the plain constructor; copyFrom shares the same pressed style object rather
     * than copying it.
     */
    ComponentStyle pressedStyle;
    private AreaPainter backgroundPainter;
    private Size size;

    // stored for the widgets that set them; nothing here reads them
    private int align;
    private int border;
    private int layoutMode;
    private int verticalAlign;
    private int spacing;
    private int fontStyle;
    private int positionX;
    private int positionY;

    /**
     * Created on the first addDependent, so a style that no component watches keeps it null and
     * changed() returns at once.
     */
    private Vector listeners;

    public ComponentStyle() {
    }

    public ComponentStyle(ComponentStyle style) {
        this.copyFrom(style);
    }

    /**
     * Font, image, Alignment, pressed style, painter and Size are shared references, so a later
     * change to one of those objects shows in both styles; the margin and padding arrays are
     * copied element by element. It ends in changed(), so this style's own dependents repaint.
     */
    public void copyFrom(ComponentStyle s) {
        System.arraycopy(s.margin, 0, this.margin, 0, 4);
        System.arraycopy(s.padding, 0, this.padding, 0, 4);
        this.color = s.color;
        this.backColor = s.backColor;
        this.lineColor = s.lineColor;
        this.fillColor = s.fillColor;
        this.borderColor = s.borderColor;
        this.selectedColor = s.selectedColor;
        this.font = s.font;
        this.image = s.image;
        this.tiled = s.tiled;
        this.opacity = s.opacity;
        this.alignment = s.alignment;
        this.pressedStyle = s.pressedStyle;
        this.backgroundPainter = s.backgroundPainter;
        this.size = s.size;
        this.align = s.align;
        this.border = s.border;
        this.layoutMode = s.layoutMode;
        this.verticalAlign = s.verticalAlign;
        this.spacing = s.spacing;
        this.fontStyle = s.fontStyle;
        changed();
    }

    public int getMargin(int side) {
        return this.margin[side];
    }

    /**
     * The sides in the order top, bottom, left, right (PageNavigator centers itself with the last
     * two); getMargin(int) indexes them top 0, left 1, bottom 2, right 3.
     */
    public void setMargin(int top, int bottom, int left, int right) {
        // The parameter order differs from the storage order: setMargin(1, 2, 3, 4) yields
        // getMargin(1) == 3 (left) and getMargin(2) == 2 (bottom).
        this.margin[0] = top;
        this.margin[1] = left;
        this.margin[2] = bottom;
        this.margin[3] = right;
        changed();
    }

    public void setMargin(int side, int value) {
        this.margin[side] = value;
        changed();
    }

    public void setAllMargins(int value) {
        // Every side gets the same value, so the order mismatch of the four-argument form does not
        // matter here.
        setMargin(value, value, value, value);
    }

    public int getPadding(int side) {
        return this.padding[side];
    }

    /**
     * The same order as setMargin: top, bottom, left, right.
     */
    public void setPadding(int top, int bottom, int left, int right) {
        this.padding[0] = top;
        this.padding[1] = left;
        this.padding[2] = bottom;
        this.padding[3] = right;
        changed();
    }

    public void setPadding(int value) {
        setPadding(value, value, value, value);
    }

    /**
     * Sets one side by its storage index (top 0, left 1, bottom 2, right 3), not by the
     * four-argument order.
     */
    public void setPadding(int side, int value) {
        this.padding[side] = value;
        changed();
    }

    public int getColor() {
        return this.color;
    }

    public void setColor(int color) {
        this.color = color;
        changed();
    }

    public int getBackColor() {
        return this.backColor;
    }

    public int getLineColor() {
        return this.lineColor;
    }

    public int getFillColor() {
        return this.fillColor;
    }

    public int getBorderColor() {
        return this.borderColor;
    }

    public int getSelectedColor() {
        return this.selectedColor;
    }

    /**
     * Without a font of its own the style uses the default font.
     */
    public Font2 getFont() {
        // Font2.getDefault() is asked on each call while no font is set, so a later setFont(null)
        // also falls back to it.
        if (this.font == null) return Font2.getDefault();
        return this.font;
    }

    public void setFont(Font2 font) {
        this.font = font;
        changed();
    }

    public Image2 getImage() {
        return this.image;
    }

    public void setBackground(Image2 image) {
        this.image = image;
        changed();
    }

    public boolean isTiled() {
        return this.tiled;
    }

    /**
     * Background alpha: 0 leaves the background unpainted, 255 fills it.
     */
    public int getOpacity() {
        return this.opacity;
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
        changed();
    }

    public Alignment getAlignment() {
        return this.alignment;
    }

    public void setAlignment(Alignment alignment) {
        this.alignment = alignment;
        changed();
    }

    /**
     * The look while pressed; the style itself when the theme gives none.
     */
    public ComponentStyle getPressedStyle() {
        if (this.pressedStyle == null) return this;
        return this.pressedStyle;
    }

    public AreaPainter getBackgroundPainter() {
        return this.backgroundPainter;
    }

    public void setBackgroundPainter(AreaPainter painter) {
        this.backgroundPainter = painter;
        changed();
    }

    /**
     * The component repaints whenever this style changes.
     */
    public void addDependent(Component c) {
        // The same component added twice is stored twice, and is then marked and repainted twice
        // per change.
        if (this.listeners == null) this.listeners = new Vector();
        this.listeners.addElement(c);
    }

    public Size getSize() {
        return this.size;
    }

    /**
     * Unlike the other object setters, this neither calls changed() nor repaints dependents.
     */
    public void setSize(Size size) {
        this.size = size;
    }

    /**
     * An int overload beside setAlignment(Alignment): it fills a separate field, leaves the
     * Alignment object untouched and notifies nobody.
     */
    public void setAlignment(int align) {
        this.align = align;
    }

    public void setBorder(int border) {
        this.border = border;
    }

    public void setLayoutMode(int mode) {
        this.layoutMode = mode;
    }

    public void setVerticalAlign(int align) {
        this.verticalAlign = align;
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    public void setFontStyle(int style) {
        this.fontStyle = style;
    }

    public void setPosition(int x, int y) {
        this.positionX = x;
        this.positionY = y;
    }

    private void changed() {
        if (this.listeners == null) return;
        // Walks the dependents in the order they were added; each is flagged dirty before its
        // repaint is requested.
        for (int i = 0; i < this.listeners.size(); i++) {
            Component c = (Component) this.listeners.elementAt(i);
            c.setDirty(true);
            c.repaint();
        }
    }
}
