/*
 * Loading screen shown while search results are pending, offering cancel and OK commands. On
 * success it asks the navigator to acquire a fixed page value.
 */
package unnamed;

/**
 * Waits for the search results, then shows them.
 * 
 */
public final class SearchWaitPage extends CancelScreen {
	public SearchWaitPage(final int id) {
		super(id);
	}

	public final void addCommands() {
		screenStack.clear();
		screenStack.addCommand(this.cancelCommand);
		screenStack.addCommand(this.okCommand);
	}

	protected final void buildScreen() {
		final LoadingBar loadingBar = new LoadingBar(
				Resources.strings.getString("splashInfo"));
		// The loading bar fills the container's width and its height less 120 px.
		loadingBar.setPreferredSize(new Size(screenStack.getWidth(), screenStack
				.getHeight() - 120));
		screenStack.add(loadingBar);
		screenStack.setFocus(loadingBar);
	}

	protected final void onSuccess() {
		AppGlobals.navigator.acquire(536870931);
	}
}
