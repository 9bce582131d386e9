package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * Base of every widget: bounds relative to the parent, a style, a cached preferred size, focus
 * state and links, and key and pointer hooks. Painting goes through the toolkit's look.
 */
public abstract class Component implements Drawable {
    private int x;
    private int y;
    private int width;
    private int height;
    /**
     * Offset of this component's content; children are drawn shifted up by it.
     */
    private int scrollY;

    private Size preferredSize;
    private boolean fixedSize;
    /**
     * true at first, so the first getPreferredSize measures.
     */
    private boolean sizeDirty = true;

    private ComponentStyle style;
    private Panel parent;
    private Clip clip;

    private boolean focusable = true;
    private boolean focused;
    private boolean highlighted = true;
    private boolean visible = true;
    private boolean enabled = true;
    private boolean borderShown = true;
    private boolean wrapAround;
    private boolean attached;
    // set on the components that only paint rows of a list
    boolean cellRenderer;

    private Component nextFocusUp;
    private Component nextFocusDown;
    private Component nextFocusLeft;
    private Component nextFocusRight;
    private EventDispatcher focusListeners;

    protected Component() {
        // getTypeName() is called before the subclass constructor runs, so an override must not
        // read the subclass's own fields.
        this.style = Toolkit.getInstance().getStyle(this.getTypeName());
    }

    public int getX() {
        return this.x;
    }

    public int getY() {
        return this.y;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Padding indices: 0 top, 1 left, 2 bottom, 3 right; margins use the same order.
     */
    public int getContentX() {
        return this.x + this.style.getPadding(1);
    }

    public int getContentY() {
        return this.y + this.style.getPadding(0);
    }

    public int getContentWidth() {
        return this.width - this.style.getPadding(1) - this.style.getPadding(3);
    }

    public int getContentHeight() {
        return this.height - this.style.getPadding(0) - this.style.getPadding(2);
    }

    public int getPaddingTop() {
        return this.style.getPadding(0);
    }

    /**
     * Position on the screen: the sum of the positions up the parent chain.
     */
    public int getAbsoluteX() {
        if (this.parent == null) return this.x;
        return this.x + this.parent.getAbsoluteX();
    }

    public int getAbsoluteY() {
        // Each parent's scroll is taken off; a top-level component takes off its own. E.g. y 40 in
        // a parent at 100 scrolled by 30 gives 110.
        if (this.parent == null) return this.y - this.scrollY;
        return this.y + this.parent.getAbsoluteY() - this.parent.getScrollY();
    }

    int getScrollY() {
        return this.scrollY;
    }

    void setScrollY(int scrollY) {
        this.scrollY = scrollY;
        this.repaint();
    }

    /**
     * Scrolls this component so that the given area, in its own coordinates, is in view.
     */
    public void scrollRectToVisible(Clip rect, Component c) {
        // Vertical only. E.g. height 100, scroll 0, area from 120 to 160: scroll becomes 60. An
        // area taller than the component ends with its bottom in view.
        int top = rect.getY();
        int bottom = top + rect.getSize().getHeight();
        if (top < this.scrollY) {
            this.scrollY = top;
        } else if (bottom > this.scrollY + this.height) {
            this.scrollY = bottom - this.height;
        }
        // Never scrolls above 0; no lower limit is kept here.
        if (this.scrollY < 0) this.scrollY = 0;
        this.repaint();
    }

    /**
     * A size set here is kept; otherwise the look measures the component once per change.
     */
    public Size getPreferredSize() {
        // A size set by hand is never measured again, even when marked dirty.
        if (!this.fixedSize && (this.sizeDirty || this.preferredSize == null)) {
            this.preferredSize = this.computeSize();
            this.sizeDirty = false;
        }
        return this.preferredSize;
    }

    public int getPreferredWidth() {
        return this.getPreferredSize().getWidth();
    }

    public int getPreferredHeight() {
        return this.getPreferredSize().getHeight();
    }

    public void setPreferredSize(Size size) {
        this.preferredSize = size;
        // null goes back to measuring; the null preferredSize makes the next call measure.
        this.fixedSize = size != null;
    }

    protected Size computeSize() {
        return new Size(0, 0);
    }

    /**
     * Marks the preferred size for measuring again, up to the top container.
     */
    public void setDirty(boolean dirty) {
        this.sizeDirty = dirty;
        // Clearing the mark stays local; only marking dirty climbs the parents.
        if (dirty && this.parent != null) this.parent.setDirty(true);
    }

    public Clip getClip() {
        return this.clip;
    }

    public void setClip(Clip clip) {
        this.clip = clip;
    }

    public int getMarginLeft() {
        return this.style.getMargin(1);
    }

    public int getMarginTop() {
        return this.style.getMargin(0);
    }

    public int getOuterWidth() {
        return this.width + this.style.getMargin(1) + this.style.getMargin(3);
    }

    public int getOuterHeight() {
        return this.height + this.style.getMargin(0) + this.style.getMargin(2);
    }

    public ComponentStyle getStyle() {
        return this.style;
    }

    public void setLayoutData(ComponentStyle style) {
        this.style = style;
        // The new style can change padding and margins, so the size is measured again.
        this.setDirty(true);
        this.repaint();
    }

    /**
     * The border to paint now.
     */
    protected Alignment getBorder() {
        return this.style.getAlignment();
    }

    /**
     * The theme name of the component's style.
     */
    protected String getTypeName() {
        return "Component";
    }

    protected String describe() {
        return "x = " + this.x + " y = " + this.y + " width = " + this.width + " height = " + this.height;
    }

    public String toString() {
        return this.getTypeName() + "[" + this.describe() + "]";
    }

    public void paint(DrawContext g) {
    }

    /**
     * Paints the background, the border and then the component, so that an image border's centre
     * stays under the label; g is translated to the parent.
     */
    void paintComponent(DrawContext g) {
        // Hidden or empty components paint nothing at all.
        if (!this.visible || this.width <= 0 || this.height <= 0) return;
        int cx = g.getClipAreaX();
        int cy = g.getClipAreaY();
        int cw = g.getClipAreaWidth();
        int ch = g.getClipAreaHeight();
        // Everything below is clipped to the bounds; the caller's clip is saved above and put back
        // at the end.
        g.clipRect(this.x, this.y, this.width, this.height);
        AreaPainter bg = this.style.getBackgroundPainter();
        if (bg != null) {
            bg.paint(g, new ClipRect(this.x, this.y, this.width, this.height));
        } else if (this.style.getOpacity() > 0) {
            g.setColor(this.style.getBackColor());
            g.fillRect(this.x, this.y, this.width, this.height);
        }
        Image2 image = this.style.getImage();
        if (image != null) {
            if (this.style.isTiled()) {
                // Tiling needs an image at least 1 pixel wide and high.
                for (int i = 0; i < this.width; i += image.getWidth()) {
                    for (int j = 0; j < this.height; j += image.getHeight()) {
                        g.drawImage(image, this.x + i, this.y + j);
                    }
                }
            } else {
                g.drawImage(image, this.x, this.y);
            }
        }
        Alignment border = this.getBorder();
        // setShowBorder(false) hides only the border; background and image still paint.
        if (border != null && this.borderShown) border.paint(g, this);
        this.paint(g);
        g.setClip(cx, cy, cw, ch);
    }

    /**
     * Paints the component alone: no background, border or clip.
     */
    public final void render(DrawContext g) {
        this.paint(g);
    }

    public final boolean stepAnimation() {
        return this.animate();
    }

    /**
     * One animation step; true when the component needs a repaint.
     */
    public boolean animate() {
        Image2 image = this.style.getImage();
        // An animated image must also be a Drawable for this cast.
        return image != null && image.isAnimated() && ((Drawable) image).stepAnimation();
    }

    /**
     * Repaints the screen that holds this component, when it is the one shown.
     */
    public void repaint() {
        MenuController menu = this.getMenu();
        if (!this.visible || menu == null) return;
        AppRuntime runtime = AppRuntime.getInstance();
        // Paints the whole screen, and only while it is shown; a hidden screen is painted when
        // show() runs.
        if (runtime != null && menu == runtime.getCurrentScreen()) runtime.getPainter().enqueuePaint(menu);
    }

    /**
     * Repaints the screen; the area only tells which part changed.
     */
    public void repaint(int x, int y, int w, int h) {
        this.repaint();
    }

    /**
     * An animated background registers with the screen so that it gets animate() calls.
     */
    void checkAnimation() {
        Image2 image = this.style.getImage();
        if (image != null && image.isAnimated()) {
            MenuController menu = this.getMenu();
            // With no screen yet nothing registers; attach() calls this again when the screen is
            // first shown.
            if (menu != null) menu.register(this);
        }
    }

    public boolean isFocusable() {
        // Hidden or disabled components never take focus, whatever setFocusable said.
        return this.focusable && this.visible && this.enabled;
    }

    public void setFocusable(boolean focusable) {
        this.focusable = focusable;
    }

    public boolean isFocused() {
        return this.focused;
    }

    public void setFocused(boolean focused) {
        // Only sets the flag; fireFocusChanged tells the listeners separately.
        this.focused = focused;
    }

    public void requestFocus() {
        MenuController menu = this.getMenu();
        // The screen moves the focus; outside a screen the call does nothing.
        if (menu != null) menu.setFocus(this);
    }

    public void setNextFocusUp(Component c) {
        this.nextFocusUp = c;
    }

    public void setNextFocusDown(Component c) {
        this.nextFocusDown = c;
    }

    public void setNextFocusLeft(Component c) {
        this.nextFocusLeft = c;
    }

    public void setNextFocusRight(Component c) {
        this.nextFocusRight = c;
    }

    Component getNextFocusUp() {
        return this.nextFocusUp;
    }

    Component getNextFocusDown() {
        return this.nextFocusDown;
    }

    Component getNextFocusLeft() {
        return this.nextFocusLeft;
    }

    Component getNextFocusRight() {
        return this.nextFocusRight;
    }

    public void addFocusListener(FocusListener listener) {
        // The dispatcher is made with the first listener.
        if (this.focusListeners == null) this.focusListeners = new EventDispatcher();
        this.focusListeners.addListener(listener);
    }

    /**
     * Tells the focus listeners that the focus came or went; isFocused() says which.
     */
    void fireFocusChanged() {
        if (this.focusListeners != null) this.focusListeners.fireFocusChanged(this);
    }

    /**
     * False stops the look from painting the focus on this component.
     */
    public void setSelectable(boolean selectable) {
        this.highlighted = selectable;
    }

    public boolean isHighlighted() {
        return this.highlighted;
    }

    public boolean isPressed() {
        return false;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        this.repaint();
    }

    public boolean isVisible() {
        return this.visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setShowBorder(boolean shown) {
        this.borderShown = shown;
    }

    public void setWrapAround(boolean wrap) {
        this.wrapAround = wrap;
    }

    public boolean isWrapAround() {
        return this.wrapAround;
    }

    public void keyPressed(int code) {
    }

    /**
     * Releasing fire on a component clicks it.
     */
    public void keyReleased(int code) {
        // Clicks on release, so the press alone does nothing.
        if (AppRuntime.getInstance().getGameAction(code) == Canvas.FIRE) this.onClick();
    }

    public void mousePressed(int px, int py) {
    }

    public void mouseReleased(int px, int py) {
        // Any pointer release clicks; the coordinates are not checked.
        this.onClick();
    }

    /**
     * The click of a component; nothing by default.
     */
    protected void onClick() {
    }

    void fireAction() {
    }

    /**
     * Runs once, when the screen holding the component is first shown.
     */
    void attach() {
        // Binding and animation registration happen once, even when the screen is shown again.
        if (!this.attached) {
            this.attached = true;
            Toolkit.getInstance().getPainter().onBind(this);
            this.checkAnimation();
        }
    }

    boolean isAttached() {
        return this.attached;
    }

    /**
     * True for a list's row painter, which belongs to no screen.
     */
    boolean isCellRenderer() {
        return this.cellRenderer;
    }

    public Panel getParent() {
        return this.parent;
    }

    void setParent(Panel parent) {
        this.parent = parent;
    }

    /**
     * The screen (or window) holding this component; a screen answers itself.
     */
    public MenuController getMenu() {
        for (Component c = this; c != null; c = c.getParent()) {
            if (c instanceof MenuController) return (MenuController) c;
        }
        return null;
    }
}
