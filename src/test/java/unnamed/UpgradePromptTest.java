package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.microedition.midlet.MIDlet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

/**
 * The upgrade check at start under MicroEmulator, with a newer version on the stand-in server.
 * Without a window MicroEmulator answers platformRequest with an info message naming the URL,
 * which is how the test sees what the program asked the phone to open. The same version going
 * straight on to the main screen is ProgramStartTest's start path.
 */
public class UpgradePromptTest {
    /**
     * This is the exact text MicroEmulator uses; if it differed, nothing would be recorded.
     */
    private static final String PLATFORM_REQUEST = "MIDlet requests that the device handle the following URL: ";
    private static final List<String> requested = new ArrayList<String>();

    static {
        // The messages can come from another thread, so the list is only touched under its own
        // lock.
        Message.addListener(new MessageListener() {
            public void showMessage(int level, String title, String text, Throwable throwable) {
                if (text != null && text.startsWith(PLATFORM_REQUEST)) {
                    synchronized (requested) {
                        requested.add(text.substring(PLATFORM_REQUEST.length()));
                    }
                }
            }
        });
    }

    private ProgramHarness harness;
    private MIDlet program;

    @Before
    public void setUp() throws Throwable {
        // Record stores are cleared before and after, so the start path sees nothing a previous
        // test saved.
        ProgramHarness.clearRecordStores();
        synchronized (requested) {
            requested.clear();
        }
        harness = new ProgramHarness();
        // The newer version is set before launch, so the upgrade check at start finds it.
        harness.server.setNewestVersion("1.1.0");
        harness.launch();
        program = MIDletBridge.getCurrentMIDlet();
        harness.passNotice(ProgramHarness.UPGRADE_PROMPT);
        assertTrue(harness.waitForScreen(ProgramHarness.UPGRADE_PROMPT, 20000));
        // The same soft key again within a second is dropped; the notice's Select was the last.
        Thread.sleep(1000);
    }

    @After
    public void tearDown() {
        harness.stop();
        ProgramHarness.clearRecordStores();
    }

    @Test
    public void yesHandsTheJadUrlToThePhoneAndEnds() throws Throwable {
        // Yes is the prompt's first command, on the select key.
        harness.pressKey(ProgramHarness.SELECT);

        assertTrue(waitForEnd());
        // The request's message can come after the program has ended, so this polls for up to five
        // seconds.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end && requested().isEmpty()) {
            Thread.sleep(20);
        }
        // The JAD URL for version 1.1.0 on this run's server port.
        assertEquals(Collections.singletonList("http://127.0.0.1:" + harness.server.port()
                + "/upgrade/videoclient-1.1.0.jad"), requested());
    }

    @Test
    public void noEndsTheProgram() throws Throwable {
        // No is the second command.
        harness.pressKey(ProgramHarness.SOFT_LEFT);

        assertTrue(waitForEnd());
        // Half a second lets a late message show up before the list is found empty.
        Thread.sleep(500);
        assertTrue(requested().isEmpty());
    }

    private static List<String> requested() {
        synchronized (requested) {
            // A copy taken under the lock, so the assertions do not race the listener.
            return new ArrayList<String>(requested);
        }
    }

    /** True once MicroEmulator has dropped the program for its launcher. */
    private boolean waitForEnd() throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        // The check compares against the MIDlet captured after launch, by identity.
        while (System.currentTimeMillis() < end && MIDletBridge.getCurrentMIDlet() == program) {
            Thread.sleep(20);
        }
        return MIDletBridge.getCurrentMIDlet() != program;
    }
}
