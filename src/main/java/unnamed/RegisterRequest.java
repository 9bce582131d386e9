package unnamed;

import java.util.Hashtable;

/**
 * HTTP request for user registration
 * 
 */
public final class RegisterRequest extends ApiRequest {
	private String email = null;

	private String password = null;

	public final String getEmail() {
		return this.email;
	}

	public final String getPassword() {
		return this.password;
	}

	public RegisterRequest(final int messageId, final Hashtable params) {
		super(messageId);
		this.email = (String) params.get("email");
		this.password = (String) params.get("pwd");
		final StringBuffer url = new StringBuffer();
		// Email and password are URL-encoded because they are user input; the password goes in
		// the post's body, not the URL.
		url.append(AppProperties.getProperty("URL")).append("doRegister")
				.append("?pid=").append(AppProperties.getProperty("PID"))
				.append("&email=").append(StringUtil.urlEncode(this.email));
		this.setName(url.toString());
		this.setBody("pwd=" + StringUtil.urlEncode(this.password));
		this.setCallback(new WmlResponseHandler(this));
	}
}
