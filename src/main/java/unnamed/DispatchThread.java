package unnamed;

/**
 * Hands finished tasks, in order, from the decode worker to the dispatcher on a thread of its own.
 */
final class DispatchThread extends TaskThread implements TaskListener {
    private AsyncDispatcher dispatcher;
    private MessageQueue queue = new MessageQueue();

    public DispatchThread(AsyncDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    protected final void doWork() {
        while (!cancelled) {
            RequestTask task = (RequestTask) queue.take(this);
            // A null take is skipped and the loop checks cancelled again.
            if (task != null) {
                dispatcher.post(task);
            }
        }
    }

    /**
     * Wakes a take blocked in doWork, so the loop can check cancelled again and end.
     */
    protected final void onStop() {
        queue.wake();
    }

    public final void onTaskDone(RequestTask task) {
        // Called on the decode worker. Tasks are posted from this thread in the order they were
        // queued.
        queue.put(task);
    }

    public final void onStart() {
    }

    public final void onPause() {
    }

    public final void onResume() {
    }
}
