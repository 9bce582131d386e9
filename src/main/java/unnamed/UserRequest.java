/*
 * Builds the whole login request in its constructor: the "URL" property plus doLogin, with the
 * "PID" property and the URL-encoded e-mail in the query, and the URL-encoded password as the
 * body; WmlResponseHandler2 reads the reply.
 */
package unnamed;

import java.util.Hashtable;

/**
 * HTTP request for log in; the reply is a code, "0" for success.
 */
public final class UserRequest extends ApiRequest {
    private String userName;
    private String password;

    public final String getUserName() {
        return userName;
    }

    public final String getPassword() {
        return password;
    }

    public UserRequest(int messageId, Hashtable params) {
        super(messageId);
        // The map must carry "user" and "pwd"; the getters return these same values.
        userName = (String) params.get("user");
        password = (String) params.get("pwd");
        StringBuffer url = new StringBuffer();
        url.append(AppProperties.getProperty("URL")).append("doLogin")
                .append("?pid=").append(AppProperties.getProperty("PID"))
                .append("&email=").append(StringUtil.urlEncode(userName));
        setName(url.toString());
        setBody("pwd=" + StringUtil.urlEncode(password));
        setCallback(new WmlResponseHandler2(this));
    }
}
