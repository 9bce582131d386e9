package unnamed;

import com.fw.j2me.CntMidlet;
import com.sonyericsson.ykjc.application.YkMidlet;

/**
 * Shown while the main screen's data loads. The keyword list is the last of the start requests,
 * so its result opens the main screen.
 */
public final class StartLoadingPage extends CancelScreen {
    public StartLoadingPage(int id) {
        super(id);
        setActionId(7);
    }

    protected final void buildScreen() {
        addLoadingBar();
    }

    protected final void onSuccess() {
        // Called once the start requests have succeeded.
        AppGlobals.navigator.acquire(67108865);
    }

    /**
     * Failed, timed out or cancelled: load again, or end the program.
     */
    protected final void onFailed() {
        // Only a reply of 1001 loads again; any other reply ends the program.
        if (MessageDialog.showMessage(10) == 1001) {
            YkMidlet.checkPendingUrl();
        } else {
            CntMidlet.getInstance().destroyApp(false);
        }
    }
}
