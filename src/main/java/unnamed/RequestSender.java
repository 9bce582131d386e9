package unnamed;

/**
 *
 * Interface for the sender of request tasks.
 *
 */
public interface RequestSender {

    /**
     *
     * Builds the task for a request id and queues it.
     *
     */
    public void send(int id, Object params);

    /**
     *
     * Queues a task, again when it is retried.
     *
     */
    public void send(RequestTask task);

    public void setListener(ResultListener listener);

    /**
     *
     * When client window switches to foreground.
     *
     */
    public void start();
    /**
     *
     * When client window switches to background.
     *
     */
    public void stop();
}
