/*
 * Stores up to three strings, set only by the constructors and read by getters; with two arguments
 * the third stays null. The static roaming check reads system properties in order: radio
 * technology, home-network flag, network status, then two country codes, reporting roaming only
 * when the codes differ.
 */
package unnamed;

/**
 * Holds three strings and checks the roaming state of the network.
 *
 */
public class NetworkInfo {
	
	private String first;
	private String second;
	private String third;

	public NetworkInfo(String first, String second) {
		this.first = first;
		this.second = second;
	}
	
	public NetworkInfo(String first, String second, String third) {
		this.first = first;
		this.second = second;
		this.third = third;
	}
	
	public final String getFirst() {
		return first;
	}
	
	public final String getSecond() {
		return second;
	}
	
	public final String getThird() {
		return third;
	}
	
	private NetworkInfo() {}
	
    /**
     * Gets the State of roaming
     * @return State of roaming
     * true = roaming
     */
	public static boolean isRoamingNetwork() {
		int state = 0;
		boolean status = false;

		// A missing radio-technology property gives state 5, so the check returns false.
		String rat = System.getProperty("com.sonyericsson.net.rat");
		if (rat == null) {
			state = 5;
		} else {    		    		
			String isOnHomePlmn = System.getProperty("com.sonyericsson.net.isonhomeplmn");    		
			// Absent properties become empty strings, so equals never runs on null.
			if (isOnHomePlmn == null) {
				isOnHomePlmn = "";
			}
			if (isOnHomePlmn.equals("true")) {
				state = 0;
			} else {    			    			
				String networkStatus = System.getProperty("com.sonyericsson.net.status");
				if (networkStatus == null) {
					networkStatus = "";
				}    			
				if (networkStatus.equals("No Network")) {
					state = 2;
				} else if (networkStatus.equals("Forbidden")) {
					state = 3;
				} else if (networkStatus.equals("Unknown")) {
					state = 4;
				} else {    				    				
					String cmcc = System.getProperty("com.sonyericsson.net.cmcc");    
					if (cmcc == null) {
						cmcc = "";
					}    				
					String mcc = System.getProperty("com.sonyericsson.net.mcc");
					if (mcc == null) {
						mcc = "";
					}    				
					// Only state 1, from differing codes, yields true; equal codes, including both
					// absent, give state 4 and false.
					if(!cmcc.equals(mcc))	{
						state = 1;
					} else {
						state = 4;
					}
				}
			}
		}
		if (state == 1) {
		    status = true;
		}
    	return status;
	}
}
