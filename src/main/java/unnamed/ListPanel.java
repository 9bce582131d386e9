package unnamed;

/**
* A display that forwards pointer events to the navigator.
*/
public final class ListPanel extends GameDisplay {


	/**
	 * Only pointer events are forwarded; all others are dropped.
	 */
	protected final void onEvent(final ParamMap event) {
		if (event instanceof PointerEvent) {
			PointerEvent pe = (PointerEvent)event;
			AppGlobals.navigator.handlePointer(pe);
		}
	}
}
