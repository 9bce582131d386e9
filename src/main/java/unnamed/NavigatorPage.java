package unnamed;

/**
 * Lifecycle and event hooks of a navigator page.
 */
public interface NavigatorPage {
	/**
	 * Pages are built by PageFactory from a navigation id.
	 */
	int getPageId();
	boolean isSupported(int action);
	boolean handleEvent(ParamMap event);
	void onStart();
	void onCreate();
	void onResume();
	void onStop();
	void onDestroy();
}
