package unnamed;

/**
 * Waits for the login result: logged in, the user's videos follow; refused, the login form again.
 */
public final class LoginWaitPage extends CancelScreen {
    public LoginWaitPage(int id) {
        super(id);
    }

    protected final void buildScreen() {
        // Only a loading bar. The result arrives through onSuccess.
        addLoadingBar();
    }

    protected final void onSuccess() {
        if (params.getBoolean(102)) {
            Resources.player.setReady(true);
            openMyVideos();
        } else {
            AppGlobals.navigator.acquire(134217739);
            MessageDialog.showMessage(3);
        }
    }
}
