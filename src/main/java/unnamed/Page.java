/*
 * Base page holding a numeric ID that doubles as a bit set. Events are ignored and the lifecycle
 * hooks do nothing unless a subclass overrides them.
 */
package unnamed;

/**
 * UI page
 * 
 */
public abstract class Page implements NavigatorPage {
	/**
	 * Page ID
	 */
	protected int pageId;

	public Page(final int id) {
		this.pageId = id;
	}

	public final int getPageId() {
		return this.pageId;
	}

	public final boolean isSupported(final int flag) {
		// For example, id 0x12 with flag 0x02 gives true.
		if ((this.pageId & flag) != 0x0) {
			return true;
		}
		return false;
	}

	public boolean handleEvent(final ParamMap params) {
		return false;
	}

	/**
	 * Get real page name
	 * 
	 * @return real name
	 */
	public String getPageName() {
		return "page-" + this.pageId;
	}

	public void onStop() {}

	public void onResume() {}
}
