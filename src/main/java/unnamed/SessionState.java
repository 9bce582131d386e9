/*
 * Holds the state of one app session in plain fields: the login flag, account settings, fetched
 * lists of entries, channel items and related videos, and the chosen channel, video and search
 * keyword. Each setter stores the given reference itself, so lists passed in stay shared with the
 * caller, and nothing checks or copies them.
 */
package unnamed;

import java.util.Vector;

public final class SessionState {
	/**
	 * Created with the object and never replaced, since it has no setter, so getAccount always
	 * returns the same instance.
	 */
	private AppSettings account = new AppSettings();
	private boolean loggedIn;
	private Vector entries;
	private Vector channelItems;
	private ChannelInfo channelPage;
	private UserVideos userVideos;
	private VideoGroup videoGroup;
	private String relatedVideoId;
	private Vector relatedVideos;
	private String keyword;
	private ItemInfo currentChannel;
	private VideoInfo currentVideo;
	private int count;
	private String[] names;
	
	/**
	 * Only these fields get non-null defaults; entries, relatedVideoId, names and the other references stay
	 * null until set.
	 */
	public SessionState() {
		new Object();
		this.loggedIn = false;
		this.keyword = "";
		this.count = 0;
	}
	
	public final boolean isLoggedIn() {
		return this.loggedIn;
	}
	
	public final void setLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}
	
	public final Vector getEntries() {
		return this.entries;
	}
	
	public final void setEntries(Vector entries) {
		this.entries = entries;
	}
	
	public final Vector getChannelItems() {
		return this.channelItems;
	}
	
	public final void setChannelItems(Vector channelItems) {
		this.channelItems = channelItems;
	}
	
	public final ChannelInfo getChannelPage() {
		return this.channelPage;
	}
	
	public final void setChannelPage(ChannelInfo channelPage) {
		this.channelPage = channelPage;
	}
	
	public final AppSettings getAccount() {
		return this.account;
	}
	
	public final VideoGroup getVideoGroup() {
		return this.videoGroup;
	}
	
	public final void setVideoGroup(VideoGroup videoGroup) {
		this.videoGroup = videoGroup;
	}
	
	/**
	 * Set only through setRelatedVideos, so it names the video whose list getRelatedVideos
	 * returns.
	 */
	public final String getRelatedVideoId() {
		return this.relatedVideoId;
	}
	
	public final Vector getRelatedVideos() {
		return this.relatedVideos;
	}
	
	/**
	 * The video id and its related videos are always replaced together.
	 */
	public final void setRelatedVideos(String relatedVideoId, Vector relatedVideos) {
		this.relatedVideoId = relatedVideoId;
		this.relatedVideos = relatedVideos;
	}
	
	public final UserVideos getUserVideos() {
		return this.userVideos;
	}
	
	public final void setUserVideos(UserVideos userVideos) {
		this.userVideos = userVideos;
	}
	
	public final VideoInfo getCurrentVideo() {
		return this.currentVideo;
	}
	
	public final void setCurrentVideo(VideoInfo currentVideo) {
		this.currentVideo = currentVideo;
	}
	
	public final String[] getNames() {
		return this.names;
	}
	
	public final void setNames(String[] names) {
		this.names = names;
	}
	
	public final ItemInfo getCurrentChannel() {
		return this.currentChannel;
	}
	
	public final void setCurrentChannel(ItemInfo currentChannel) {
		this.currentChannel = currentChannel;
	}
	
	/**
	 * Starts as the empty string rather than null, and stays non-null unless setKeyword is given
	 * null.
	 */
	public final String getKeyword() {
		return this.keyword;
	}
	
	public final void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	
}
