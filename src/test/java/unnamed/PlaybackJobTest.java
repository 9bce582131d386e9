/*
 * Runs the whole program under MicroEmulator through ProgramHarness and checks playback: the
 * clip's end, pause and resume, leaving, voting, sharing, a source that fails and a server without
 * channels. Each test starts from empty record stores and a reset content handler Registry,
 * presses keys through the harness, then reads the program's state by reflection and method
 * handles, since the program's classes live in the MIDlet class loader. Polling helpers wait on
 * page ids, fields or the displayed screen because the program works on its own threads.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.util.Map;

import javax.microedition.content.Invocation;
import javax.microedition.content.Registry;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.Player;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * The play job under MicroEmulator, with the stand-in server and the stand-in video engine:
 * playing, pausing, leaving, a source that fails, and the page after playback.
 */
public class PlaybackJobTest {
    /**
     * Page ids as currentId reports them; the tests only compare them for equality.
     */
    static final int PLAYER = 134217737, AFTER_PLAY = 536870924;

    private ProgramHarness harness;

    @Before
    public void setUp() throws Throwable {
        // Cleared before the harness launches, so the launch is a first one and shows the notice
        // that startOnMainScreen expects.
        ProgramHarness.clearRecordStores();
        Registry.reset();
        harness = new ProgramHarness();
    }

    @After
    public void tearDown() {
        harness.stop();
        ProgramHarness.clearRecordStores();
        // Cleared so a clip length set by one test does not carry into the next.
        System.clearProperty("standin.clipSeconds");
    }

    @Test
    public void theEndOfTheClipLeadsToThePageAfterPlaybackWithTheTitleAndRelatedVideosToChoose() throws Throwable {
        // A three-second clip ends well inside the 15-second wait for the page after playback.
        System.setProperty("standin.clipSeconds", "3");
        assertTrue(harness.startOnMainScreen());
        harness.pressKey(ProgramHarness.SELECT);
        assertTrue(harness.waitForScreen(PLAYER, 5000));
        assertTrue(harness.waitForScreen(AFTER_PLAY, 15000));

        Object page = currentPage();
        assertTrue(waitFor(page, "relatedList", 5000));
        // relatedVideos is read only after relatedList is set, so the related row is filled.
        Object[] related = (Object[]) field(page, "relatedVideos");
        assertTrue(related.length > 0);
        for (int i = 0; i < related.length; i++) {
            assertNotNull(ProgramHarness.call(related[i], "getThumbnail"));
        }
        String title = (String) ProgramHarness.call(field(page, "video"), "getTitle");
        String shown = (String) field(field(page, "actionBar"), "displayedTitle");
        // The shown title may be shortened with an ellipsis; with that removed it must still be a
        // prefix of the full title and longer than three characters.
        assertTrue(shown, shown.length() > 3 && title.startsWith(shown.replace("...", "")));

        // Right moves the row's selection; select plays the selected video
        waitUntilShown();
        harness.pressKey(ProgramHarness.RIGHT);
        harness.pressKey(ProgramHarness.SELECT);
        assertTrue(harness.waitForScreen(PLAYER, 5000));
        // One Right press from the row's first entry is expected to leave index 1 selected.
        assertSame(related[1], harness.appCallOnPlayer("getSelectedVideo"));
    }

    @Test
    public void pauseThenResumeGoesOnFromThePausedPosition() throws Throwable {
        playFirstVideo();
        // Two seconds of play put the position past 1.5 seconds before the pause.
        Thread.sleep(2000);

        harness.pressKey(ProgramHarness.SELECT);
        long paused = mediaTime();
        Thread.sleep(1000);
        // The same media time a second later shows the player's clock stopped.
        assertEquals(paused, mediaTime());

        harness.pressKey(ProgramHarness.SELECT);
        // Started again from the start, the clip would now be short of the paused position.
        assertTrue(paused > 1500000);
        // Media time is in microseconds, so 1500000 is 1.5 seconds.
        assertTrue(mediaTime() > paused);
    }

    @Test
    public void backDuringPlaybackReturnsToTheList() throws Throwable {
        playFirstVideo();
        // The right soft key leaves the player for the main screen.
        harness.pressKey(ProgramHarness.SOFT_RIGHT);
        assertTrue(harness.waitForScreen(ProgramHarness.MAIN, 5000));
    }

    @Test
    public void voteUpRaisesTheShownCount() throws Throwable {
        openPageAfterPlayback();
        Object panel = field(currentPage(), "actionBar");
        // The info bar holds the count as a string, so it is parsed and compared as text.
        int before = Integer.parseInt((String) field(panel, "up"));

        // The menu lists share, vote up, vote down, ...
        harness.pressKey(ProgramHarness.SOFT_RIGHT);
        harness.pressKey(ProgramHarness.DOWN);
        harness.pressKey(ProgramHarness.SELECT);
        // Polls up to 100 times 50 ms, five seconds, for the vote's reply to change the shown
        // count.
        for (int i = 0; i < 100 && field(panel, "up").equals(String.valueOf(before)); i++) {
            Thread.sleep(50);
        }
        assertEquals(String.valueOf(before + 1), field(panel, "up"));
    }

    @Test
    public void shareSendsTheVideoLinkToTheSmsEditor() throws Throwable {
        openPageAfterPlayback();
        // The video id that the shared link must contain.
        String id = (String) ProgramHarness.call(field(currentPage(), "video"), "getId");

        harness.pressKey(ProgramHarness.SOFT_RIGHT);
        harness.pressKey(ProgramHarness.SELECT);
        // Yes on the confirmation, once the key debounce lets the same key through again.
        Thread.sleep(500);
        harness.pressKey(ProgramHarness.SELECT);
        // Polls up to five seconds for the program to hand the message to the registry.
        for (int i = 0; i < 100 && Registry.getLastInvocation() == null; i++) {
            Thread.sleep(50);
        }

        Invocation sms = Registry.getLastInvocation();
        assertNotNull(sms);
        assertEquals("com.sonyericsson.messaging.unified.editor.writenewhandler", sms.getID());
        assertTrue(sms.getURL().startsWith("smsto:?body="));
        // Decoded so the body can be searched for the link with the video's id.
        String body = URLDecoder.decode(sms.getURL().substring("smsto:?body=".length()), "UTF-8");
        assertTrue(body, body.indexOf("http://go.video.example/?" + id) >= 0);
    }

    @Test
    public void aSourceThatFailsToOpenShowsTheFailureScreen() throws Throwable {
        assertTrue(harness.startOnMainScreen());
        Object first = ((Object[]) harness.appCallOnPlayer("getVideos"))[0];
        // setUrl is reached through a public method handle, as in the harness, and points the
        // first video at a clip named missing.
        MethodHandles.publicLookup()
                .findVirtual(first.getClass(), "setUrl", MethodType.methodType(void.class, String.class))
                .invoke(first, "rtsp://127.0.0.1/video/missing.3gp");

        harness.pressKey(ProgramHarness.SELECT);
        assertTrue(harness.waitForScreen(PLAYER, 5000));
        Object canvas = currentPage();
        // The canvas sets playFailed and stays on display as the failure screen.
        assertTrue(waitFor(canvas, "playFailed", 5000));
        assertSame(canvas, displayed());

        harness.pressKey(ProgramHarness.SOFT_RIGHT);
        assertTrue(harness.waitForScreen(ProgramHarness.MAIN, 5000));
    }

    @Test
    public void withoutHotChannelsTheMainScreenAndThePageAfterPlaybackStillOpen() throws Throwable {
        // The server's private channels map is emptied by reflection before the launch, so the
        // program starts without hot channels.
        Field channels = harness.server.getClass().getDeclaredField("channels");
        channels.setAccessible(true);
        ((Map) channels.get(harness.server)).clear();
        openPageAfterPlayback();
    }

    /** Plays the first recommended video until the player is ready. */
    private void playFirstVideo() throws Throwable {
        assertTrue(harness.startOnMainScreen());
        harness.pressKey(ProgramHarness.SELECT);
        assertTrue(harness.waitForScreen(PLAYER, 10000));
        Object player = harness.appCall("unnamed.VideoPlayer", "getInstance");
        long end = System.currentTimeMillis() + 10000;
        // isReady is polled every 20 ms; the assert fails the test once ten seconds pass.
        while (!((Boolean) ProgramHarness.call(player, "isReady")).booleanValue()) {
            assertTrue(System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** The left soft key leaves a playing video for the page after playback; up focuses its info bar. */
    private void openPageAfterPlayback() throws Throwable {
        playFirstVideo();
        harness.pressKey(ProgramHarness.SOFT_LEFT);
        assertTrue(harness.waitForScreen(AFTER_PLAY, 10000));
        waitUntilShown();
        harness.pressKey(ProgramHarness.UP);
    }

    /** The page after playback is current before the video canvas hands the display back. */
    private static void waitUntilShown() throws InterruptedException {
        // Waits up to 250 times 20 ms while a plain Canvas is displayed; GameCanvas is excluded
        // because it is a Canvas too.
        for (int i = 0; i < 250 && displayed() instanceof Canvas && !(displayed() instanceof GameCanvas); i++) {
            Thread.sleep(20);
        }
    }

    private static Object displayed() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent();
    }

    private Object currentPage() throws Throwable {
        // The navigator is a static field read through the MIDlet class loader.
        return ProgramHarness.call(harness.app("unnamed.AppGlobals", "navigator"), "getCurrent");
    }

    /** The media time of the video engine's player, in microseconds. */
    private long mediaTime() throws Throwable {
        // The video engine's player field is read by reflection.
        return ((Player) field(harness.appCall("unnamed.VideoPlayer", "getInstance"), "player")).getMediaTime();
    }

    /** Waits until the field is set: not null, or true. */
    private static boolean waitFor(Object o, String name, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            Object v = field(o, name);
            // Anything but null or Boolean.FALSE counts as set, so both an object field and a true
            // flag end the wait.
            if (v != null && !Boolean.FALSE.equals(v)) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    private static Object field(Object o, String name) throws Exception {
        // Walks up the superclasses, since getDeclaredField sees only one class's own fields and
        // the field may be inherited.
        for (Class c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
            }
        }
        // Thrown only when no class in the chain declares the field.
        throw new NoSuchFieldException(name);
    }
}
