/*
 * Builds a channel video listing request. The URL, made from the configured base and PID plus the
 * cid, pg and pz parameters, becomes the request name, and a PageParser holding a ChannelInfo with
 * that cid handles the reply.
 */
package unnamed;

import java.util.Hashtable;

public final class ChannelVideosRequest extends ApiRequest {

    public ChannelVideosRequest(int method, Hashtable params) {
        super(method);

        StringBuffer url = new StringBuffer();
        // Each value is appended in its string form, so a missing key appends the text null.
        url.append(AppProperties.getProperty("URL")).
                append("listChannelVideos").append("?").
                append("pid=").append(
                AppProperties.getProperty("PID")).
                append("&cid=").
                append(params.get("cid")).
                append("&pg=").
                append(params.get("pg")).
                append("&pz=").
                append(params.get("pz")).
                append("&rt=1").
                append("&f=").append(DeviceInfo.getModelFormat());
        setName(url.toString());

        ChannelInfo info = new ChannelInfo();
        info.setId((String)params.get("cid"));
        setCallback(new PageParser(this, info));
    }
}
