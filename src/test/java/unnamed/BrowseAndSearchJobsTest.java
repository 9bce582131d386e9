/*
 * Drives the program's main, channel and search screens under MicroEmulator through a
 * ProgramHarness: each test presses keys, then reads the app's widget tree by reflection to check
 * focus, row texts, soft-key labels and paging. Every test gets a new harness, and record stores
 * are cleared before and after it, so no test sees data stored by another. App classes are loaded
 * through the running MIDlet's class loader (appClass), so isInstance checks and field lookups run
 * against the same classes as the objects on screen. Screen changes and network loads are awaited
 * by polling up to a deadline rather than by fixed sleeps.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.invoke.MethodHandles;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * The main screen, browsing a channel and a search, under MicroEmulator with the stand-in
 * server's data (stubs/standin/videos.txt).
 */
public class BrowseAndSearchJobsTest {
    /**
     * Screen ids that waitForScreen compares against for the channel page and the search-results
     * page; they are used only by value.
     */
    private static final int CHANNEL = 536870927, SEARCH = 536870931;

    /**
     * Created in setUp and stopped in tearDown; every helper below reaches the running app through
     * it.
     */
    private ProgramHarness harness;

    @Before
    public void setUp() throws Throwable {
        // Clearing before the harness is built means the program starts with no state stored by an
        // earlier test.
        ProgramHarness.clearRecordStores();
        harness = new ProgramHarness();
    }

    @After
    public void tearDown() {
        harness.stop();
        // Cleared again after stop, so whatever runs next also starts without this test's stored
        // data.
        ProgramHarness.clearRecordStores();
    }

    @Test
    public void mainScreenShowsTheRecommendedVideosAndChannelsAndScrollsToTheFocus() throws Throwable {
        // startOnMainScreen gives false if the main screen never comes up; asserting it stops the
        // test before key presses land on the wrong screen.
        assertTrue(harness.startOnMainScreen());
        Object[] videos = (Object[]) harness.appCallOnPlayer("getVideos");
        List rows = texts("unnamed.ActionButton");
        // One ActionButton per recommended video: the row count must equal the length of the array
        // the player holds.
        assertEquals(videos.length, rows.size());
        assertEquals("City council meets on new park 02:15", rows.get(0));
        // The first video row holds the focus at start, so the select key's command is that row's
        // Play.
        assertEquals(rows.get(0), focusedText());
        assertEquals("Play", commandLabels().get(0));

        Object[] channels = (Object[]) harness.appCallOnPlayer("getChannelItems");
        assertEquals("News", ProgramHarness.call(channels[0], "getTitle"));
        assertEquals(4, channels.length);

        for (int i = 0; i < 4; i++) {
            // Four Downs move the focus from row 0 to row 4.
            harness.pressKey(ProgramHarness.DOWN);
        }
        assertEquals(rows.get(4), focusedText());
        Object focused = call(screen(), "getFocused");
        Object body = call(screen(), "getBody");
        // The focused row's bottom edge must not pass the body's bottom edge, so the body has
        // scrolled to bring row 4 into view.
        assertTrue(intOf(focused, "getAbsoluteY") + intOf(focused, "getHeight")
                <= intOf(body, "getAbsoluteY") + intOf(body, "getHeight"));

        // Up from the first row: the channel strip, then the search box above it.
        for (int i = 0; i < 5; i++) {
            // Four of these Ups return to row 0 and the fifth leaves the list for the channel
            // strip, whose command is Select rather than Play.
            harness.pressKey(ProgramHarness.UP);
        }
        assertEquals("Select", commandLabels().get(0));
        harness.pressKey(ProgramHarness.UP);
        assertTrue(appClass("unnamed.SearchBox").isInstance(call(screen(), "getFocused")));
    }

    @Test
    public void choosingAChannelShowsItsVideosThenTheNextPage() throws Throwable {
        assertTrue(harness.startOnMainScreen());
        // One Up from the first video row reaches the channel strip; Select opens the focused
        // channel, the first one, News.
        harness.pressKey(ProgramHarness.UP);
        harness.pressKey(ProgramHarness.SELECT);
        // 20 seconds leaves time for the channel request to the harness server.
        assertTrue(harness.waitForScreen(CHANNEL, 20000));
        assertEquals("City council meets on new park 02:15", focusedText());
        assertTrue(texts("unnamed.TextItem").contains("News channel 1"));

        // Up goes to the pager's next arrow; the previous one is off on the first page.
        harness.pressKey(ProgramHarness.UP);
        harness.pressKey(ProgramHarness.SELECT);
        // Page two loads asynchronously, so the test polls until its first video has the focus.
        assertTrue(waitForFocus("Weekend weather outlook 01:12"));
        assertTrue(texts("unnamed.TextItem").contains("News channel 2"));
        // The page's ActionButtons include the pager's two arrows, so subtracting 2 leaves the
        // three video rows of page two.
        assertEquals(3, texts("unnamed.ActionButton").size() - 2);
        assertEquals("Play", commandLabels().get(0));
    }

    @Test
    public void aSearchShowsTheMatchingVideosThenTheNextPage() throws Throwable {
        assertTrue(harness.startOnMainScreen());
        search("the");
        assertTrue(harness.waitForScreen(SEARCH, 20000));
        assertTrue(waitForFocus("Morning weather update 01:05"));
        // The pager's page-count text shows the search has three pages of results.
        assertTrue(texts("unnamed.TextItem").contains("/3 pages"));

        harness.pressKey(ProgramHarness.UP);
        harness.pressKey(ProgramHarness.SELECT);
        assertTrue(waitForFocus("Cycling through the mountain pass 06:10"));
        // The pager's page text now reads 2.
        assertTrue(texts("unnamed.TextItem").contains("2"));
        assertEquals("Play", commandLabels().get(0));
    }

    @Test
    public void backFromASearchTheSearchBoxIsAsTallAsItsBoxAgain() throws Throwable {
        assertTrue(harness.startOnMainScreen());
        search("city");
        assertTrue(harness.waitForScreen(SEARCH, 20000));
        harness.pressKey(ProgramHarness.SOFT_LEFT);
        assertTrue(harness.waitForScreen(ProgramHarness.MAIN, 10000));
        // Private state is read by reflection: the navigator's current page, then its list field
        // declared in ListScreenBase, which holds the SearchBox.
        Object page = call(harness.app("unnamed.AppGlobals", "navigator"), "getCurrent");
        Object box = field(page, appClass("unnamed.ListScreenBase"), "list");
        Object background = field(box, appClass("unnamed.SearchBox"), "bgActive");
        // After coming back from a search, the box's height must again equal the height of its
        // bgActive background.
        assertEquals(intOf(background, "getHeight"), intOf(box, "getHeight"));
    }

    @Test
    public void aSearchWithoutMatchOrRelatedKeywordsShowsTheAdvice() throws Throwable {
        // With SearchRelNum set to 0 in the JAD properties, a search without a match shows the
        // advice text instead of related keywords.
        harness.addJadProperty("SearchRelNum: 0");
        assertTrue(harness.startOnMainScreen());
        search("zzz");
        assertTrue(harness.waitForScreen(SEARCH, 20000));
        // Gives the screen time to add its text rows after the switch before they are read.
        Thread.sleep(500);
        List lines = texts("unnamed.TextItem");
        assertTrue(lines.contains("No videos were found."));
        assertTrue(lines.contains("Suggestions:"));
        // Three SearchAdvice components are expected under the Suggestions heading.
        assertEquals(3, texts("unnamed.SearchAdvice").size());
    }

    @Test
    public void aRelatedKeywordOfASearchWithoutMatchSearchesAgain() throws Throwable {
        assertTrue(harness.startOnMainScreen());
        search("zzz");
        assertTrue(harness.waitForScreen(SEARCH, 20000));
        // Without the JAD property, the no-match header offers related keywords below it.
        assertTrue(texts("unnamed.TextItem").contains("No videos were found. Related keywords:"));

        // Down to the first keyword, " river"; its Select is the first entry of the menu.
        harness.pressKey(ProgramHarness.DOWN);
        // The right soft key opens the menu; Select then takes its first entry, which searches for
        // the keyword.
        harness.pressKey(ProgramHarness.SOFT_RIGHT);
        harness.pressKey(ProgramHarness.SELECT);
        assertTrue(waitForFocus("New bridge opens over the river 02:50"));
    }

    @Test
    public void aFailedRequestGoesBackWithTheMessage() throws Throwable {
        assertTrue(harness.startOnMainScreen());
        // With the server stopped, the channel request that follows fails.
        harness.server.stop();
        harness.pressKey(ProgramHarness.UP);
        harness.pressKey(ProgramHarness.SELECT);

        // While the message shows, the navigator is held: the page id is read after it closes.
        long end = System.currentTimeMillis() + 20000;
        // Polls up to 20 seconds for a MessageWindow to become the current screen.
        while (!appClass("unnamed.MessageWindow").isInstance(screen()) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        // Extra wait so the dialog's text has been set before it is read.
        Thread.sleep(300);
        // message is a static field of MessageDialog, so it is read with a null target.
        assertEquals("The network connection failed.", field(null, appClass("unnamed.MessageDialog"), "message"));
        // Select closes the message, and the program goes back to the main screen.
        harness.pressKey(ProgramHarness.SELECT);
        assertTrue(harness.waitForScreen(ProgramHarness.MAIN, 5000));
    }

    /** Up twice to the search box; Select opens its list, Edit the phone's text box. */
    private void search(String query) throws Throwable {
        // From the first video row, the first Up reaches the channel strip and the second reaches
        // the search box.
        harness.pressKey(ProgramHarness.UP);
        harness.pressKey(ProgramHarness.UP);
        harness.pressKey(ProgramHarness.SELECT);
        // the same soft key again within a second is dropped
        Thread.sleep(400);
        harness.pressKey(ProgramHarness.SELECT);
        harness.typeText(query);
    }

    /**
     * Polls every 50 ms for up to 20 seconds; on timeout it gives false, so the caller's
     * assertTrue fails instead of hanging.
     */
    private boolean waitForFocus(String text) throws Throwable {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            if (text.equals(focusedText())) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    private String focusedText() throws Throwable {
        Object focused = call(screen(), "getFocused");
        // Gives null when the focus is not a TextItem (for example the search box), so comparing
        // it with a row text fails instead of throwing a ClassCastException.
        return appClass("unnamed.TextItem").isInstance(focused) ? (String) call(focused, "getText") : null;
    }

    private Object screen() throws Throwable {
        // The screen is read from the AppRuntime singleton each time, so callers always see the
        // current screen after a switch.
        return call(harness.appCall("unnamed.AppRuntime", "getInstance"), "getCurrentScreen");
    }

    /** The labels of the current screen's commands in the order added: the select key's first. */
    private List commandLabels() throws Throwable {
        // softKeys is declared in MenuController, so the field is looked up there rather than on
        // the screen's own class.
        Object softKeys = field(screen(), appClass("unnamed.MenuController"), "softKeys");
        Vector commands = (Vector) field(softKeys, softKeys.getClass(), "commands");
        List labels = new ArrayList();
        // Walks the Vector from its end, so index 0 of the result is the Vector's last element.
        for (int i = commands.size() - 1; i >= 0; i--) {
            labels.add(call(commands.elementAt(i), "getLabel"));
        }
        return labels;
    }

    /** The texts of the shown components of the class, top down in layout order. */
    private List texts(String className) throws Throwable {
        List out = new ArrayList();
        collect(screen(), appClass(className), out);
        return out;
    }

    /**
     * Depth-first: children are visited in index order, and a nested Panel is descended into right
     * after it is checked, so its items follow it in the output.
     */
    private void collect(Object container, Class type, List out) throws Throwable {
        int count = intOf(container, "getChildCount");
        for (int i = 0; i < count; i++) {
            // Panel.getChild(int) is looked up through the app's class loader and invoked on the
            // container as a method handle.
            Object c = MethodHandles.publicLookup()
                    .unreflect(appClass("unnamed.Panel").getMethod("getChild", new Class[] {int.class}))
                    .invokeWithArguments(new Object[] {container, Integer.valueOf(i)});
            if (type.isInstance(c)) {
                // TextItems contribute their text and any other matching component contributes its
                // toString.
                out.add(appClass("unnamed.TextItem").isInstance(c) ? call(c, "getText") : c.toString());
            }
            if (appClass("unnamed.Panel").isInstance(c)) {
                // Only Panels are descended into, so each recursive call's container is a Panel.
                collect(c, type, out);
            }
        }
    }

    private static int intOf(Object target, String method) throws Throwable {
        // Unboxes the getter's result; a getter that does not return an Integer would throw a
        // ClassCastException here.
        return ((Integer) call(target, method)).intValue();
    }

    private static Object call(Object target, String method) throws Throwable {
        return ProgramHarness.call(target, method);
    }

    private static Object field(Object target, Class c, String name) throws Exception {
        // getDeclaredField looks only in class c and not in its superclasses, so callers pass the
        // declaring class; a null target reads a static field.
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    private static Class appClass(String name) throws ClassNotFoundException {
        // Needs a running MIDlet: its class loader is the one that holds the app's classes.
        return MIDletBridge.getCurrentMIDlet().getClass().getClassLoader().loadClass(name);
    }
}
