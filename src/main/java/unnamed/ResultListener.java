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
	 * Told when a user-facing request is queued
	 * 
	 * @param handler
	 *            the request's serial under key 0
	 */
	void onRequestQueued(RequestSerial handler);
}
