package unnamed;

import java.util.Vector;

import javax.microedition.midlet.MIDlet;

/**
 * The event thread. Keys from KeyInputCanvas, posted tasks and the Style's paint queue are handled
 * on it one at a time, for the screen shown last.
 */
public final class AppRuntime implements Runnable {
    /** Shared with Style: enqueuePaint, runOnEventThread and the keys notify it. */
    public static final Object lock = new Object();

    /**
     * Built at class load; init must run before any method that uses style.
     */
    private static AppRuntime instance = new AppRuntime();

    private Style style;
    private Thread eventThread;
    private MenuController current;
    // the screen that got the last key press; a release goes only to it
    private MenuController pressed;
    /**
     * Both queues are guarded by lock; next() takes entries out one at a time.
     */
    private Vector tasks = new Vector();
    // int[] {1 pressed or 0 released, key code}
    private Vector keys = new Vector();
    private boolean fireSoftKey;

    private AppRuntime() {
    }

    /**
     * Builds the Style, which makes KeyInputCanvas the current Displayable, and starts the event
     * thread.
     */
    public static void init(MIDlet midlet) {
        // Set before the Style is built, so its enqueuePaint notifies the monitor this thread
        // waits on.
        Style.setLock(lock);
        instance.style = StyleFactory.getInstance().createStyle();
        instance.style.bindTarget(midlet);
        instance.style.setPainter(new DrawContext(instance.style.getScreenGraphics()));
        // eventThread is assigned before start, so isEventThread holds from the thread's first
        // step.
        instance.eventThread = new Thread(instance, "EDT");
        instance.eventThread.start();
    }

    public static AppRuntime getInstance() {
        return instance;
    }

    /**
     * Hands the text of a finished edit to the text area it came from.
     */
    public static void saveText(Object item, String text) {
        if (item instanceof TextArea) {
            ((TextArea) item).onEditComplete(text);
        }
    }

    /**
     * Nothing to do: init(MIDlet) has run before any page is built.
     */
    public final void initialize() {
    }

    /**
     * True makes the fire key a soft key, debounced like the others.
     */
    public final void setFireSoftKey(boolean enabled) {
        fireSoftKey = enabled;
    }

    public final boolean isFireSoftKey() {
        return fireSoftKey;
    }

    public final boolean isTouch() {
        return style.isTouchEnabled();
    }

    /**
     * The game action of a key, or 0 for a code the canvas does not know.
     */
    public final int getGameAction(int keyCode) {
        try {
            return KeyInputCanvas.getInstance().getGameAction(keyCode);
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    public final void onKeyPressed(int keyCode) {
        addKey(1, keyCode);
    }

    public final void onKeyReleased(int keyCode) {
        addKey(0, keyCode);
    }

    private void addKey(int type, int keyCode) {
        // Keys are only queued here and handled on the event thread, in arrival order.
        synchronized (lock) {
            keys.addElement(new int[] {type, keyCode});
            lock.notify();
        }
    }

    public final void onSizeChanged(int width, int height) {
        // Only the width goes to the Style.
        style.onSizeChanged(width);
        MenuController screen = current;
        if (screen != null) {
            style.enqueuePaint(screen);
        }
    }

    /**
     * Makes the screen the one that gets keys and paints. Off the event thread the call is posted
     * to it.
     */
    public final void show(MenuController screen) {
        // Posted instead; current changes only when the event thread runs the posted task.
        if (!isEventThread()) {
            runOnEventThread(new UiRunnable(screen, null));
            return;
        }
        current = screen;
        style.setHost(screen);
        style.enqueuePaint(screen);
    }

    public final MenuController getCurrentScreen() {
        return current;
    }

    public final boolean isEventThread() {
        return Thread.currentThread() == eventThread;
    }

    public final void runOnEventThread(Runnable task) {
        synchronized (lock) {
            tasks.addElement(task);
            lock.notify();
        }
    }

    /**
     * Runs the task on another thread and returns when it is done. On the event thread, events
     * keep being handled meanwhile, so a modal window can wait for its keys.
     */
    public final void invokeAndBlock(Runnable task) {
        // Off the event thread the task runs on the caller's own thread.
        if (!isEventThread()) {
            task.run();
            return;
        }
        UiRunnable wrapper = new UiRunnable(task, 0);
        new Thread(wrapper).start();
        // Polls the wrapper; each pass waits at most 50 ms and handles keys, tasks and paints, so
        // a handler reached here can itself nest another invokeAndBlock.
        while (!wrapper.isDone()) {
            waitForEvents();
            handleEvents();
        }
    }

    public final int getScreenWidth() {
        return style.getWidth();
    }

    public final int getScreenHeight() {
        return style.getHeight();
    }

    public final Style getFontEngine() {
        return style;
    }

    public final Style getPainter() {
        return style;
    }

    // Style's origin helpers have no caller; nothing here moves the origin.
    public final void setOrigin(int[] x, int[] y) {
    }

    public final void translateOrigin(int[] x, int[] y) {
    }

    public final void clipOrigin(int[] x, int[] y) {
    }

    public final void run() {
        while (true) {
            waitForEvents();
            handleEvents();
        }
    }

    /**
     * Sleeps until something is queued, at most 50 ms so that animations go on.
     */
    private void waitForEvents() {
        synchronized (lock) {
            // The check and the wait share the lock, so a notify from addKey or runOnEventThread
            // cannot fall between them.
            if (keys.isEmpty() && tasks.isEmpty() && !style.hasPendingPaint()) {
                try {
                    lock.wait(50L);
                } catch (InterruptedException e) {
                }
            }
        }
    }

    private void handleEvents() {
        int[] key;
        // All queued keys first, then all tasks, then one animation step and paint flush.
        while ((key = (int[]) next(keys)) != null) {
            MenuController screen = current;
            try {
                // A press records the screen; a release is dropped when the screen changed since,
                // so a new screen never gets a lone release.
                if (screen != null && key[0] == 1) {
                    pressed = screen;
                    screen.handleKey(key[1]);
                } else if (screen != null && screen == pressed) {
                    screen.handleKeyReleased(key[1]);
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        Runnable task;
        while ((task = (Runnable) next(tasks)) != null) {
            try {
                task.run();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        try {
            MenuController screen = current;
            // true from animate() means something moved and the screen needs painting.
            if (screen != null && screen.animate()) {
                style.enqueuePaint(screen);
            }
            style.flushQueue();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Removes and returns the head under the lock; null when the queue is empty.
     */
    private static Object next(Vector queue) {
        synchronized (lock) {
            if (queue.isEmpty()) {
                return null;
            }
            Object o = queue.elementAt(0);
            queue.removeElementAt(0);
            return o;
        }
    }
}
