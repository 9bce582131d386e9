package unnamed;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import com.fw.j2me.CntMidlet;

/**
 * Base of the pages. The navigator's first call, onCreate, builds the page's form; onStart shows
 * it; the form's commands come to handleCommand.
 */
public abstract class BaseScreen extends Page implements ActionHandler {
    protected MenuController screenStack;
    /** Id 0: back, handled by handleCommand unless a page overrides it. */
    protected MenuCommand backCommand;
    /** Id 0 too: on a wait page it ends the wait. */
    protected MenuCommand cancelCommand;
    protected MenuCommand okCommand;
    /** An empty left soft key. */
    protected MenuCommand emptyCommand;

    public BaseScreen(int id) {
        super(id);
        // Back and cancel both have id 0, so handleCommand treats them alike; ok has 1 and the
        // empty key -1.
        backCommand = new MenuCommand(Resources.strings.getString("back"), 0);
        cancelCommand = new MenuCommand(Resources.strings.getString("cancel"), 0);
        okCommand = new MenuCommand(Resources.strings.getString("ok"), 1);
        emptyCommand = new MenuCommand("", -1);
    }

    /**
     * The form; its second argument lets the menu open only while this page is current.
     */
    protected MenuController createScreen() {
        return new ScreenContainer("", getPageId());
    }

    protected abstract void buildScreen();

    public void addCommands() {
    }

    public void onCreate() {
        // The form must exist and have this page as listener before the page adds its items and
        // commands.
        screenStack = createScreen();
        screenStack.addListener(this);
        buildScreen();
        addCommands();
    }

    public void onStart() {
        screenStack.show();
    }

    public void onDestroy() {
    }

    public final void handle(CommandEvent event) {
        handleCommand(event);
    }

    protected void handleCommand(CommandEvent event) {
        MenuCommand command = event.getCommand();
        // Any id-0 command goes to the navigator; other ids are left to the pages that override
        // this.
        if (command != null && command.getCommandId() == 0) {
            AppGlobals.navigator.acquire(0x10000000);
        }
    }

    /**
     * Rebuilds the commands and repaints the form.
     */
    public final void refresh() {
        addCommands();
        screenStack.repaint();
    }

    /**
     * Plays the video on the video canvas, which also selects it and asks for its related videos.
     */
    protected final void play(VideoInfo video) {
        ((VideoCanvas) AppGlobals.navigator.acquire(134217737)).play(video);
    }

    /**
     * The user's own videos, after logging in when nobody is logged in.
     */
    protected final void openMyVideos() {
        // Ready after a log in; logout clears it.
        if (Resources.player.isReady()) {
            AppSettings account = Resources.player.getSettings();
            ((ActionPage) AppGlobals.navigator.acquire(134217752)).setActionId(13);
            Resources.player.requestMyVideos(account.getUser(), account.getPassword(), 1);
        } else {
            AppGlobals.navigator.acquire(134217739);
        }
    }

    /**
     * Asks first; true when the user logged out.
     */
    protected final boolean logout() {
        // Any answer other than 1001 leaves the session as it is.
        if (MessageDialog.showMessage(23) != 1001) {
            return false;
        }
        Resources.player.setReady(false);
        Resources.player.getSettings().setUserName(null);
        Resources.player.getSettings().setPassword(null);
        // The pages offer log out only while someone is logged in.
        refresh();
        return true;
    }

    public static int getScreenWidth() {
        return AppRuntime.getInstance().getScreenWidth();
    }

    public static int getScreenHeight() {
        return AppRuntime.getInstance().getScreenHeight();
    }

    /** A wait page's one item: a loading bar, focused. */
    protected final void addLoadingBar() {
        LoadingBar loadingBar = new LoadingBar();
        // Leaves 120 pixels of the screen free: e.g. on a 320-pixel screen the bar is 200 high.
        loadingBar.setPreferredSize(new Size(getScreenWidth(), getScreenHeight() - 120));
        screenStack.add(loadingBar);
        screenStack.setFocus(loadingBar);
    }

    /** Closes a record store a page opened, if it was opened; a failure to close is ignored. */
    protected static void closeStore(RecordStore store) {
        if (store != null) {
            try {
                store.closeRecordStore();
            } catch (RecordStoreException e) {
            }
        }
    }

    /**
     * 0 until first measured, then kept for the life of the program; a later size change does not
     * update it.
     */
    private static int contentHeight;

    /**
     * The height of a page's content: the screen less the title bar and the soft-key bar, read
     * once from an empty page. The positions the list pages give are meant for it.
     */
    public static int getContentHeight() {
        if (contentHeight == 0) {
            MenuController page = new ScreenContainer("", 0);
            // One command, so the sample page gets a soft-key bar like the real pages.
            page.addCommand(new MenuCommand("", 0));
            page.prepare();
            contentHeight = page.getViewportHeight();
        }
        return contentHeight;
    }

    /**
     * Asks first, then ends the program.
     */
    public static void exitApp() {
        // Only an answer of 1001 ends the program.
        if (MessageDialog.showMessage(24) == 1001) {
            CntMidlet.getInstance().destroyApp(false);
        }
    }
}
