/*
 * Holds the program's shared resources and flags: images, the request player, a title string, and
 * upload and screen flags. init loads the theme, strings and config files, starts the shared
 * display thread and builds the player on it.
 */
package unnamed;

import java.util.Hashtable;

public final class Resources extends AppGlobals {
    public static ImageCache images;
    public static VideoApi player;
    private static String title;
    private static boolean uploadRunning;
    private static boolean mainScreenCreated;
    private static boolean flagL;
    private static boolean initialized = false;
    private static boolean themeLoaded = false;

    private Resources() {
    }

    /**
     * Synchronized and guarded by themeLoaded, so only the first successful call builds anything.
     * A failure loading the theme is swallowed; images, strings, config, display and player are
     * still created.
     */
    public static synchronized void init() {
        if (!themeLoaded) {
            try {
                ResourceFile themeRes = ResourceFile.open("/theme.res");
                // Only the first section of theme.res is used, with a font added under the key
                // font before it is handed to the toolkit.
                Hashtable themeConfig = themeRes.getSection(themeRes.getNames()[0]);
                themeConfig.put("font", Font2.createFont(32, 0, 8));
                Toolkit.getInstance().setTheme(themeConfig);
            } catch (Exception e) {
            }
            images = new ImageCache();
            strings = new StringBundle("/strings.res");
            Toolkit.getInstance().setStrings(strings.getTable());

            AppGlobals.display = new NavigatorResultThread();
            config = new ConfigReader("/config.res");
            // The display thread is started before the dispatcher is built on it.
            AppGlobals.display.start();
            player = new RequestDispatcher(AppGlobals.display);
            SoundPlayer.getInstance();
            themeLoaded = true;
        }
    }

    public static String getTitle() {
        return title;
    }

    /**
     * checkPendingUrl and the upload start screen set this to a file path.
     */
    public static void setTitle(String title) {
        Resources.title = title;
    }

    public static void clearTitle() {
        title = null;
    }

    public static void setUploadRunning(boolean flag) {
        uploadRunning = flag;
    }

    public static boolean isUploadRunning() {
        return uploadRunning;
    }

    public static boolean isMainScreenCreated() {
        return mainScreenCreated;
    }

    public static void setMainScreenCreated(boolean flag) {
        mainScreenCreated = flag;
    }

    public static boolean isFlagL() {
        return flagL;
    }

    public static void setFlagL() {
        flagL = true;
    }
}
