/*
 * Drives the running program end to end the way a user would, pressing keys and typing into the
 * system text box, then checks the results by reaching into the program's objects through
 * reflection. Every test starts from cleared record stores and a fresh launch past the notice to
 * the main screen. tearDown stops the program and clears the stores again, so no saved login
 * carries over between tests. The program's classes come from the MIDlet's own class loader, so
 * its types and fields are always looked up through appClass rather than named directly.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * Log in, register, my videos, log out, help and exit under MicroEmulator with the stand-in
 * server, by the keys: soft keys, arrows and the phone's own text box.
 */
public class AccountJobsTest {
    /**
     * Screen ids as the harness reports them for the forms and pages these tests wait on.
     */
    private static final int LOGIN_FORM = 134217739, AGREEMENT = 134217744, REGISTER_FORM = 134217738,
            MY_VIDEOS = 536870925, HELP = 5;

    private ProgramHarness harness;

    @Before
    public void setUp() throws Throwable {
        // Cleared before the launch as well, so a login saved by an earlier run cannot skip the
        // login form.
        ProgramHarness.clearRecordStores();
        harness = new ProgramHarness();
        harness.launch();
        assertTrue(harness.waitForScreen(ProgramHarness.NOTICE, 10000));
        harness.pressKey(ProgramHarness.SELECT);
        assertTrue(harness.waitForScreen(ProgramHarness.MAIN, 20000));
        Thread.sleep(500);
    }

    @After
    public void tearDown() {
        harness.stop();
        ProgramHarness.clearRecordStores();
    }

    @Test
    public void logInWithAnAccountOpensItsVideosAndThePagerTurnsThePage() throws Throwable {
        logIn("demo@example.com", "secret1");
        assertTrue(harness.waitForScreen(MY_VIDEOS, 20000));
        assertEquals(Boolean.TRUE, harness.appCallOnPlayer("isReady"));
        // The user name is kept for the next login, the password is not.
        assertTrue(stored(ProgramHarness.recordStores(), "@usrdemo@example.com"));
        assertFalse(stored(ProgramHarness.recordStores(), "secret1"));
        assertEquals(5, ((Vector) call(harness.appCallOnPlayer("getUserVideos"), "getVideos")).size());

        // Up from the first video reaches the pager's next arrow; its command asks for page 2.
        harness.pressKey(ProgramHarness.UP);
        choose("select");
        // The screen id is already MY_VIDEOS before the page turn, so the wait below would return
        // at once; the pause lets the second page arrive first.
        Thread.sleep(1000);
        assertTrue(harness.waitForScreen(MY_VIDEOS, 20000));
        Object page = harness.appCallOnPlayer("getUserVideos");
        assertEquals(2, ((Integer) call(page, "getCurrentPage")).intValue());
        assertEquals(2, ((Vector) call(page, "getVideos")).size());
    }

    @Test
    public void aWrongPasswordShowsTheFailureAndTheFormAgain() throws Throwable {
        logIn("demo@example.com", "wrong1");
        // The failed login comes back as a message dialog; after OK the login form is current
        // again and no session is ready.
        assertEquals(text("invalidIdPasswordNotice"), shownMessage());
        choose("ok");
        assertEquals(LOGIN_FORM, harness.currentId());
        assertEquals(Boolean.FALSE, harness.appCallOnPlayer("isReady"));
    }

    @Test
    public void theFormRefusesAnEmptyPasswordWithoutAsking() throws Throwable {
        chooseLabel(myVideosLabel());
        assertTrue(harness.waitForScreen(LOGIN_FORM, 10000));
        choose("edit");
        harness.typeText("demo@example.com");
        choose("login");
        assertEquals(text("invalidIdPasswordNotice"), shownMessage());
        choose("ok");
        assertEquals(LOGIN_FORM, harness.currentId());
    }

    @Test
    public void registerANewAccountThenItIsLoggedIn() throws Throwable {
        openRegisterForm();
        fillRegisterForm("new@example.com", "newpass1");
        // Success asks a yes/no question; yes goes straight to my videos, with the session ready
        // and the settings' user set to the new e-mail.
        assertEquals(text("registerSucceed"), shownMessage());
        choose("yes");
        assertTrue(harness.waitForScreen(MY_VIDEOS, 20000));
        assertEquals(Boolean.TRUE, harness.appCallOnPlayer("isReady"));
        assertEquals("new@example.com", call(harness.appCallOnPlayer("getSettings"), "getUser"));
    }

    @Test
    public void registerATakenEmailShowsWhyOnTheForm() throws Throwable {
        openRegisterForm();
        fillRegisterForm("demo@example.com", "newpass1");
        // The reason for a taken address is shown, and OK returns to the register form.
        assertEquals(text("registerFailReason1"), shownMessage());
        choose("ok");
        assertEquals(REGISTER_FORM, harness.currentId());
    }

    @Test
    public void logOutAsksThenTheMenuNoLongerOffersIt() throws Throwable {
        logIn("demo@example.com", "secret1");
        assertTrue(harness.waitForScreen(MY_VIDEOS, 20000));
        choose("back");
        assertTrue(harness.waitForScreen(ProgramHarness.MAIN, 10000));
        assertTrue(offered("logout"));

        // Log out first asks for confirmation; after yes the command is gone from the main screen
        // and the session is no longer ready.
        choose("logout");
        assertEquals(text("logout_confirm"), shownMessage());
        choose("yes");
        assertFalse(offered("logout"));
        assertEquals(Boolean.FALSE, harness.appCallOnPlayer("isReady"));
    }

    @Test
    public void helpShowsItsTabsAndNextMovesTheStripWithTheText() throws Throwable {
        choose("help");
        assertTrue(harness.waitForScreen(HELP, 10000));
        choose("next_page");
        // Both the tab control's index and its option strip's selected field move from the first
        // entry to 1.
        Object tabs = field(call(harness.app("unnamed.AppGlobals", "navigator"), "getCurrent"), "tabs");
        assertEquals(1, ((Integer) call(tabs, "getSelectedIndex")).intValue());
        Object strip = field(tabs, appClass("unnamed.OptionPanel"), "list");
        assertEquals(1, ((Integer) field(strip, "selected")).intValue());
    }

    @Test
    public void exitAsksThenEndsTheMidlet() throws Throwable {
        choose("exit");
        assertEquals(text("exit_confirm"), shownMessage());
        choose("yes");
        // Once the MIDlet has ended, the emulator's context reports its launcher again.
        assertTrue(MIDletBridge.getMIDletContext().isLauncher());
    }

    private void logIn(String email, String password) throws Throwable {
        chooseLabel(myVideosLabel());
        assertTrue(harness.waitForScreen(LOGIN_FORM, 10000));
        // Each edit opens the phone's text box on the focused field for typeText to fill; DOWN
        // then moves focus to the password field.
        choose("edit");
        harness.typeText(email);
        harness.pressKey(ProgramHarness.DOWN);
        choose("edit");
        harness.typeText(password);
        choose("login");
    }

    /** The login form's "register for free" button, then the agreement's accept. */
    private void openRegisterForm() throws Throwable {
        chooseLabel(myVideosLabel());
        assertTrue(harness.waitForScreen(LOGIN_FORM, 10000));
        // Two DOWNs move focus past the password field to the button.
        harness.pressKey(ProgramHarness.DOWN);
        harness.pressKey(ProgramHarness.DOWN);
        choose("select");
        assertTrue(harness.waitForScreen(AGREEMENT, 10000));
        choose("accept");
        assertTrue(harness.waitForScreen(REGISTER_FORM, 10000));
    }

    private void fillRegisterForm(String email, String password) throws Throwable {
        choose("edit");
        harness.typeText(email);
        harness.pressKey(ProgramHarness.DOWN);
        choose("edit");
        harness.typeText(password);
        harness.pressKey(ProgramHarness.DOWN);
        choose("edit");
        harness.typeText(password);
        choose("register");
    }

    /**
     * Runs the command with this text: its soft key when it has one (fire, left, right), else
     * through the menu list.
     */
    private void choose(String key) throws Throwable {
        chooseLabel(text(key));
    }

    private void chooseLabel(String label) throws Throwable {
        // The canvas drops a soft key pressed within a second of the same one.
        Thread.sleep(400);
        // Button i is pressed with keys[i]; more than three buttons would run past this array.
        int[] keys = { ProgramHarness.SELECT, ProgramHarness.SOFT_LEFT, ProgramHarness.SOFT_RIGHT };
        Object[] buttons = (Object[]) invoke(softKeys(screen()), "getButtons");
        for (int i = 0; i < buttons.length; i++) {
            if (label.equals(invoke(buttons[i], "getText"))) {
                harness.pressKey(keys[i]);
                return;
            }
        }
        // When no button carries the label, the right soft key opens the menu, whose list takes
        // focus, and DOWN steps through at most 12 entries until the selected one has the label;
        // the assert fails otherwise.
        harness.pressKey(ProgramHarness.SOFT_RIGHT);
        Object list = invoke(screen(), "getFocused");
        for (int i = 0; i < 12 && !label.equals(String.valueOf(invoke(list, "getSelected"))); i++) {
            harness.pressKey(ProgramHarness.DOWN);
        }
        assertEquals(label, String.valueOf(invoke(list, "getSelected")));
        harness.pressKey(ProgramHarness.SELECT);
    }

    /** The text of the main screen's my-videos command, id 4. */
    private String myVideosLabel() throws Throwable {
        // String.valueOf of a command gives its label, which offered also relies on; an
        // AssertionError follows when no command has id 4.
        Vector commands = (Vector) field(softKeys(screen()), "commands");
        for (int i = 0; i < commands.size(); i++) {
            if (((Integer) invoke(commands.elementAt(i), "getCommandId")).intValue() == 4) {
                return String.valueOf(commands.elementAt(i));
            }
        }
        throw new AssertionError("no my-videos command");
    }

    /** True when a command with this text is on the soft keys or in their menu. */
    private boolean offered(String key) throws Throwable {
        // Compares the translated text with each command's string form in the soft-key
        // controller's command list.
        Vector commands = (Vector) field(softKeys(screen()), "commands");
        for (int i = 0; i < commands.size(); i++) {
            if (text(key).equals(String.valueOf(commands.elementAt(i)))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The text of the message dialog, once one is on the screen. While a page shows one from a
     * result, the navigator is held, so the page id is read only after it is closed.
     */
    private String shownMessage() throws Throwable {
        // Polls every 50 ms for up to 20 s; the assert fails when no message window appears in
        // that time.
        long end = System.currentTimeMillis() + 20000;
        while (!isDialog(screen()) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertTrue(isDialog(screen()));
        // A short pause before the text is read; message is a static field, hence the null target.
        Thread.sleep(300);
        return (String) field(null, appClass("unnamed.MessageDialog"), "message");
    }

    /**
     * isInstance uses the class from the program's loader; the same name loaded by the test's own
     * loader would never match.
     */
    private static boolean isDialog(Object screen) throws Exception {
        return appClass("unnamed.MessageWindow").isInstance(screen);
    }

    /**
     * Looks up the translated string for key through the program's Resources table, the same text
     * the screens show.
     */
    private String text(String key) throws Throwable {
        return (String) invoke(harness.app("unnamed.Resources", "strings"), "getString", key);
    }

    private Object screen() throws Throwable {
        return call(harness.appCall("unnamed.AppRuntime", "getInstance"), "getCurrentScreen");
    }

    /**
     * softKeys is declared on MenuController, and getDeclaredField does not see inherited fields,
     * so that class is named explicitly.
     */
    private Object softKeys(Object screen) throws Throwable {
        return field(screen, appClass("unnamed.MenuController"), "softKeys");
    }

    private static Class appClass(String name) throws ClassNotFoundException {
        return MIDletBridge.getCurrentMIDlet().getClass().getClassLoader().loadClass(name);
    }

    private static Object call(Object target, String method) throws Throwable {
        return ProgramHarness.call(target, method);
    }

    /** A method of the program's, public or not, through a method handle. */
    private static Object invoke(Object target, String name, Object... args) throws Throwable {
        // Walks from the runtime class up through its superclasses; the first method with the
        // right name and argument count wins, with no check of parameter types.
        for (Class k = target.getClass(); k != null; k = k.getSuperclass()) {
            for (Method m : k.getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                    // The receiver goes first in the argument list that an unreflected instance
                    // method expects.
                    Object[] all = new Object[args.length + 1];
                    all[0] = target;
                    System.arraycopy(args, 0, all, 1, args.length);
                    return MethodHandles.privateLookupIn(k, MethodHandles.lookup()).unreflect(m)
                            .invokeWithArguments(all);
                }
            }
        }
        throw new NoSuchMethodException(name);
    }

    /** True when a file in this folder, or below it, holds the text. */
    private static boolean stored(File dir, String text) throws IOException {
        File[] files = dir.listFiles();
        // listFiles returns null for a folder it cannot read, which ends the loop with nothing
        // found.
        for (int i = 0; files != null && i < files.length; i++) {
            // ISO-8859-1 maps each byte to one char, so plain ASCII text is found even inside
            // binary record data.
            if (files[i].isDirectory() ? stored(files[i], text)
                    : new String(Files.readAllBytes(files[i].toPath()), "ISO-8859-1").contains(text)) {
                return true;
            }
        }
        return false;
    }

    private static Object field(Object target, String name) throws Throwable {
        // Only fields declared on the object's own runtime class are found; inherited ones need
        // the three-argument form.
        return field(target, target.getClass(), name);
    }

    private static Object field(Object target, Class c, String name) throws Throwable {
        // A null target reads a static field.
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }
}
