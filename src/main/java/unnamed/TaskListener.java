package unnamed;

/**
 * Told by the decode worker when a task is done and when the worker starts, pauses or resumes.
 */
public interface TaskListener {
    /**
     * Called after every task, a timed-out one included, which then has status 7.
     */
    void onTaskDone(RequestTask task);

    void onStart();

    /**
     * Called from hold and release while the worker's lock is held.
     */
    void onPause();

    void onResume();
}
