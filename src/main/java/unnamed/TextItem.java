/*
 * Holds a label's text, optional icon, alignment and text position, and leaves painting and
 * measuring to the toolkit's painter. The text goes through the toolkit translation table whenever
 * it is set. Scrolling runs on a timer: startScroll arms it and registers the label with the menu,
 * animate moves scrollOffset by 2 each time the delay has passed, and stopScroll ends it and
 * resets the offset.
 */
package unnamed;

import java.util.Hashtable;

/**
 * Label with optional icon. Text is looked up in the toolkit translation table, and long
 * text can scroll by a moving offset.
 */
public class TextItem extends Component {
    private String text = "";
    private Image2 icon;

    private int alignment = 1;
    private int imageGap = 2;
    private int textPosition = 3;
    private int gap = 2;

    /**
     * The offset changes only in animate, setScrollOffset and stopScroll.
     */
    private int scrollOffset = 0;
    private boolean scrolling = false;
    private boolean scrollEnabled = true;
    private long lastScrollTime;
    private long scrollDelay;
    private boolean scrollReverse;
    private boolean drawable = true;

    private String labelName = "Label";

    public TextItem(String text) {
        this.text = text;
        this.translateText();
        this.setFocusable(false);
    }

    /**
     * In this named variant, the toolkit style registered under labelName, given this label's
     * current size, becomes the layout data, and the alignment is set to 4.
     */
    TextItem(String text, String labelName) {
        this.text = text;
        this.translateText();
        this.setFocusable(false);

        this.labelName = labelName;
        ComponentStyle layout = Toolkit.getInstance().getStyle(labelName);
        layout.setSize(this.getStyle().getSize());

        this.setLayoutData(layout);
        this.setAlignment(4);
    }

    public TextItem() {
        this("");
    }

    public TextItem(Image2 icon) {
        this("");
        this.icon = icon;
    }

    public final void setText(String text) {
        this.text = text;

        this.translateText();
        this.setDirty(true);
        this.repaint();
    }

    /**
     * A single lookup: if the table maps the current text, the mapped string replaces it, so
     * getText returns the translated text. Null text or a missing table leaves the text as it is.
     */
    private void translateText() {
        Hashtable translations = Toolkit.getInstance().getTranslations();
        if (translations == null || this.text == null) return;

        Object entry = translations.get(this.text);
        if (entry != null) this.text = (String) entry;
    }

    final void attach() {
        super.attach();

        // When the label is attached and the toolkit painter is an ItemPainter, the label binds
        // itself to that painter; other painters get nothing.
        if (this.isAttached()) {
            ScrollPainter painter = Toolkit.getInstance().getPainter();
            if (painter instanceof ItemPainter) ((ItemPainter) painter).bind(this);
        }
    }

    public final String getText() {
        return this.text;
    }

    public final void setIcon(Image2 icon) {
        // The same icon, compared by identity, returns early and skips the dirty flag, the
        // animation check and the repaint.
        if (this.icon == icon) return;

        this.icon = icon;
        this.setDirty(true);

        this.checkAnimation();
        this.repaint();
    }

    final void checkAnimation() {
        super.checkAnimation();

        // Animated icons register with the menu so that animate() gets called for them.
        if (this.icon != null && this.icon.isAnimated()) {
            MenuController ctlr = this.getMenu();
            if (ctlr != null) ctlr.register(this);
        }
    }

    public Image2 getIcon() {
        return this.icon;
    }

    public final void setAlignment(int alignment) {
        // Only 1, 3 and 4 are accepted; any other value throws and leaves the alignment unchanged.
        if (alignment != 4 && alignment != 3 && alignment != 1) {
            throw new IllegalArgumentException(new StringBuffer().append("Alignment can't be set to ").append(alignment).toString());
        }

        this.alignment = alignment;
    }

    public final int getImageGap() {
        return this.imageGap;
    }

    public final int getAlignment() {
        return this.alignment;
    }

    public final void setTextPosition(int textPosition) {
        // Only 0 to 3 are accepted; anything else throws.
        if (textPosition != 1 && textPosition != 3 && textPosition != 2 && textPosition != 0) {
            throw new IllegalArgumentException(new StringBuffer().append("Text position can't be set to ").append(textPosition).toString());
        }

        this.textPosition = textPosition;
    }

    public final int getTextPosition() {
        return this.textPosition;
    }

    public final void resetGap(int gap) {
        this.gap = 0;
    }

    public final int getGap() {
        return this.gap;
    }

    protected String getTypeName() {
        // Falls back to "Label" when labelName is null, which only the two-argument constructor
        // can set.
        return this.labelName == null ? "Label" : this.labelName;
    }

    protected String describe() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(super.describe()).append(", text = ").append(this.text);
        return buffer.append(", gap = ").append(this.gap).toString();
    }

    public void paint(DrawContext context) {
        Toolkit.getInstance().getPainter().paintTextItem(context, this);
    }

    protected Size computeSize() {
        return Toolkit.getInstance().getPainter().measureTextItem(this);
    }

    public final int getScrollOffset() {
        return this.scrollOffset;
    }

    public final void setScrollOffset(int offset) {
        this.scrollOffset = offset;
    }

    public final void startScroll(long delay, boolean scrollToRight) {
        // With scrolling disabled the call does nothing, so the scroll state stays as it was.
        if (!this.scrollEnabled) return;

        // A label that paints no list row must already belong to a menu. Registering there drives
        // animate(); without a menu this throws.
        if (!this.isCellRenderer()) {
            MenuController ctlr = this.getMenu();
            if (ctlr == null) throw new IllegalArgumentException("This method cannot be called before the Label is fully initialized");
            ctlr.register(this);
        }

        // The first step comes only after a full delay from now.
        this.lastScrollTime = System.currentTimeMillis();
        this.scrollDelay = delay;
        this.scrolling = true;
        // true moves the offset toward negative values, false toward positive ones, 2 per step.
        this.scrollReverse = scrollToRight;
    }

    public final void stopScroll() {
        this.scrolling = false;
        // Resetting the offset puts the text back at its start position.
        this.scrollOffset = 0;
    }

    public final boolean isScrolling() {
        return this.scrolling;
    }

    public final void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    public final boolean isScrollEnabled() {
        return this.scrollEnabled;
    }

    public final void setDrawable(boolean drawable) {
        this.drawable = drawable;
    }

    public final boolean isDrawable() {
        return this.drawable;
    }

    public boolean animate() {
        boolean dirty = false;
        // A step needs strictly more than scrollDelay ms since the last one. With a delay of 100,
        // a step at time 1000 allows the next one at 1101 or later, each moving the offset by 2.
        if (this.scrolling && this.lastScrollTime + this.scrollDelay < System.currentTimeMillis()) {
            this.lastScrollTime = System.currentTimeMillis();
            if (this.scrollReverse) this.scrollOffset -= 2;
            else this.scrollOffset += 2;

            dirty = true;
        }

        // super.animate() runs on every call, even when the scroll or the icon has already
        // reported a change, because both results are computed before the combined test.
        boolean iconChanged = this.icon != null && this.icon.isAnimated() && ((Drawable) this.icon).stepAnimation();
        boolean baseChanged = super.animate();
        // True when the scroll, the icon or the base class needs a repaint.
        if (iconChanged || baseChanged || dirty) return true;
        return false;
    }
}
