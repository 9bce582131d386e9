package unnamed;

/**
 * Runs queued tasks one at a time, each on its own thread, and reports every task to the listener,
 * finished or not.
 */
public final class RequestWorker extends TaskThread {

    private TaskListener listener;
    /**
     * Two levels; enqueue picks the level from the top bits of the task id.
     */
    private MessageQueue queue = new MessageQueue(2);
    private boolean paused;
    private Object lock = new Object();

    public final void enqueue(RequestTask task) {
        // the two top bits of the task id pick the queue
        int priority = task.getTaskId() >>> 30;
        queue.putAtLevel(task, priority);
    }

    protected final void doWork() {
        while (!cancelled) {
            RequestTask task = (RequestTask)queue.take(this);
            // Checked again because take can return after a stop while blocked.
            if (cancelled) {
                break;
            }

            synchronized (lock) {
                try {
                    // Blocks here between tasks until release is called, so a task already running
                    // is never paused midway; a wake-up while still paused waits again.
                    while (paused) {
                        lock.wait();
                    }
                } catch (InterruptedException e) {
                }
            }

            BlockingTask bt = BlockingTask.create(task);
            // The task gets a fresh thread so awaitFinish can return before the task ends;
            // isFinished below tells the two cases apart.
            new Thread(bt).start();

            bt.awaitFinish();
            // A task that did not finish is given status 7 (timed out) before being reported.
            if (!bt.isFinished()) {
                task.setStatus(7);
            }
            listener.onTaskDone(task);

            // Collects garbage and yields briefly between tasks so decoding does not starve other
            // threads.
            System.gc();
            try {
                Thread.sleep(10);
            } catch (InterruptedException ex) {
            }
        }
    }

    /**
     * Clearing and closing the queue lets a blocked take return so the loop can observe
     * cancellation.
     */
    protected final void onStop() {
        queue.clear();
        queue.wake();
    }

    /**
     * onStart is called before the thread starts, so the listener must be set first.
     */
    public final void startWorker() {
        listener.onStart();
        start();
    }

    public final void setListener(TaskListener listener) {
        this.listener = listener;
    }

    /**
     * The pause takes effect only when the worker next reaches the wait between tasks.
     */
    public final void hold() {
        synchronized (lock) {
            paused = true;
            listener.onPause();
        }
    }

    public final void release() {
        synchronized (lock) {
            paused = false;
            // Only the worker thread waits on lock, so notify is enough.
            lock.notify();
            listener.onResume();
        }
    }
}
