package unnamed;

/**
 * Task results callback
 * 
 */
public interface ResultListener {
	/**
	 * Process task result
	 * 
	 * @param task
	 *            result task
	 */
	void onResult(RequestTask task);

	/**
	 * Handle task exception
	 * 
	 * @param handler
	 *            exception handler
	 */
	void onFailure(EventHandler handler);
}
