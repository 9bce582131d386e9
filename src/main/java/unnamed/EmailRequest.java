package unnamed;

import java.util.Hashtable;

/**
 * HTTP request to mail a user the password; the reply is a code, "0" when the email has an
 * account.
 */
public final class EmailRequest extends ApiRequest {
    public EmailRequest(int messageId, Hashtable params) {
        super(messageId);
        StringBuffer url = new StringBuffer();
        url.append(AppProperties.getProperty("URL")).append("getPassword")
                .append("?pid=").append(AppProperties.getProperty("PID"))
                .append("&email=").append(StringUtil.urlEncode((String) params.get("email")));
        setName(url.toString());
        setCallback(new WmlCheckCallback(this));
    }
}
