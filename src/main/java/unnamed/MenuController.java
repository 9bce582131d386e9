package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

/**
 * A full screen: a title on top, the content pane, and the soft-key bar at the bottom. It owns
 * the focus, routes keys (soft keys to the bar, arrows to the focus, the rest to the focused
 * component) and delivers commands to its ActionHandlers.
 */
public class MenuController extends Panel {
    /** Soft key codes: left soft key, right soft key (two codes), back, clear (two codes). */
    public static final int KEY_CENTER = -6;
    public static final int KEY_RIGHT = -7;
    public static final int KEY_RIGHT_ALT = -7;
    public static final int KEY_LEFT = -11;
    public static final int KEY_CLEAR = -8;
    public static final int KEY_CLEAR_ALT = -8;

    private TextItem header;
    private Panel content;
    private SoftKeyMenu softKeys;
    private Component focused;
    private Component popup;
    private Vector animated = new Vector();
    private EventDispatcher listeners = new EventDispatcher();
    private MenuCommand defaultCommand;
    // the back key's command and the clear key's command
    MenuCommand selectCommand;
    MenuCommand cancelCommand;
    // the click of the focused text box or button, see offerClick
    private MenuCommand clickCommand;
    // paints over the screen while a popup is shown
    AreaPainter overlay;
    // a window is shown over this screen
    private boolean tinted;

    public MenuController() {
        this("");
    }

    public MenuController(String title) {
        super(new BorderLayout());
        this.header = new TextItem(title, "Title");
        this.content = new Panel(new FlowLayout());
        super.add("North", this.header);
        super.add("Center", this.content);
        this.softKeys = new SoftKeyMenu(this);
        this.setFocusable(false);
        // As big as the display from the start: pages size their parts from it as they build.
        this.setWidth(AppRuntime.getInstance().getScreenWidth());
        this.setHeight(AppRuntime.getInstance().getScreenHeight());
    }

    protected String getTypeName() {
        return "Form";
    }

    public TextItem getHeader() {
        return this.header;
    }

    public void setTitle(String title) {
        this.header.setText(title);
    }

    public Panel getBody() {
        return this.content;
    }

    public void add(Component c) {
        this.content.add(c);
    }

    public void add(String constraint, Component c) {
        this.content.add(constraint, c);
    }

    public void remove(Component c) {
        this.content.remove(c);
    }

    public void removeAll() {
        this.content.removeAll();
    }

    public Component getChild(int i) {
        return this.content.getChild(i);
    }

    public int getChildCount() {
        return this.content.getChildCount();
    }

    public void setLayout(LayoutManager layout) {
        this.content.setLayout(layout);
    }

    public void setScrollable(boolean scrollable) {
        this.content.setScrollable(scrollable);
    }

    /**
     * Empties the content and drops the commands.
     */
    public void clear() {
        this.removeAll();
        this.clearCommands();
    }

    public void addListener(ActionHandler listener) {
        this.listeners.addListener(listener);
    }

    /**
     * A page built off the event thread sets its commands while focus events on the event thread
     * set them too, so the bar's commands change under its lock.
     */
    public void addCommand(MenuCommand command) {
        synchronized (this.softKeys) {
            this.softKeys.addCommand(command);
        }
    }

    public void removeCommand(MenuCommand command) {
        synchronized (this.softKeys) {
            this.softKeys.removeCommand(command);
        }
    }

    public void clearCommands() {
        synchronized (this.softKeys) {
            this.softKeys.clearCommands();
        }
    }

    public int getMenuItemCount() {
        return this.softKeys.getCommandCount();
    }

    public MenuCommand getDefaultCommand() {
        return this.defaultCommand;
    }

    public void setDefaultCommand(MenuCommand command) {
        this.defaultCommand = command;
    }

    public MenuCommand getSelectCommand() {
        return this.selectCommand;
    }

    public MenuCommand getCancelCommand() {
        return this.cancelCommand;
    }

    /**
     * True while the soft-key bar is not yet on the screen.
     */
    public boolean hasOverflow() {
        // Only openOverflow puts the bar on the screen.
        return this.softKeys.getParent() == null;
    }

    public void openOverflow() {
        // Puts the bar in the South slot. After this, hasOverflow is false.
        super.add("South", this.softKeys);
    }

    /**
     * The list the popup menu shows the commands in.
     */
    protected ItemList createCommandList(Vector commands) {
        return new ItemList(commands);
    }

    /**
     * Shows the popup menu over the lower part of the screen and returns the chosen command.
     */
    protected MenuCommand showWindow(Window window) {
        // Leaves a quarter of the width free on the left: 60 of 240.
        int left = (int) (this.getWidth() * 0.25f);
        int right = 0;
        // Left-handed mirrors the free margin to the right.
        if (isLeftHanded()) {
            right = left;
            left = 0;
        }
        // The window's top is at half the screen height.
        return window.show(this.getHeight() / 2, 0, left, right, true);
    }

    /**
     * Delivers a command to the screen's ActionHandlers.
     */
    public static void invoke(MenuController form, MenuCommand command) {
        form.actionCommand(command);
    }

    void actionCommand(MenuCommand command) {
        // The click command on a focused button clicks it directly and reaches no listener. With a
        // text box focused, it goes to the listeners.
        if (command == this.clickCommand && this.focused instanceof ActionButton) {
            ((ActionButton) this.focused).click();
            return;
        }
        this.listeners.fireAction(new CommandEvent(command));
    }

    /**
     * Fire is a soft key, so while a text box or a button placed on a page has the focus the soft
     * keys offer its click: command 300, with which the pages open the editor of the focused text
     * box; a button is clicked. Lists and pagers have their pages' own commands.
     */
    private void offerClick(Component c) {
        // The old click command is always removed first, so at most one is on the bar, including
        // when c is null.
        if (this.clickCommand != null) this.removeCommand(this.clickCommand);
        // Only a ScreenContainer offers the click.
        if (!(this instanceof ScreenContainer)) return;
        String label = null;
        // Only an editable text box gets Edit. A read-only one gets no command.
        if (c instanceof InputBox && ((TextArea) c).isEditable()) label = Toolkit.getInstance().getString("edit", "Edit");
        else if (c instanceof ActionButton && c.isEnabled() && !(c.getParent() instanceof ClipList)
                && !(c.getParent() instanceof PageNavigator)) label = Toolkit.getInstance().getString("select", "Select");
        if (label == null) return;
        // A new command each time. actionCommand compares by identity, so an earlier one no longer
        // clicks.
        this.clickCommand = new MenuCommand(label, 300);
        this.addCommand(this.clickCommand);
    }

    public static SoftKeyMenu getSoftKeyMenu(MenuController form) {
        return form.softKeys;
    }

    /**
     * Marks the screen as lying under a window.
     */
    public static void setWindowVisible(MenuController form, boolean visible) {
        form.tinted = visible;
    }

    public static boolean isLeftHanded() {
        return false;
    }

    public static boolean isLandscape() {
        AppRuntime runtime = AppRuntime.getInstance();
        return runtime.getScreenWidth() > runtime.getScreenHeight();
    }

    public Component getFocused() {
        return this.focused;
    }

    /**
     * Moves the focus; both components' focus listeners are told, once both have their new state,
     * so that a listener sees where the focus went. A title scrolling on the old one stops, and a
     * long one on the new one starts.
     */
    public void setFocus(Component c) {
        if (c == this.focused) return;
        Component old = this.focused;
        // Set before the old component loses focus, so a listener calling getFocused already sees
        // c.
        this.focused = c;
        if (old != null) old.setFocused(false);
        if (c != null) c.setFocused(true);
        if (old != null) {
            if (old instanceof TextItem && ((TextItem) old).isScrolling()) ((TextItem) old).stopScroll();
            old.fireFocusChanged();
            old.repaint();
        }
        // Runs for null as well, which removes the old click command.
        this.offerClick(c);
        if (c != null) {
            c.fireFocusChanged();
            this.scrollToVisible(c);
            ScrollPainter painter = Toolkit.getInstance().getPainter();
            if (painter instanceof ItemPainter) ((ItemPainter) painter).bind(c);
            c.repaint();
        }
    }

    /**
     * Scrolls the outermost scrollable container that holds c, when the screen cuts it off, so
     * that c is in view; the content pane of a screen that is not scrollable stays.
     */
    private void scrollToVisible(Component c) {
        Panel scroller = null;
        // The last scrollable panel found is the outermost one below this screen.
        for (Panel p = c.getParent(); p != null && p != this; p = p.getParent()) {
            if (p.isScrollable()) scroller = p;
        }
        if (scroller == null) return;
        int top = scroller.getAbsoluteY();
        int bottom = top + scroller.getHeight();
        for (Panel p = scroller.getParent(); p != null && p != this; p = p.getParent()) {
            // Every enclosing panel can cut the visible bottom.
            bottom = Math.min(bottom, p.getAbsoluteY() + p.getHeight());
        }
        int visible = bottom - top;
        if (visible <= 0) return;
        // y is c's top within the scroller's content. With top 20, c on screen at 150, scrollY 40,
        // visible 100 and height 30: y is 170 and scrollY becomes 100.
        int y = c.getAbsoluteY() - top + scroller.getScrollY();
        int scrollY = scroller.getScrollY();
        if (y + c.getHeight() > scrollY + visible) scrollY = y + c.getHeight() - visible;
        // The top check runs last, so an item taller than the view shows its top.
        if (y < scrollY) scrollY = y;
        // Never scrolls above 0.
        scroller.setScrollY(Math.max(0, scrollY));
    }

    /**
     * The focusable components in layout order, containers before their children. One the
     * layout gave no width is not shown and is left out (SearchBox's own text field).
     */
    private void collectFocusable(Panel parent, Vector out) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            Component c = parent.getChild(i);
            // A hidden component's children are skipped too.
            if (!c.isVisible()) continue;
            if (c.isFocusable() && c.getWidth() > 0) out.addElement(c);
            // Panels are searched even when they were left out for width 0.
            if (c instanceof Panel) this.collectFocusable((Panel) c, out);
        }
    }

    /**
     * The focusable components from the top of the page down, as the arrows go through them;
     * those level with each other keep their layout order.
     */
    private Vector focusOrder() {
        Vector order = new Vector();
        this.collectFocusable(this.content, order);
        // A stable insertion sort by page y. It moves only past strictly greater y, so level
        // components keep layout order.
        for (int i = 1; i < order.size(); i++) {
            Component c = (Component) order.elementAt(i);
            int j = i;
            while (j > 0 && pageY((Component) order.elementAt(j - 1)) > pageY(c)) j--;
            if (j < i) {
                order.removeElementAt(i);
                order.insertElementAt(c, j);
            }
        }
        return order;
    }

    /**
     * The top of a component in the page as laid out, before any scrolling.
     */
    private static int pageY(Component c) {
        int y = 0;
        for (Component k = c; k != null; k = k.getParent()) y += k.getY();
        return y;
    }

    /**
     * The component the arrow with this game action moves the focus to: a link set on the
     * focused component, else the next (down, right) or previous (up, left) one from the top of
     * the page down.
     */
    private Component findNextFocus(int action) {
        Component link = null;
        if (this.focused != null) {
            if (action == Canvas.UP) link = this.focused.getNextFocusUp();
            else if (action == Canvas.DOWN) link = this.focused.getNextFocusDown();
            else if (action == Canvas.LEFT) link = this.focused.getNextFocusLeft();
            else if (action == Canvas.RIGHT) link = this.focused.getNextFocusRight();
        }
        // A set link wins, even if its component is hidden or not focusable.
        if (link != null) return link;

        Vector order = this.focusOrder();
        if (order.size() == 0) return null;
        int index = order.indexOf(this.focused);
        // With nothing focused, or the focus outside the order, any arrow goes to the first.
        if (index < 0) return (Component) order.elementAt(0);
        int next = (action == Canvas.UP || action == Canvas.LEFT) ? index - 1 : index + 1;
        if (next < 0 || next >= order.size()) {
            // At either end without wrap there is no target, and handleKey hands the key to the
            // focused component.
            if (!this.isWrapAround()) return null;
            // When wrapping, -1 becomes the last index and size becomes 0.
            next = (next + order.size()) % order.size();
        }
        return (Component) order.elementAt(next);
    }

    /**
     * Key pressed: soft keys go to the bar, keys to a shown popup, arrows move the focus, and
     * what is left goes to the focused component.
     */
    public void handleKey(int code) {
        AppRuntime runtime = AppRuntime.getInstance();
        int action = runtime.getGameAction(code);
        // Soft keys are checked first, so they still work while a popup is shown. Fire counts as
        // one when the runtime says so.
        if (isSoftKey(code) || (action == Canvas.FIRE && runtime.isFireSoftKey())) {
            this.softKeys.handleKeyPressed(code);
            return;
        }
        if (this.popup != null) {
            this.popup.keyPressed(code);
            return;
        }
        if (action == Canvas.UP || action == Canvas.DOWN || action == Canvas.LEFT || action == Canvas.RIGHT) {
            Component next = this.findNextFocus(action);
            // A focused list gets its arrows only when the focus cannot move, at an end without
            // wrap.
            if (next != null && next != this.focused) {
                this.setFocus(next);
                return;
            }
        }
        if (this.focused != null) this.focused.keyPressed(code);
    }

    public void handleKeyReleased(int code) {
        AppRuntime runtime = AppRuntime.getInstance();
        int action = runtime.getGameAction(code);
        if (isSoftKey(code) || (action == Canvas.FIRE && runtime.isFireSoftKey())) {
            this.softKeys.handleKeyReleased(code);
            return;
        }
        if (this.popup != null) {
            this.popup.keyReleased(code);
            return;
        }
        // An arrow that moved the focus is released on the newly focused component.
        if (this.focused != null) this.focused.keyReleased(code);
    }

    private static boolean isSoftKey(int code) {
        return code == KEY_CENTER || code == KEY_RIGHT || code == KEY_RIGHT_ALT || code == KEY_LEFT
                || code == KEY_CLEAR || code == KEY_CLEAR_ALT;
    }

    public void register(Drawable d) {
        // No duplicates, so animate steps each drawable once.
        if (!this.animated.contains(d)) this.animated.addElement(d);
    }

    public void unregisterDrawable(Drawable d) {
        this.animated.removeElement(d);
    }

    /**
     * One animation step of every registered drawable; repaints when one of them changed.
     */
    public boolean animate() {
        boolean changed = super.animate();
        for (int i = 0; i < this.animated.size(); i++) {
            // Every drawable is stepped, even after one has changed.
            if (((Drawable) this.animated.elementAt(i)).stepAnimation()) changed = true;
        }
        if (changed) this.repaint();
        return changed;
    }

    /**
     * The popup gets the keys until hidden.
     */
    public void showPopup(Component c) {
        this.popup = c;
        // The popup must also be a Drawable. It is registered so it animates, and hidePopup undoes
        // both.
        this.register(c);
        this.repaint();
    }

    public void hidePopup(Drawable d) {
        this.unregisterDrawable(d);
        // popup is cleared only when it is the one being hidden.
        if (this.popup == d) this.popup = null;
        this.repaint();
    }

    public int getContentWidth() {
        return this.content.getWidth();
    }

    public int getViewportHeight() {
        return this.content.getHeight();
    }

    /**
     * Sizes the screen to the display, lays it out and focuses the first focusable component.
     */
    void prepare() {
        AppRuntime runtime = AppRuntime.getInstance();
        this.setX(0);
        this.setY(0);
        // Sized before relayout so the layout uses the current display size.
        this.setWidth(runtime.getScreenWidth());
        this.setHeight(runtime.getScreenHeight());
        this.relayout();
        this.attach();
        // An existing focus is kept across shows.
        if (this.focused == null) {
            Vector order = new Vector();
            this.collectFocusable(this.content, order);
            // Picks the first in layout order, not focusOrder's top-down order.
            if (order.size() > 0) this.setFocus((Component) order.elementAt(0));
        }
    }

    public void show() {
        this.prepare();
        AppRuntime.getInstance().show(this);
        this.repaint();
    }

    public void refresh() {
        this.setDirty(true);
        this.relayout();
        this.repaint();
    }

    public boolean needsFlush() {
        return true;
    }

    public void onIdle(int interval) {
    }

    public void paint(DrawContext g) {
        ComponentStyle s = this.getStyle();
        // A transparent style paints no background, so what was there before shows.
        if (s.getOpacity() > 0) {
            g.setColor(s.getBackColor());
            g.fillRect(this.getX(), this.getY(), this.getWidth(), this.getHeight());
        }
        super.paint(g);
        if (this.overlay != null) {
            // The overlay is painted after the children, over them.
            this.overlay.paint(g, new ClipRect(this.getX(), this.getY(), this.getWidth(), this.getHeight()));
        }
        if (this.tinted) {
            // The tint goes last, over the content and the overlay.
            g.fillRectAlpha(this.getX(), this.getY(), this.getWidth(), this.getHeight(), (byte) 0x60);
        }
    }
}
