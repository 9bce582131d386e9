package unnamed;

/**
 * Lifecycle and event hooks for media handling.
 */
public interface MediaCallback {
	int getPageId();
	boolean isSupported(int action);
	boolean handleEvent(ParamMap event);
	void onStart();
	void onCreate();
	void onResume();
	void onStop();
	void onDestroy();
}
