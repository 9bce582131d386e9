package unnamed;

/**
* The thread that forwards request results to the navigator.
*/
public final class NavigatorResultThread extends ResultThread {


	/**
	 * Only request results are forwarded; all others are dropped.
	 */
	protected final void onEvent(final ParamMap event) {
		// Any other event is dropped silently, so new event kinds need their own route.
		if (event instanceof ResultMap) {
			AppGlobals.navigator.dispatch(event);
		}
	}
}
