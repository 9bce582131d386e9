package unnamed;

/**
 * Waits for a page of a channel's videos, then shows it.
 */
public final class ChannelWaitPage extends CancelScreen {
    public ChannelWaitPage(int id) {
        super(id);
    }

    protected final void buildScreen() {
        addLoadingBar();
    }

    /**
     * Called once the wait ends well; moves on to the page that shows the videos.
     */
    protected final void onSuccess() {
        AppGlobals.navigator.acquire(536870927);
    }
}
