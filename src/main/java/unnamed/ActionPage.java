/*
 * Base for pages that wait on one asynchronous action. A worker thread started in the constructor
 * waits on a shared lock, and handleEvent releases it when a matching, current result arrives,
 * then dispatches to onSuccess or onFailed. The lock, the notified flag and the timeout are
 * exposed through static accessors for that worker. setActionId has to be called before results
 * arrive, because handleEvent only accepts events whose low 31 bits equal it. Once finish sets
 * done, every later event is ignored.
 */
package unnamed;

public abstract class ActionPage extends BaseScreen implements ScreenEventHandler {
    private WaitTask worker;
    protected ParamMap params;
    private Object lock;
    private boolean notified;
    private int actionId;
    protected boolean done;
    private long timeoutMs;

    public ActionPage(final int id) {
        super(id);
        this.lock = new Object();
        this.notified = false;
        this.done = false;
        // Falls back to 60000 ms when UiTimeout is absent or not an integer.
        this.timeoutMs = AppProperties.getIntProperty("UiTimeout", 60000);
        this.worker = new WaitTask(this, this.getPageName());
        this.worker.start();
    }

    @Override
    public final boolean handleEvent(final ParamMap params) {
        if (!this.done) {
            this.params = params;
            final int flags = params.getId();
            // a clear high bit marks a successful request
            final boolean succeeded = (flags & Integer.MIN_VALUE) == 0x0;
            // Low 31 bits are the action ID; the sign bit only selects onSuccess versus onFailed.
            final int action = flags & Integer.MAX_VALUE;
            boolean obsolete = false;
            try {
                // The serial under key 0 is compared with the navigator's latest request, so
                // results of superseded requests are dropped. If either lookup throws, the result
                // counts as current.
                final int resultSerial = params.getInt(0);
                final int current = AppGlobals.navigator.getLatestRequest().getInt(0);
                obsolete = (resultSerial != current);
            } catch (Exception e) {}
            if (action == this.actionId && !obsolete) {
                // notified is set before notifying, so a waiter that checks the flag after the
                // notify still sees that the result came.
                synchronized (this.lock) {
                    this.notified = true;
                    this.lock.notify();
                }
                if (succeeded) {
                    this.onSuccess();
                } else {
                    this.onFailed();
                }
                return true;
            }
        }
        return false;
    }

    public final void setActionId(final int messageId) {
        this.actionId = messageId;
    }

    protected final void finish() {
        synchronized (this.lock) {
            this.done = true;
            this.lock.notify();
        }
    }

    protected abstract void onSuccess();

    protected void onFailed() {
        final int current = AppGlobals.navigator.currentId();
        if (current == this.getPageId()) {
            AppGlobals.navigator.acquire(268435456);
            if (!this.done) {
                MessageDialog.showMessage(4);
            }
        }
    }

    @Override
    protected void handleCommand(final CommandEvent event) {
        final MenuCommand command = event.getCommand();
        switch (command.getCommandId()) {
            case 0: {
                this.finish();
                break;
            }
        }
    }

    static Object getLock(final ActionPage page) {
        return page.lock;
    }

    static boolean isNotified(final ActionPage page) {
        return page.notified;
    }

    static long getTimeoutMs(final ActionPage page) {
        return page.timeoutMs;
    }
}
