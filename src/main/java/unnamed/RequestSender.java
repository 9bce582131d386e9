package unnamed;

/**
 *
 * Interface for handler of child tasks.
 *
 */
public interface RequestSender {

    /**
     *
     * Adds a child task.
     *
     */
    public void addChild(PlayerTask task);

    /**
     *
     * Method for client to notify handler about an event.
     *
     */
    public void notifyEvent(int event, Object params);

   /**
     *
     * Method for client to notify handler about an event.
     *
     */
    public void handleEvent(ResultListener sender);

    /**
     *
     * When client window switches to foreground.
     *
     */
    public void onShow();
    /**
     *
     * When client window switches to background.
     *
     */
    public void onHide();
    
    /**
     * 
     * Removes a child task.
     * 
     */
    public void removeChild(PlayerTask task);
}
