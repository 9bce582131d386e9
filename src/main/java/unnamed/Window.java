package unnamed;

/**
 * A dialog over the current screen. show() blocks until a command is chosen (a soft key, or
 * setSelection) and returns it; the screen under it stays painted behind.
 */
public class Window extends MenuController implements AreaPainter {
    private MenuController previous;
    private MenuCommand selection;
    /**
     * Starts true, so a window that was never shown reports isReady.
     */
    private boolean disposed = true;
    private boolean modal = true;
    private boolean dismissable = true;
    private Transition showTransition;
    private Transition hideTransition;

    /**
     * A window is as wide as the display from the start, so its content can be laid out to it.
     */
    public Window() {
        super();
        // Starts at the full screen width.
        setWidth(AppRuntime.getInstance().getScreenWidth());
    }

    protected String getTypeName() {
        return "Dialog";
    }

    /**
     * The style of the window's frame.
     */
    public void setFrameStyle(ComponentStyle style) {
        this.setLayoutData(style);
    }

    public ComponentStyle getContentStyle() {
        return this.getStyle();
    }

    public ComponentStyle getHeaderStyle() {
        return this.getHeader().getStyle();
    }

    public void setModal(boolean modal) {
        this.modal = modal;
    }

    public void setDismissable(boolean dismissable) {
        this.dismissable = dismissable;
    }

    public void setShowTransition(Transition transition) {
        this.showTransition = transition;
    }

    public void setHideTransition(Transition transition) {
        this.hideTransition = transition;
    }

    /**
     * The command of the back key.
     */
    public void setPrimaryCommand(MenuCommand command) {
        // The back key's command is also what the menu's select uses.
        this.selectCommand = command;
    }

    public int getButtonCount() {
        return getSoftKeyMenu(this).getButtons().length;
    }

    public ActionButton getButton(int i) {
        return getSoftKeyMenu(this).getButtons()[i];
    }

    /**
     * True once the window is closed.
     */
    public boolean isReady() {
        return this.disposed;
    }

    /**
     * Shows the window centred on the screen.
     */
    public void show() {
        AppRuntime runtime = AppRuntime.getInstance();
        Size size = this.getPreferredSize();
        int h = Math.min(size.getHeight(), runtime.getScreenHeight());
        int w = Math.min(size.getWidth(), runtime.getScreenWidth());
        // Centred, and the gaps go in twice as top/bottom and left/right. With a 240x320 screen
        // and a 200x100 window, top is 110 and left is 20.
        int top = (runtime.getScreenHeight() - h) / 2;
        int left = (runtime.getScreenWidth() - w) / 2;
        this.show(top, top, left, left, true);
    }

    /**
     * Shows the window with the given gaps to the screen edges and waits, when modal, until it
     * closes. Returns the chosen command, or null.
     */
    public MenuCommand show(int top, int bottom, int left, int right, boolean withTitle) {
        AppRuntime runtime = AppRuntime.getInstance();
        this.getHeader().setVisible(withTitle);
        this.previous = runtime.getCurrentScreen();
        // A window shown over itself must not paint or restore itself as the screen underneath.
        if (this.previous == this) this.previous = null;
        // Cleared on every show, so a non-modal show, or one closed without a command, returns
        // null.
        this.selection = null;
        this.disposed = false;
        this.prepare();
        // The window grows upwards until its title, content and soft keys fit.
        int room = runtime.getScreenHeight() - bottom - this.getPreferredHeight();
        if (top > room) top = Math.max(0, room);
        this.setX(left);
        this.setY(top);
        this.setWidth(runtime.getScreenWidth() - left - right);
        this.setHeight(runtime.getScreenHeight() - top - bottom);
        this.relayout();
        AreaPainter background = this.getStyle().getBackgroundPainter();
        // The window becomes its own background painter so that the screen under it is painted
        // first. The old painter, or the window itself when there was none, goes to the blocking
        // runnable.
        this.getStyle().setBackgroundPainter(this);
        runtime.show(this);
        this.repaint();
        if (this.modal) {
            // Blocks here until dispose wakes the waiters on AppRuntime.lock.
            runtime.invokeAndBlock(new UiRunnable(this, background == null ? this : background));
        }
        return this.selection;
    }

    /**
     * Closes the window and shows the screen under it again.
     */
    public void dispose() {
        // A second dispose does nothing.
        if (this.disposed) return;
        this.disposed = true;
        if (this.previous != null) {
            this.previous.show();
            // Cleared so the closed window no longer holds the screen under it.
            this.previous = null;
        }
        synchronized (AppRuntime.lock) {
            // Wakes the show that is blocked in invokeAndBlock.
            AppRuntime.lock.notifyAll();
        }
    }

    /**
     * Records the chosen command and closes the window.
     */
    public void setSelection(MenuCommand command) {
        // The selection is stored before dispose wakes show, so show returns it.
        this.selection = command;
        this.dispose();
    }

    void actionCommand(MenuCommand command) {
        // The superclass handles the command first; then every command closes the window.
        super.actionCommand(command);
        this.setSelection(command);
    }

    /**
     * Paints the screen under the window, then the window's own background.
     */
    public void paint(DrawContext g, ClipRect rect) {
        // rect is not used: the whole screen underneath is painted.
        if (this.previous != null) this.previous.paint(g);
    }

    public void paint(DrawContext g) {
        // After show, this painter is the window itself, so the screen under it is drawn before
        // the window's own content.
        if (this.getStyle().getBackgroundPainter() != null) {
            this.getStyle().getBackgroundPainter().paint(g, new ClipRect(0, 0, this.getWidth(), this.getHeight()));
        }
        super.paint(g);
    }
}
