package unnamed;

import javax.microedition.midlet.MIDlet;

/**
 * JAD properties helper
 * 
 */
public final class AppProperties {
	/**
	 * helper class
	 */
	private AppProperties() {

	}

	/**
	 * MIDlet instance
	 */
	private static MIDlet helper;

	/**
	 * Get application property
	 * 
	 * @param key
	 *            property key
	 * @return property value
	 */
	public static String getProperty(String key) {
		// Requires setMidlet to have been called first.
		return helper.getAppProperty(key);
	}

	/**
	 * Set MIDlet instance
	 * 
	 * @param helper
	 *            MIDlet instance
	 */
	public static void setMidlet(MIDlet helper) {
		AppProperties.helper = helper;
	}

	/**
	 * Get integer application property
	 * 
	 * @param key
	 *            property key
	 * @param defaultValue
	 *            default value if key isn't found
	 * @return integer property value or default value if key isn't found
	 */
	public static int getIntProperty(String key, int defaultValue) {
		// Missing keys and non-numeric values both fall back to defaultValue.
		try {
			String value = helper.getAppProperty(key);
			return Integer.parseInt(value);
		} catch (Exception e) {
			return defaultValue;
		}
	}
}
