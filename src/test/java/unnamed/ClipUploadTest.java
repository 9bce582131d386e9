/*
 * Tests clip uploading and opening a clip with the program. Each test writes a clip into
 * MicroEmulator's file system directory, runs the upload MIDlet through the harness, then checks
 * the bytes the harness server received, the current screen id and the upload flag in Resources.
 * setUp points the HTTP proxy properties at the harness server. tearDown clears those properties,
 * content.request and the Registry, and deletes both clip files, so each test starts from the same
 * state. Waits poll every 50 ms up to a deadline.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.reflect.Field;

import javax.microedition.content.Registry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * Uploading a clip (YkUploadMidlet on file:///c:/other/0.3gp) and opening a clip with the program,
 * under MicroEmulator with the stand-in server. MicroEmulator's file system maps file:///c:/ to
 * ~/.microemulator/filesystem/c:/; the upload's fixed host reaches the stand-in through the proxy
 * setting.
 */
public class ClipUploadTest {
    /**
     * Screen ids of the upload form and the progress page, compared by value with the harness's
     * current id.
     */
    private static final int UPLOAD = 25, PROGRESS = 134217748;
    /** Send is the form's second command: the soft key MicroEmulator sends as -6. */
    private static final int SEND = ProgramHarness.SOFT_LEFT;
    private static final String UPLOAD_MIDLET = "com.sonyericsson.ykjc.application.YkUploadMidlet";
    /** Frame payload: MultipartFrameSize 950 less the 44 header bytes. */
    private static final int FRAME = 906;
    private static final File CLIPS = new File(System.getProperty("user.home"), ".microemulator/filesystem/c:/other");

    private ProgramHarness harness;

    @Before
    public void setUp() throws Throwable {
        ProgramHarness.clearRecordStores();
        harness = new ProgramHarness();
        // The proxy port is the harness server's own, so the upload's fixed host is served
        // locally.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + harness.server.port());
    }

    @After
    public void tearDown() {
        harness.stop();
        ProgramHarness.clearRecordStores();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("content.request");
        // Reset so that a content request from this test is not carried into the next one.
        Registry.reset();
        new File(CLIPS, "0.3gp").delete();
        new File(CLIPS, "opened.3gp").delete();
    }

    @Test
    public void uploadSendsEveryByteAndShowsSuccess() throws Throwable {
        // 3 × 906 + 100 = 2818 bytes: three full frames plus a short fourth one, so the last
        // partial frame is exercised too.
        byte[] clip = writeClip("0.3gp", 3 * FRAME + 100);
        startUpload("Holiday clip");

        assertTrue(waitForUpload(clip.length));
        assertArrayEquals(clip, harness.server.uploadedBytes());
        // After success the progress page stays current, the upload flag is off and no message
        // window is on top.
        assertEquals(PROGRESS, harness.currentId());
        assertEquals(Boolean.FALSE, harness.appCall("unnamed.Resources", "isUploadRunning"));
        assertFalse(messageShown());
    }

    @Test
    public void clipSmallerThanOneFrameUploads() throws Throwable {
        // 500 bytes is less than one 906-byte frame, so the whole clip goes in a single short
        // frame.
        byte[] clip = writeClip("0.3gp", 500);
        startUpload("Short clip");

        assertTrue(waitForUpload(clip.length));
        assertArrayEquals(clip, harness.server.uploadedBytes());
    }

    @Test
    public void emptyTitleGivesItsMessageAndSendsNothing() throws Throwable {
        writeClip("0.3gp", 2000);
        harness.launch(UPLOAD_MIDLET);
        assertTrue(harness.waitForScreen(UPLOAD, 10000));
        Thread.sleep(1000);

        // Send is pressed with the title left empty.
        harness.pressKey(SEND);
        assertTrue(waitForMessage());
        assertEquals(text("uploadFailReason1"), shownMessage());
        assertEquals(UPLOAD, harness.currentId());
        // Waits a further second so that any upload sent by mistake would have reached the server
        // before the null check.
        Thread.sleep(1000);
        assertNull(harness.server.uploadedBytes());
    }

    @Test
    public void refusedFrameShowsTheFailureAndGoesBackToTheForm() throws Throwable {
        writeClip("0.3gp", 2000);
        // The server refuses upload frames, so the first frame fails.
        harness.server.setRefuseUploads(true);
        startUpload("Refused clip");

        assertTrue(waitForMessage());
        assertEquals(text("upload2Fail"), shownMessage());
        assertEquals(Boolean.FALSE, harness.appCall("unnamed.Resources", "isUploadRunning"));
        // OK closes the message.
        harness.pressKey(ProgramHarness.SELECT);
        assertTrue(harness.waitForScreen(UPLOAD, 5000));
        assertNull(harness.server.uploadedBytes());
    }

    @Test
    public void clipOpenedWithTheProgramOpensItsUploadPage() throws Throwable {
        writeClip("opened.3gp", 1000);
        // content.request names the clip as the content the program is asked to open; the Registry
        // is reset after the property is set.
        System.setProperty("content.request", "file:///c:/other/opened.3gp");
        Registry.reset();
        harness.launch();
        harness.passNotice(UPLOAD);

        assertTrue(harness.waitForScreen(UPLOAD, 20000));
        // The opened file's URL becomes the title held in Resources.
        assertEquals("file:///c:/other/opened.3gp", harness.appCall("unnamed.Resources", "getTitle"));
    }

    @Test
    public void nonFileUrlIsNotTaken() throws Throwable {
        // An http URL instead of a file URL: the program ends on the main screen and does not open
        // the upload page.
        System.setProperty("content.request", "http://127.0.0.1:" + harness.server.port() + "/clip.3gp");
        Registry.reset();
        harness.launch();
        harness.passNotice(ProgramHarness.MAIN);

        assertTrue(harness.waitForScreen(ProgramHarness.MAIN, 20000));
    }

    /** Starts the upload MIDlet, types the title and presses Send. */
    private void startUpload(String title) throws Throwable {
        harness.launch(UPLOAD_MIDLET);
        assertTrue(harness.waitForScreen(UPLOAD, 10000));
        // The title field has the focus, so the right soft key is its Edit command.
        harness.pressKey(ProgramHarness.SOFT_RIGHT);
        harness.typeText(title);
        // The title field was edited, so Send is pressed on the form as the left soft key.
        harness.pressKey(SEND);
    }

    /**
     * Fills the clip with (byte)(i * 31 + 7), giving 7, 38, 69, … so frames that are lost,
     * repeated or out of order fail assertArrayEquals; it creates the directory first and returns
     * the bytes for comparison.
     */
    private static byte[] writeClip(String name, int size) throws IOException {
        byte[] clip = new byte[size];
        for (int i = 0; i < size; i++) {
            clip[i] = (byte) (i * 31 + 7);
        }
        CLIPS.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(CLIPS, name));
        out.write(clip);
        out.close();
        return clip;
    }

    /** Waits until the server holds the whole clip and the upload has ended. */
    private boolean waitForUpload(int size) throws Throwable {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            byte[] got = harness.server.uploadedBytes();
            // Both conditions are needed: the server can hold every byte before the app has
            // cleared its upload flag.
            if (got != null && got.length == size
                    && Boolean.FALSE.equals(harness.appCall("unnamed.Resources", "isUploadRunning"))) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /**
     * Polls up to 10 seconds for a message window to be the current screen.
     */
    private boolean waitForMessage() throws Throwable {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            if (messageShown()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** The text of the message window on the screen, as MessageDialog set it. */
    private static String shownMessage() throws Exception {
        Field message = appClass("unnamed.MessageDialog").getDeclaredField("message");
        message.setAccessible(true);
        // message is static, so it is read with a null target.
        return (String) message.get(null);
    }

    /** A text of strings.res, as the program reads it. */
    private String text(String key) throws Throwable {
        // getString is looked up on the runtime class of the program's own strings object, so the
        // expected text is exactly what the program shows.
        Object strings = harness.app("unnamed.Resources", "strings");
        return (String) MethodHandles.publicLookup()
                .findVirtual(strings.getClass(), "getString", MethodType.methodType(String.class, String.class))
                .invoke(strings, key);
    }

    private static Class appClass(String name) throws ClassNotFoundException {
        return MIDletBridge.getCurrentMIDlet().getClass().getClassLoader().loadClass(name);
    }

    /** True while a message window (MessageDialog) is over the page. */
    private boolean messageShown() throws Throwable {
        Object screen = ProgramHarness.call(harness.appCall("unnamed.AppRuntime", "getInstance"), "getCurrentScreen");
        // Compares the class name, so no app class is loaded here; a null screen gives false.
        return screen != null && screen.getClass().getName().equals("unnamed.MessageWindow");
    }
}
