package unnamed;

import java.util.Hashtable;

/**
 * Sends an up or down vote for one video. The reply is read by StreamResponseHandler.
 */
public final class VoteRequest extends ApiRequest {
    private VideoInfo videoInfo = null;
    private Boolean voteUp;

    public final VideoInfo getVideoInfo() {
        return videoInfo;
    }

    public final boolean isVoteUp() {
        // Unboxes the Boolean given in "up".
        return voteUp.booleanValue();
    }

    /**
     * params must contain "vidinfo" (a VideoInfo) and "up" (a Boolean). A missing key causes a
     * NullPointerException here. "up" is sent as com=1 or com=0.
     */
    public VoteRequest(int type, Hashtable params) {
        super(type);
        videoInfo = (VideoInfo)params.get("vidinfo");
        StringBuffer sb = new StringBuffer();
        voteUp = (Boolean)params.get("up");
        // The video id goes into the URL as it is, without encoding.
        sb.append(AppProperties.getProperty("URL")).append("addComment").append("?pid=").append(AppProperties.getProperty("PID")).append("&vid=").append(videoInfo.getId()).append("&com=").append(voteUp.booleanValue() ? "1" : "0");
        setName(sb.toString());
        setCallback(new StreamResponseHandler(this));
    }
}
