package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.util.Vector;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

import org.microemu.DisplayAccess;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

import standin.VideoServer;

/**
 * Starts the stand-in server in this JVM and YkMidlet under MicroEmulator without a window, and
 * presses keys the way the emulator's keyboard does. Each launch loads the program's classes in a
 * fresh MIDlet class loader, so the program's statics are read through {@link #app}. As in the
 * README's start, the app's classes come without the stand-ins, which the loader finds on the
 * class path that started the emulator.
 */
final class ProgramHarness {
    /** MicroEmulator's default device: soft keys, arrows and select. */
    static final int SOFT_LEFT = -6, SOFT_RIGHT = -7, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, SELECT = -5;

    /**
     * Page ids as the navigator's currentId reports them.
     */
    static final int NOTICE = 134217745, ROAMING = 27, UPGRADE_CHECK = 134217757, UPGRADE_PROMPT = 28,
            START_LOADING = 134217728, MAIN = 67108865;

    /** MicroEmulator keeps the first emulator id of the JVM for all later launches. */
    private static final String RMS_ID = "videoclient-test";

    /** The app's classes as the suite's jar holds them: the pom's jar excludes the stand-ins. */
    private static File appJar;

    final VideoServer server;
    /** The descriptor's lines but MIDlet-1, which each launch adds. */
    private final StringBuffer jad = new StringBuffer();
    private ClassLoader appLoader;

    ProgramHarness() throws IOException {
        // Built once per JVM and shared by every harness; the file is removed when the JVM exits.
        if (appJar == null) {
            appJar = File.createTempFile("videoclient", ".jar");
            appJar.deleteOnExit();
            Manifest manifest = new Manifest();
            manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
            JarOutputStream out = new JarOutputStream(new FileOutputStream(appJar), manifest);
            // The app.classes property overrides where the compiled classes are read from.
            addToJar(out, new File(System.getProperty("app.classes", "target/classes")), "");
            out.close();
        }
        // Started on port 0; the descriptor uses whatever port() reports, so parallel runs don't
        // clash on a fixed port.
        server = VideoServer.start(0);
        String base = "http://127.0.0.1:" + server.port();
        jad.append("MIDlet-Name: Video client\n"
                + "MIDlet-Vendor: Video client developers\n"
                + "MIDlet-Version: 1.0.0\n"
                + "MIDlet-Jar-URL: " + appJar.toURI() + "\n"
                + "MicroEdition-Profile: MIDP-2.0\n"
                + "MicroEdition-Configuration: CLDC-1.1\n"
                + "URL: " + base + "/api/\n"
                + "PID: test\n"
                + "Upgrade-Base-URL: " + base + "/upgrade\n"
                + "UiTimeout: 20000\n");
    }

    /** One more line of the descriptor the next launch reads, e.g. "SearchRelNum: 0". */
    void addJadProperty(String line) {
        jad.append(line + "\n");
    }

    /**
     * Starts YkMidlet. The record stores live in files, so a second launch sees what the first one
     * stored; clearRecordStores() makes the next launch a first one.
     */
    void launch() throws IOException {
        launch("com.sonyericsson.ykjc.application.YkMidlet");
    }

    /**
     * Starts the given MIDlet of the suite, e.g. YkUploadMidlet, from a descriptor that names it
     * first, with the README's loader setting.
     */
    void launch(String midletClass) throws IOException {
        File suite = File.createTempFile("videoclient", ".jad");
        suite.deleteOnExit();
        FileWriter w = new FileWriter(suite);
        // MIDlet-1 is written last, for each launch, so that the same descriptor lines can start a
        // different MIDlet.
        w.write(jad + "MIDlet-1: Video client,," + midletClass + "\n");
        w.close();
        // File record stores under the fixed id RMS_ID, which recordStores() points at; a launch
        // therefore sees what earlier launches stored until they are cleared.
        org.microemu.app.Headless.main(new String[] {
                "--rms", "file", "--id", RMS_ID,
                "--impl", "org.microemu.cldc.file.FileSystem",
                "--appclassloader", "relaxed",
                suite.getAbsolutePath() });
        // Each launch has a new loader, so this must be read again after every launch before app
        // or appCall are used.
        appLoader = MIDletBridge.getCurrentMIDlet().getClass().getClassLoader();
    }

    /** Ends the program, as its exit does. */
    void quit() {
        try {
            MIDletAccess access = MIDletBridge.getMIDletAccess();
            if (access != null) {
                // Failures are printed, not thrown, so stop() still stops the server.
                access.destroyApp(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void stop() {
        quit();
        server.stop();
    }

    /** A press and, a moment later, the release; then the pause the program's key debounce wants. */
    void pressKey(int keyCode) throws InterruptedException {
        DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
        display.keyPressed(keyCode);
        // The release comes 50 ms after the press.
        Thread.sleep(50);
        display.keyReleased(keyCode);
        Thread.sleep(700);
    }

    /**
     * Types into the phone's text editor that a page's Edit command opened, and accepts it with
     * the editor's OK command.
     */
    void typeText(String text) throws Throwable {
        DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
        // Waits up to 100 × 20 ms = 2 s for the editor; if it never comes, the cast below fails.
        for (int i = 0; i < 100 && !(display.getCurrent() instanceof TextBox); i++) {
            Thread.sleep(20);
        }
        TextBox box = (TextBox) display.getCurrent();
        box.setString(text);
        // getCommands is read through reflection with setAccessible, as the test can't call it
        // directly.
        Method commands = Displayable.class.getDeclaredMethod("getCommands", new Class[0]);
        commands.setAccessible(true);
        Vector list = (Vector) commands.invoke(box, new Object[0]);
        for (int i = 0; i < list.size(); i++) {
            Command c = (Command) list.elementAt(i);
            // Every OK command of the editor fires, not only the first.
            if (c.getCommandType() == Command.OK) {
                display.commandAction(c, box);
            }
        }
        // Gives the program time to take the text before the caller goes on.
        Thread.sleep(300);
    }

    /**
     * Continues past the first launch's notice, if the program shows it, once the start has come
     * to the notice or to the given page. A record store left by another run on this machine
     * makes a launch a later one, without the notice.
     */
    /** A first launch through the notice to the main screen; true when it came in time. */
    boolean startOnMainScreen() throws InterruptedException, IOException {
        launch();
        // False when the notice never comes, as after a record store left by an earlier launch.
        if (!waitForScreen(NOTICE, 10000)) {
            return false;
        }
        pressKey(SELECT);
        boolean main = waitForScreen(MAIN, 20000);
        // A second more, so that the main screen takes the keys the test presses next.
        Thread.sleep(1000);
        return main;
    }

    /**
     * Waits up to 20 s for the notice or for otherwise, and presses select only on the notice.
     */
    void passNotice(int otherwise) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end && currentId() != NOTICE && currentId() != otherwise) {
            Thread.sleep(20);
        }
        if (currentId() == NOTICE) {
            waitForForm();
            pressKey(SELECT);
        }
    }

    /** The navigator's current page id, -1 before there is one. */
    int currentId() {
        try {
            Object navigator = app("unnamed.AppGlobals", "navigator");
            // Null until the program has set up its navigator.
            if (navigator == null) {
                return -1;
            }
            return ((Integer) call(navigator, "currentId")).intValue();
        } catch (Throwable e) {
            return -1;
        }
    }

    /**
     * Waits until the page is current; true when it came in time. The navigator makes a page
     * current before its start posts the page's form to the event thread, which handles queued
     * keys first; so this also waits, up to a second, until that form takes the keys.
     */
    boolean waitForScreen(int id, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            if (currentId() == id) {
                waitForForm();
                return true;
            }
            Thread.sleep(20);
        }
        // One last check at the deadline.
        return currentId() == id;
    }

    private void waitForForm() throws InterruptedException {
        // At most 50 × 20 ms = 1 s, and it gives up without failing.
        for (int i = 0; i < 50 && !formShown(); i++) {
            Thread.sleep(20);
        }
    }

    /** Whether the current page's form, where the page has one, gets the keys. */
    private boolean formShown() {
        try {
            Object page = call(app("unnamed.AppGlobals", "navigator"), "getCurrent");
            Field form = appLoader.loadClass("unnamed.BaseScreen").getDeclaredField("screenStack");
            form.setAccessible(true);
            // A page that is not a BaseScreen has no form and counts as shown; for one that is,
            // its screenStack must be the runtime's current screen.
            return !form.getDeclaringClass().isInstance(page)
                    || form.get(page) == call(appCall("unnamed.AppRuntime", "getInstance"), "getCurrentScreen");
        } catch (Throwable e) {
            // An error counts as shown, so that the wait never blocks because of it.
            return true;
        }
    }

    /** A static field of one of the program's classes. */
    Object app(String className, String field) throws Exception {
        // getField finds public fields only.
        return appLoader.loadClass(className).getField(field).get(null);
    }

    /** A static method of one of the program's classes. */
    Object appCall(String className, String method) throws Throwable {
        Method m = appLoader.loadClass(className).getMethod(method, new Class[0]);
        return MethodHandles.publicLookup().unreflect(m).invokeWithArguments(new Object[0]);
    }

    /** A no-argument method of Resources.player, the service's data. */
    Object appCallOnPlayer(String method) throws Throwable {
        return call(app("unnamed.Resources", "player"), method);
    }

    /**
     * A public no-argument method. Method handles, not Method.invoke: the accessors that
     * Method.invoke generates after some calls can't be loaded beside MicroEmulator's MIDlet class
     * loader.
     */
    static Object call(Object target, String method) throws Throwable {
        Method m = findMethod(target.getClass(), method);
        return MethodHandles.publicLookup().unreflect(m).invokeWithArguments(new Object[] {target});
    }

    /** The method as declared by a public class or interface, so that a public lookup reaches it. */
    private static Method findMethod(Class c, String name) throws NoSuchMethodException {
        // Walks the superclasses and, for each, its own direct interfaces; the first public type
        // that declares a public method of that name wins, so a method of a private class is
        // reached through its public interface.
        for (Class k = c; k != null; k = k.getSuperclass()) {
            Class[] types = new Class[k.getInterfaces().length + 1];
            types[0] = k;
            System.arraycopy(k.getInterfaces(), 0, types, 1, types.length - 1);
            for (int t = 0; t < types.length; t++) {
                if (!Modifier.isPublic(types[t].getModifiers())) {
                    continue;
                }
                try {
                    Method m = types[t].getDeclaredMethod(name, new Class[0]);
                    if (Modifier.isPublic(m.getModifiers())) {
                        return m;
                    }
                } catch (NoSuchMethodException e) {
                }
            }
        }
        throw new NoSuchMethodException(name);
    }

    private static void addToJar(JarOutputStream out, File dir, String prefix) throws IOException {
        File[] files = dir.listFiles();
        for (int i = 0; i < files.length; i++) {
            String name = prefix + files[i].getName();
            // The three skipped folders match only by full path from the classes root, as prefix
            // grows with the depth.
            if (name.equals("javax") || name.equals("com/nokia") || name.equals("standin")) {
                continue;
            }
            if (files[i].isDirectory()) {
                addToJar(out, files[i], name + "/");
            } else {
                out.putNextEntry(new JarEntry(name));
                out.write(Files.readAllBytes(files[i].toPath()));
                out.closeEntry();
            }
        }
    }

    /** Deletes the program's record stores. */
    static void clearRecordStores() {
        delete(recordStores());
    }

    /** The folder of the program's record store files. */
    static File recordStores() {
        // The folder name must match the --id given at launch.
        return new File(System.getProperty("user.home"), ".microemulator/" + RMS_ID);
    }

    private static void delete(File f) {
        // Null for a plain file or a missing folder, so the recursion ends there, and a missing
        // folder is passed over.
        File[] children = f.listFiles();
        if (children != null) {
            for (int i = 0; i < children.length; i++) {
                delete(children[i]);
            }
        }
        f.delete();
    }
}
