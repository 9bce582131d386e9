// Stand-in for the phone's JSR-211 Invocation: a request to open a URL with a content handler.
package javax.microedition.content;

public class Invocation {

	public static final int OK = 5;

	public static final int CANCELLED = 6;

	private String url;
	private String id;
	private String action;
	private String[] args;

	public Invocation(String url) {
		this.url = url;
	}

	public String getURL() {
		return url;
	}

	public void setID(String id) {
		this.id = id;
	}

	public String getID() {
		return id;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getAction() {
		return action;
	}

	public void setArgs(String[] args) {
		this.args = args;
	}

	public String[] getArgs() {
		return args;
	}

	/**
	 * Fixed true; JSR-211's follows setResponseRequired.
	 */
	public boolean getResponseRequired() {
		return true;
	}
}
