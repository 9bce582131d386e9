package unnamed;

/**
 * Progress of an upload: its size once, then the bytes of each chunk sent, and its end.
 */
public interface UploadProgressListener {

	/**
	 * byteCount is one chunk's bytes, not the running total.
	 */
	public void onBytesSent(long byteCount);
	public void onUploadSize(long totalBytes);
	public void onFinish();
	public void onFail();
}
