package unnamed;

/**
 * Calls for seeking by relative delta or absolute offset, and for starting and stopping.
 */
public interface PlaybackCallback {

	public void onManipulate(long timeDelta);
	public void onSeek(long timeOffset);
	public void onStart();
	public void onStop();
}
