/*
 * Screen shown while an upgrade check runs. It shows a loading bar on the welcome background and
 * starts an UpgradeWaitTask from the constructor. handleEvent records the answer under lock and
 * notifies it. Static accessors expose the lock, the responded and confirmed flags, and the
 * timeout, which is read from the UiTimeout property with 60000 as the default.
 */
package unnamed;

public final class UpgradeCheckPage extends BaseScreen
{
    protected final MenuController createScreen()
    {
        return new ScreenContainer();
    }

    protected final void buildScreen()
    {
        screenStack.getStyle().setBackground(Resources.images.getImage("welcomeBG"));
        LoadingBar loadingBar = new LoadingBar(Resources.strings.getString("upgrade_checking"), BaseScreen.getScreenWidth() / 2, BaseScreen.getScreenHeight() * 3 / 5);
        screenStack.setLayout(new FlowLayout());
        screenStack.add(loadingBar);
    }

    public final void addCommands()
    {
    }

    protected final void handleCommand(CommandEvent commandEvent)
    {
    }

    public final boolean handleEvent(ParamMap upgradeAnswer)
    {
        synchronized(lock)
        {
            responded = true;
            // Any event, whatever its id, counts as the answer; the value at key 110 becomes
            // confirmed. upgradeAnswer must be non-null.
            confirmed = upgradeAnswer.getBoolean(110);
            // notify wakes one thread waiting on lock; responded is set first, so that thread sees
            // the answer.
            lock.notify();
        }
        return true;
    }

    public final String getPageName()
    {
        return "PageUpgradeCheck";
    }

    public UpgradeCheckPage(int screenId)
    {
        super(screenId);
        lock = new Object();
        timeout = 60000L;
        responded = false;
        confirmed = false;
        // The property value replaces the earlier timeout, and 60000 is used when the property
        // gives none.
        timeout = AppProperties.getIntProperty("UiTimeout", 60000);
        responded = false;
        confirmed = false;
        // The thread starts from the constructor, before buildScreen runs.
        checkThread = new UpgradeWaitTask(this, "PageUpgradeCheck");
        checkThread.start();
    }

    static Object getLock(UpgradeCheckPage page)
    {
        return page.lock;
    }

    static boolean isResponded(UpgradeCheckPage page)
    {
        return page.responded;
    }

    static boolean isConfirmed(UpgradeCheckPage page)
    {
        return page.confirmed;
    }

    static long getTimeout(UpgradeCheckPage page)
    {
        return page.timeout;
    }

    private Object lock;
    private boolean responded;
    private boolean confirmed;
    private long timeout;
    private UpgradeWaitTask checkThread;
}
