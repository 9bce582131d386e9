package unnamed;

/**
 * Asks the upgrade checker and sends the answer, key 110 true when a newer version is offered,
 * to the current page.
 */
final class UpgradeCheckTask extends TaskThread {
    private VideoApiClient owner;

    public UpgradeCheckTask(VideoApiClient owner, String name) {
        this.owner = owner;
    }

    protected final void doWork() {
        boolean upgrade = UpgradeChecker.getInstance().hasUpgrade();
        // The result id and its only key are both 110.
        ParamMap answer = new ResultMap(110);
        answer.put(110, new Boolean(upgrade));
        // Dispatched from this task's thread to the owner's host.
        owner.host.dispatch(answer);
    }

    protected final void onStop() {
    }
}
