/*
 * Builds a video search request. The URL-encoded keyword, page, page size and configured related
 * count are appended to the base URL and set as the request name. A SearchResultParser fills a
 * VideoGroup titled with the raw keyword.
 */
package unnamed;

import java.util.Hashtable;

public final class SearchVideosRequest extends ApiRequest {

    public SearchVideosRequest(int method, Hashtable params) {
        super(method);

        StringBuffer url = new StringBuffer();
        String word = (String)params.get("keyword");
        // The values are read from the keys page and num but sent as pg and pz.
        url.append(AppProperties.getProperty("URL")).
                append("searchVideos").append("?").
                append("pid=").append(
                AppProperties.getProperty("PID")).
                append("&keyword=").append(StringUtil.urlEncode(word)).
                append("&pg=").append(params.get("page")).
                append("&pz=").append(params.get("num")).
                append("&rt=1").append("&f=").append(DeviceInfo.getModelFormat()).
                append("&relnum=").append(AppProperties.getProperty("SearchRelNum"));
        setName(url.toString());

        VideoGroup searchResult = new VideoGroup();
        searchResult.setTitle(word);
        setCallback(new SearchResultParser(this, searchResult));
    }
}
