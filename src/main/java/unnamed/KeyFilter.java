package unnamed;

/**
 * Intercept and filter key value
 * 
 */
public final class KeyFilter {
	/**
	 * Component which is willing to handle keys in this filter
	 */
	private KeyHandler owner;

	/**
	 * Keys this filter interested in
	 */
	private int[] keys;

	/**
	 * Constructor
	 * 
	 * @param target
	 *            focusable component which serves as event handler
	 * @param keys
	 *            keys filter can handle
	 */
	public KeyFilter(KeyHandler target, int[] keys) {
		this.owner = target;
		this.keys = keys;
	}

	/**
	 * Check whether this key is interested by this filter, if yes, call the
	 * handler's key handler
	 * 
	 * @param keyCode
	 *            keycode
	 * @return whether key was handled or not
	 */
	public final boolean handleKey(final int keyCode) {
		AppRuntime runtime = AppRuntime.getInstance();
		// get key code
		int code = runtime.getGameAction(keyCode);
		boolean accept = false;
		// walk through key list
		for (int i = 0; i < this.keys.length; i++) {
			int c = this.keys[i];

			// match key
			if (c == code) {
				accept = true;
				break;
			}
		}
		// Owner handles the raw key code only when its game action is in the list.
		return accept ? this.owner.handleKey(keyCode) : false;
	}

	/**
	 * Get target to which key was routed
	 * 
	 * @return target
	 */
	public final KeyHandler getOwner() {
		return this.owner;
	}
}
