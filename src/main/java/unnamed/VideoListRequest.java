/*
 * Builds the URL, and for a user's list also the body, of a request for either the top videos or
 * one page of a user's videos, and attaches the parser for the reply.
 */
package unnamed;

import java.util.Hashtable;

public class VideoListRequest extends ApiRequest {

    public VideoListRequest(int id) { 
        super(id);
        StringBuffer url = new StringBuffer();
        // The page size comes from the RecommendVideoNumber property, 15 when unset.
        int videoNum = AppProperties.getIntProperty("RecommendVideoNumber", 15);
        url.append(AppProperties.getProperty("URL")).append("getTopVideos").append("?pid=")
                .append(AppProperties.getProperty("PID")).append("&pz=").append(videoNum)
                .append("&rt=1").append("&f=").append(DeviceInfo.getModelFormat());
        setName(url.toString());
        setCallback(new VideoListParser(this));
    }

    public VideoListRequest(int id,  Hashtable data) { 
        super(id);
        StringBuffer url = new StringBuffer();
        String email = (String) data.get("email");
        String pwd = (String) data.get("pwd");
        url.append(AppProperties.getProperty("URL")).append("getMyYouku").append("?pid=")
                .append(AppProperties.getProperty("PID")).append("&email=")
                .append(StringUtil.urlEncode(email))
                .append("&pg=").append(data.get("pg")).append("&pz=").append(data.get("pz"))
                .append("&rt=1").append("&f=").append(DeviceInfo.getModelFormat());
        setName(url.toString());
        // The password goes URL-encoded in the request body, not in the URL; the parser's
        // UserVideos carries the email and password along.
        setBody("pwd=" + StringUtil.urlEncode(pwd));
        
        UserVideos c = new UserVideos();
        c.setUser(email);
        c.setPassword(pwd);
        setCallback(new PageParser(this, c));
    }
}
