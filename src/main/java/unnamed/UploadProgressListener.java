package unnamed;

/**
 * Progress of an upload: the total by absolute offset, the bytes sent by relative delta, and its end.
 */
public interface UploadProgressListener {

	public void onBytesSent(long byteCount);
	public void onUploadSize(long totalBytes);
	public void onFinish();
	public void onFail();
}
