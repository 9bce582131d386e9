package unnamed;

/**
 * Shown while the phone opens the download of the new version.
 */
public final class UpgradeLaunchPage extends BaseScreen {
    public UpgradeLaunchPage(int id) {
        super(id);
    }

    protected final void buildScreen() {
        LoadingBar loadingBar = new LoadingBar();
        loadingBar.setPreferredSize(new Size(getScreenWidth(), getScreenHeight() - 120));
        screenStack.add(loadingBar);
        screenStack.setFocus(loadingBar);
    }
}
