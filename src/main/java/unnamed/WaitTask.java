package unnamed;

/**
 * Waits for the owner to be notified or time out, then calls its onFailed if no notice arrived or
 * the owner is done.
 */
final class WaitTask extends TaskThread {
	private final ActionPage owner;

	public WaitTask(final ActionPage owner, final String name) {
		this.owner = owner;
	}

	protected final void onStop() {
	}

	protected final void doWork() {
		synchronized (ActionPage.getLock(this.owner)) {
			// The flag is checked under the lock, so a notice given before the wait begins is not
			// lost.
			if (!ActionPage.isNotified(this.owner)) {
				try {
					ActionPage.getLock(this.owner).wait(ActionPage.getTimeoutMs(this.owner));
				} catch (InterruptedException e) {
				}
			}
		}
		if (!ActionPage.isNotified(this.owner) || this.owner.done) {
			this.owner.onFailed();
		}
	}
}
