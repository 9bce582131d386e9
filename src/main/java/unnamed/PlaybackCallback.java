package unnamed;

/**
 * Progress of an upload: the total by absolute offset, the bytes sent by relative delta, and its end.
 */
public interface PlaybackCallback {

	public void onManipulate(long timeDelta);
	public void onSeek(long timeOffset);
	public void onFinish();
	public void onFail();
}
