package unnamed;

/**
 * Shown while the phone opens the download of the new version.
 */
public final class UpgradeLaunchPage extends BaseScreen {
    public UpgradeLaunchPage(int id) {
        super(id);
    }

    protected final void buildScreen() {
        // The page holds just a loading bar.
        addLoadingBar();
    }
}
