package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.midlet.MIDlet;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.DeviceFactory;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

/**
 * Focus, soft keys and windows, through the real widgets: keys go to the screen shown last, on
 * the event thread, as AppRuntime hands on the canvas's keys.
 */
public class WidgetToolkitKeysTest {
    /** MicroEmulator's default device (a touch screen, so the soft-key bar has three buttons). */
    private static final int SOFT_LEFT = -6, SOFT_RIGHT = -7, UP = -1, DOWN = -2, FIRE = -5;

    /**
     * Set once the runtime has started; the method is synchronized, so two callers cannot both
     * start it.
     */
    private static boolean started;

    /**
     * The desktop device without a window, then what YkMidlet.init sets up before its first
     * screen. The MIDlet is made on a thread of its own, so that the MIDlet this thread sees (that
     * of the whole program's tests) stays as it is.
     */
    @BeforeClass
    public static synchronized void startRuntime() throws InterruptedException {
        // A device of its own each time: another test may have installed (and so destroyed) one.
        EmulatorContext context = new EmulatorContext() {
            private final DisplayComponent component = new NoUiDisplayComponent();
            private final InputMethod input = new J2SEInputMethod();
            // The display is given this context.
            private final DeviceDisplay display = new J2SEDeviceDisplay(this);
            private final FontManager fonts = new J2SEFontManager();

            public DisplayComponent getDisplayComponent() {
                return component;
            }

            public InputMethod getDeviceInputMethod() {
                return input;
            }

            public DeviceDisplay getDeviceDisplay() {
                return display;
            }

            public FontManager getDeviceFontManager() {
                return fonts;
            }

            public InputStream getResourceAsStream(String name) {
                return WidgetToolkitKeysTest.class.getResourceAsStream(name);
            }

            public boolean platformRequest(String url) {
                return false;
            }
        };
        // The device is replaced even when the runtime is already up, because this runs before the
        // started check.
        J2SEDevice device = new J2SEDevice();
        device.init(context);
        DeviceFactory.setDevice(device);
        if (started) {
            return;
        }
        started = true;
        // The join makes the runtime ready before any test runs.
        Thread t = new Thread() {
            public void run() {
                MIDlet midlet = new MIDlet() {
                    protected void startApp() {
                    }

                    protected void pauseApp() {
                    }

                    protected void destroyApp(boolean unconditional) {
                    }
                };
                KeyInputCanvas.setInstance(new KeyInputCanvas());
                StyleFactory.setInstance(new ViewFactory());
                AppRuntime.init(midlet);
                // With this on, FIRE fires the first command, as the soft-key test expects.
                AppRuntime.getInstance().setFireSoftKey(true);
            }
        };
        t.start();
        t.join();
    }

    /** Runs the task on the event thread and waits for it; everything queued before has run. */
    private static void onEventThread(final Runnable task) throws InterruptedException {
        // The array is both the flag and the lock. The finally block sets it even if the task
        // throws, so the caller never hangs.
        final boolean[] done = new boolean[1];
        AppRuntime.getInstance().runOnEventThread(new Runnable() {
            public void run() {
                try {
                    task.run();
                } finally {
                    synchronized (done) {
                        done[0] = true;
                        done.notifyAll();
                    }
                }
            }
        });
        synchronized (done) {
            // The loop guards against a spurious wakeup.
            while (!done[0]) {
                done.wait();
            }
        }
    }

    private static void sync() throws InterruptedException {
        onEventThread(new Runnable() {
            public void run() {
            }
        });
    }

    /**
     * The sync makes the screen current before any key is pressed.
     */
    private static void show(MenuController screen) throws InterruptedException {
        screen.show();
        sync();
    }

    /** A press and its release, handled by the screen shown last, on the event thread. */
    private static void press(final int keyCode) throws InterruptedException {
        onEventThread(new Runnable() {
            public void run() {
                MenuController screen = AppRuntime.getInstance().getCurrentScreen();
                // Press and release run in one task, so no other task runs between them.
                screen.handleKey(keyCode);
                screen.handleKeyReleased(keyCode);
            }
        });
    }

    private static ActionButton button(MenuController form, String label) {
        ActionButton b = new ActionButton(label, null);
        form.add(b);
        return b;
    }

    /** The ids of the commands the screen's handler gets, in order. */
    private static Vector recordCommands(MenuController form) {
        final Vector ids = new Vector();
        // ids is read only after a sync, once every delivery has run.
        form.addListener(new ActionHandler() {
            public void handle(CommandEvent e) {
                ids.addElement(new Integer(e.getCommand().getCommandId()));
            }
        });
        return ids;
    }

    @Test
    public void theKeyCanvasGivesItsNewSizeAfterTheSizeChanges() {
        KeyInputCanvas canvas = new KeyInputCanvas();
        int height = canvas.getHeight();
        DeviceDisplay display = DeviceFactory.getDevice().getDeviceDisplay();
        canvas.setFullScreenMode(true);
        // No window sends size changes, so the call is made by hand.
        canvas.sizeChanged(display.getFullWidth(), display.getFullHeight());
        assertEquals(display.getFullHeight(), canvas.getHeight());
        assertFalse(height == canvas.getHeight());
    }

    @Test(timeout = 10000)
    public void withoutLinksTheArrowsMoveTheFocusInLayoutOrder() throws InterruptedException {
        MenuController form = new MenuController();
        ActionButton a = button(form, "a");
        ActionButton b = button(form, "b");
        ActionButton c = button(form, "c");
        show(form);
        // The first button added has the focus when the screen shows.
        assertSame(a, form.getFocused());

        press(DOWN);
        assertSame(b, form.getFocused());
        press(DOWN);
        assertSame(c, form.getFocused());
        press(UP);
        assertSame(b, form.getFocused());
        // Only one component holds the focus.
        assertFalse(a.isFocused() || c.isFocused());
    }

    @Test(timeout = 10000)
    public void anArrowFollowsTheLinkSetOnTheFocusedComponent() throws InterruptedException {
        MenuController form = new MenuController();
        ActionButton a = button(form, "a");
        button(form, "b");
        ActionButton c = button(form, "c");
        // Links are set only on a and c, so b is skipped both ways.
        a.setNextFocusDown(c);
        c.setNextFocusUp(a);
        show(form);

        press(DOWN);
        assertSame(c, form.getFocused());
        press(UP);
        assertSame(a, form.getFocused());
    }

    @Test(timeout = 10000)
    public void eachSoftKeyFiresItsCommandToTheScreensHandler() throws InterruptedException {
        MenuController form = new MenuController();
        form.addCommand(new MenuCommand("One", 1));
        form.addCommand(new MenuCommand("Two", 2));
        form.addCommand(new MenuCommand("Three", 3));
        Vector ids = recordCommands(form);
        show(form);

        // the earliest command is on the first button (fire), then the centre (left soft key),
        // then the right soft key
        press(SOFT_LEFT);
        press(SOFT_RIGHT);
        press(FIRE);
        // The pressing order left, right, fire gives the second, third and first command.
        assertEquals("[2, 3, 1]", ids.toString());
    }

    @Test(timeout = 10000)
    public void commandsFiredOffTheEventThreadAreEachDeliveredInOrder() throws InterruptedException {
        MenuController form = new MenuController();
        Vector ids = recordCommands(form);
        final Object gate = new Object();
        // While the test holds gate, the event thread blocks in the first task until both commands
        // are queued.
        synchronized (gate) {
            // the event thread waits here, so both deliveries are queued before either runs
            AppRuntime.getInstance().runOnEventThread(new Runnable() {
                public void run() {
                    synchronized (gate) {
                    }
                }
            });
            // invoke is called from the test thread, not the event thread.
            MenuController.invoke(form, new MenuCommand("One", 1));
            MenuController.invoke(form, new MenuCommand("Two", 2));
        }
        // gate is released by now; the sync waits for both deliveries.
        sync();
        assertEquals("[1, 2]", ids.toString());
    }

    @Test(timeout = 10000)
    public void aMode2TaskRunsOnTheEventThreadAndReturnsOnceDone() throws InterruptedException {
        final boolean[] onEventThread = new boolean[1];
        UiRunnable task = new UiRunnable(new Runnable() {
            public void run() {
                onEventThread[0] = AppRuntime.getInstance().isEventThread();
            }
        }, 2);
        // run is called from the test thread; it returns only after the body has run on the event
        // thread, so the flag is set when read.
        task.run();
        assertTrue(task.isDone() && onEventThread[0]);
    }

    @Test(timeout = 10000)
    public void aKeyPressedOnOneScreenAndReleasedOnTheNextDoesNotActThere() throws InterruptedException {
        // Queued keys go before the tasks of the event thread's next turn, not before a task
        // already taken in this one: a pause, not sync(), lets them through.
        show(new MenuController());
        // The press goes to the first screen; the pause lets it through before the next screen
        // shows.
        AppRuntime.getInstance().onKeyPressed(FIRE);
        Thread.sleep(100);
        MenuController next = new MenuController();
        next.addCommand(new MenuCommand("One", 1));
        Vector ids = recordCommands(next);
        show(next);

        // The release reaches the next screen, and without its press no command fires.
        AppRuntime.getInstance().onKeyReleased(FIRE);
        Thread.sleep(100);
        assertEquals("[]", ids.toString());
        AppRuntime.getInstance().onKeyPressed(FIRE);
        AppRuntime.getInstance().onKeyReleased(FIRE);
        Thread.sleep(100);
        assertEquals("[1]", ids.toString());
    }

    @Test(timeout = 10000)
    public void aWindowReturnsTheCommandChosenWithASoftKeyAndShowsTheScreenUnderItAgain()
            throws InterruptedException {
        MenuController form = new MenuController();
        show(form);
        final Window window = new Window();
        MenuCommand yes = new MenuCommand("Yes", 1);
        MenuCommand no = new MenuCommand("No", 2);
        window.addCommand(yes);
        window.addCommand(no);
        final MenuCommand[] chosen = new MenuCommand[1];
        // window.show blocks until a command is chosen, so it runs on a thread of its own while
        // the test polls for the window.
        Thread shower = new Thread() {
            public void run() {
                chosen[0] = window.show(40, 0, 0, 0, true);
            }
        };
        shower.start();
        while (AppRuntime.getInstance().getCurrentScreen() != window) {
            Thread.sleep(10);
        }

        // The left soft key is the centre button, which holds the second command, No.
        press(SOFT_LEFT);
        shower.join();
        assertSame(no, chosen[0]);
        // Closing the window shows the screen under it again.
        assertSame(form, AppRuntime.getInstance().getCurrentScreen());
    }

    @Test(timeout = 10000)
    public void aCommandChosenInTheMenuWindowReachesTheScreensHandlerAndTheWindowCloses()
            throws InterruptedException {
        MenuController form = new MenuController();
        for (int id = 1; id <= 4; id++) {
            form.addCommand(new MenuCommand("Command " + id, id));
        }
        Vector ids = recordCommands(form);
        show(form);

        // four commands on three buttons make the right soft key Menu; its window keeps the key
        // unhandled until it closes
        Thread opener = new Thread() {
            public void run() {
                try {
                    press(SOFT_RIGHT);
                } catch (InterruptedException e) {
                }
            }
        };
        // press waits for its task, which ends only when the menu closes, so it runs here and is
        // joined after FIRE.
        opener.start();
        // The window appears on the event thread, so the test polls for it.
        while (!(AppRuntime.getInstance().getCurrentScreen() instanceof Window)) {
            Thread.sleep(10);
        }
        // the list starts on the latest command, 4
        press(DOWN);
        press(FIRE);
        opener.join();

        assertEquals("[3]", ids.toString());
        assertSame(form, AppRuntime.getInstance().getCurrentScreen());
    }
}
