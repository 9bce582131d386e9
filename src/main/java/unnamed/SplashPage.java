package unnamed;

/**
 * Splash page
 * 
 */
public final class SplashPage extends CancelScreen {
	public SplashPage(final int id) {
		super(id);
	}

	/**
	 * Replaces all commands with cancel then OK, in that order.
	 */
	public final void onCancel() {
		ScreenStack.clear();
		ScreenStack.addCommand(this.cancelCommand);
		ScreenStack.addCommand(this.okCommand);
	}

	protected final void buildSplash() {
		final LoadingBar loadingBar = new LoadingBar(
				Resources.strings.getString("splashInfo"));
		// Loading bar fills the screen width and the height minus 120 pixels.
		loadingBar.setSize(new Size(ScreenStack.getWidth(), ScreenStack
				.getHeight() - 120));
		ScreenStack.addComponent(loadingBar);
		ScreenStack.setContent(loadingBar);
	}

	protected final void onShow() {
		Navigation.navigator.show(536870931);
	}
}
