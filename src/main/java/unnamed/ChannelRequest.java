/*
 * Builds API request URLs from the URL and PID properties. With params it asks getKeywords for the
 * kn value and parses keywords; without them it asks getChannelList and parses a category list.
 */
package unnamed;

import java.util.Hashtable;

public class ChannelRequest extends ApiRequest {
	public ChannelRequest(int id, Hashtable params) {
		super(id);
		StringBuffer requestUrl = new StringBuffer();
		requestUrl.append(AppProperties.getProperty("URL")).append("getKeywords").append("?pid=").append(AppProperties.getProperty("PID")).append("&kn=").append(params.get("kn"));
		this.setName(requestUrl.toString());
		this.setCallback(new KeywordParser(this));
	}
	
	public ChannelRequest(int id) {
		super(id);
		StringBuffer requestUrl = new StringBuffer();
		requestUrl.append(AppProperties.getProperty("URL")).append("getChannelList").append("?pid=").append(AppProperties.getProperty("PID")).append("&rt=1");
		this.setName(requestUrl.toString());
		this.setCallback(new CategoryListParser(this, this));
	}
}
