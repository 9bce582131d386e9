/*
 * Builds a request for videos related to one video ID, using the URL and PID application
 * properties, with VideoListParser handling the response.
 */
package unnamed;

/**
 * Get related videos from API server
 */
public final class RelatedVideosRequest extends ApiRequest {
	/**
	 * Current video ID
	 */
	private String videoId;

	/**
	 * Get current Video ID
	 * 
	 */
	public final String getVideoId() {
		return videoId;
	}

	/**
	 * Constructor
	 * 
	 * @param videoId
	 *            Video ID
	 */
	public RelatedVideosRequest(int messageId, String videoId) {
		super(messageId);
		this.videoId = videoId;
		StringBuffer url = new StringBuffer();
		// The result count is sent as pz; it is 5 unless RelatedVideoNumber holds an integer.
		int pz = AppProperties.getIntProperty("RelatedVideoNumber", 5);
		url.append(AppProperties.getProperty("URL"))
				.append("relatedVideos").append("?pid=")
				.append(AppProperties.getProperty("PID"))
				.append("&vid=").append(videoId).append("&pz=").append(pz)
				.append("&rt=1").append("&f=")
				.append(DeviceInfo.getModelFormat());
		setName(url.toString());
		setCallback(new VideoListParser(this));
		// The timeout defaults to 50000 ms when RelatedVideoTimeout is missing or not numeric.
		setTimeoutMs((long) AppProperties.getIntProperty("RelatedVideoTimeout",
				50000));
	}
}
