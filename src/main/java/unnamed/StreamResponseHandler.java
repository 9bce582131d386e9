package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * HTTP response callback for Stream API request
 * 
 */
final class StreamResponseHandler implements TaskCallback {
	/**
	 * task which handles this callback
	 */
	private RequestTask task;

	/**
	 * Constructor
	 * 
	 * @param owner
	 *            task which owns this callback
	 */
	public StreamResponseHandler(RequestTask owner) {
		task = owner;
	}

	/**
	 * Parse response from Stream API
	 * 
	 * @param in
	 *            HTTP response of Stream API
	 * @exception IOException
	 *                error occurred during reading input stream
	 */
	public final void onStream(InputStream in) throws IOException {
		// Whole body is read into memory and decoded as UTF-8 before inspection.
		String data = new String(VideoApiClient.readAllBytes(in), "UTF-8");
		data = data.trim();

		// if it's not a normal response, flag failure
		if (data.indexOf("<wml>") >= 0) {
			task.setFlag(1);
		} else {
			// otherwise store the response text
			task.setTag(data);
		}
	}
}
