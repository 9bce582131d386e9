/*
 * Launches the program under MicroEmulator through ProgramHarness and checks the pages the start
 * passes: the first launch's notice, a later launch that skips it, focus moving on the main
 * screen, and a roaming warning driven by system properties. Record stores are cleared before and
 * after each test, so each test's first launch is a first one, and a second launch within the same
 * test sees what the first stored.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The start job under MicroEmulator, with the stand-in server: first launch, later launch and the
 * roaming warning.
 */
public class ProgramStartTest {
    private ProgramHarness harness;

    @Before
    public void setUp() throws Throwable {
        ProgramHarness.clearRecordStores();
        // Built after the stores are cleared; the harness starts its own server for this test.
        harness = new ProgramHarness();
    }

    @After
    public void tearDown() {
        harness.stop();
        ProgramHarness.clearRecordStores();
        // The network properties set by the roaming test are cleared so later tests do not launch
        // under them.
        System.clearProperty("com.sonyericsson.net.rat");
        System.clearProperty("com.sonyericsson.net.isonhomeplmn");
        System.clearProperty("com.sonyericsson.net.cmcc");
        System.clearProperty("com.sonyericsson.net.mcc");
    }

    @Test
    public void firstLaunchShowsNoticeThenMainScreenWithServerData() throws Throwable {
        harness.launch();
        assertTrue(harness.waitForScreen(ProgramHarness.NOTICE, 10000));

        // Continue is the notice's first command, on the select key.
        harness.pressKey(ProgramHarness.SELECT);
        assertTrue(harness.waitForScreen(ProgramHarness.MAIN, 20000));

        // Array.getLength reads the length of any array type without naming the program's classes,
        // which live in the MIDlet class loader.
        assertTrue(Array.getLength(harness.appCallOnPlayer("getVideos")) > 0);
        assertTrue(Array.getLength(harness.appCallOnPlayer("getChannelItems")) > 0);
        assertTrue(Array.getLength(harness.appCallOnPlayer("getKeywords")) > 0);
    }

    @Test
    public void laterLaunchGoesStraightToTheUpgradeCheck() throws Throwable {
        harness.launch();
        assertTrue(harness.waitForScreen(ProgramHarness.NOTICE, 10000));
        harness.pressKey(ProgramHarness.SELECT);
        assertTrue(harness.waitForScreen(ProgramHarness.MAIN, 20000));
        // quit ends only the MIDlet; the server and the record store files stay for the next
        // launch.
        harness.quit();

        harness.launch();
        List seen = idsUntil(ProgramHarness.MAIN, 20000);
        // The first page the later launch makes current must be the upgrade check.
        assertEquals(Integer.valueOf(ProgramHarness.UPGRADE_CHECK), seen.get(0));
        assertFalse(seen.contains(Integer.valueOf(ProgramHarness.NOTICE)));
        assertEquals(Integer.valueOf(ProgramHarness.MAIN), seen.get(seen.size() - 1));
    }

    @Test
    public void keysMoveTheFocusOnTheMainScreen() throws Throwable {
        harness.launch();
        assertTrue(harness.waitForScreen(ProgramHarness.NOTICE, 10000));
        harness.pressKey(ProgramHarness.SELECT);
        assertTrue(harness.waitForScreen(ProgramHarness.MAIN, 20000));
        // Gives the main screen time to settle its focus before it is read.
        Thread.sleep(500);

        Object before = focused();
        harness.pressKey(ProgramHarness.DOWN);
        // Down must move the focus to a different object.
        assertNotSame(before, focused());
    }

    @Test
    public void roamingWarnsFirstAndYesGoesOnToTheMainScreen() throws Throwable {
        // A later launch: the record store already holds the launch flag.
        harness.launch();
        assertTrue(harness.waitForScreen(ProgramHarness.NOTICE, 10000));
        harness.pressKey(ProgramHarness.SELECT);
        assertTrue(harness.waitForScreen(ProgramHarness.MAIN, 20000));
        harness.quit();

        // These values describe a network away from home: not on the home network, and two
        // differing code values.
        System.setProperty("com.sonyericsson.net.rat", "GSM");
        System.setProperty("com.sonyericsson.net.isonhomeplmn", "false");
        System.setProperty("com.sonyericsson.net.cmcc", "460");
        System.setProperty("com.sonyericsson.net.mcc", "262");
        harness.launch();
        assertTrue(harness.waitForScreen(ProgramHarness.ROAMING, 10000));

        // Yes is the warning's first command, on the select key.
        harness.pressKey(ProgramHarness.SELECT);
        assertTrue(harness.waitForScreen(ProgramHarness.MAIN, 20000));
    }

    /** Every page id in the order they became current, until the given one. */
    private List idsUntil(int last, long timeoutMs) throws InterruptedException {
        List seen = new ArrayList();
        long end = System.currentTimeMillis() + timeoutMs;
        int previous = -1;
        // Polls every 2 ms so short-lived pages are still caught; stops once the last id is seen
        // or time runs out.
        while (System.currentTimeMillis() < end && previous != last) {
            int id = harness.currentId();
            // -1 means no navigator yet or a failed read and is skipped; a repeated id is recorded
            // once.
            if (id != previous && id != -1) {
                seen.add(Integer.valueOf(id));
                previous = id;
            }
            Thread.sleep(2);
        }
        return seen;
    }

    private Object focused() throws Throwable {
        // The runtime is reached through its static getInstance, because its class is loaded by
        // the MIDlet class loader.
        Object runtime = harness.appCall("unnamed.AppRuntime", "getInstance");
        Object screen = ProgramHarness.call(runtime, "getCurrentScreen");
        return ProgramHarness.call(screen, "getFocused");
    }
}
