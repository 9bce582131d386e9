package unnamed;

import com.sonyericsson.ykjc.application.YkMidlet;

/**
 * Waits for the upgrade answer
 * 
 */
final class UpgradeWaitTask extends TaskThread {

	/**
	 * Page which owns this task
	 */
	private final UpgradeCheckPage page;

	/**
	 * Constructor
	 * 
	 * @param owner
	 *            page owned this task
	 * @param name
	 *            thread name
	 */
	public UpgradeWaitTask(UpgradeCheckPage owner, String name) {
		this.page = owner;
	}

	/**
	 * Called when the task has been stopped
	 */
	protected final void onStop() {
		// do nothing
	}

	/**
	 * Waits for the upgrade answer, then offers the upgrade or goes on
	 */
	protected final void doWork() {
		// Waits at most once, for the page's timeout; on timeout, interrupt or no upgrade the
		// program goes on without one.
		synchronized (UpgradeCheckPage.getLock(this.page)) {
			// The flag is checked while holding the lock, so an answer that arrives before the
			// wait starts is not missed.
			if (!UpgradeCheckPage.isResponded(this.page)) {
				try {
					// wait releases the lock and returns on a notify, the timeout or an interrupt.
					// It is not repeated, so the answer is checked only once more.
					UpgradeCheckPage.getLock(this.page).wait(
							UpgradeCheckPage.getTimeout(this.page));
				} catch (InterruptedException e) {}
			}
			// Offers the upgrade only when the answer came and was yes.
			if (UpgradeCheckPage.isResponded(this.page)
					&& UpgradeCheckPage.isConfirmed(this.page)) {
				AppGlobals.navigator.acquire(28);
			} else {
				YkMidlet.checkPendingUrl();
			}
		}
	}
}
