package unnamed;

/**
 * The thread that hands network results to the navigator. Results and the serial of the latest
 * user request go through one queue, so they reach the navigator in the order they were sent.
 */
public abstract class ResultThread extends TaskThread implements Listener {
    private MessageQueue queue = new MessageQueue();

    public final void dispatch(ParamMap pm) {
        queue.put(pm);
    }

    public final void dispatchRequestSerial(RequestSerial handler) {
        queue.put(handler);
    }

    protected final void doWork() {
        while (!isCancelled()) {
            // A null from take is skipped, and the loop checks cancellation again.
            Object o = queue.take(this);
            // An error in one page's handler must not end the thread.
            try {
                if (o instanceof RequestSerial) {
                    AppGlobals.navigator.setLatestRequest((RequestSerial) o);
                } else if (o != null) {
                    onEvent((ParamMap) o);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    protected final void onStop() {
        // Wakes a blocked take; queued items are kept, unlike in RequestWorker.
        queue.wake();
    }

    protected abstract void onEvent(ParamMap event);
}
