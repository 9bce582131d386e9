package unnamed;

/**
 * What the screens ask of the service: requests, and the data their replies left.
 */
public interface VideoApi {
    void startUpgrade();

    void cancelRequests();

    void resetState();

    void reload();

    /**
     * sendLogin builds a UserRequest-style login with these two values.
     */
    void sendLogin(String user, String password);

    void sendRegister(String email, String password);

    boolean isReady();

    void setReady(boolean flag);

    AppSettings getSettings();

    UserVideos getUserVideos();

    /**
     * The login is passed again with every page that is asked for.
     */
    void requestMyVideos(String email, String pwd, int page);

    VideoInfo[] getVideos();

    ItemInfo[] getChannelItems();

    String[] getKeywords();

    /**
     * The selection is held here for the next screen to read.
     */
    void setSelectedItem(ItemInfo item);

    ItemInfo getSelectedItem();

    void requestCategoryPage(String cat, int page);

    ChannelInfo getChannelInfo();

    void setCurrentKeyword(String keyword);

    /** The query last searched. */
    String getSearchText();

    void searchVideos(String query, int page);

    VideoGroup getVideoGroup();

    VideoInfo getSelectedVideo();

    void setSelectedVideo(VideoInfo video);

    /** Requests the related videos of the selected video. */
    void requestRelatedVideos();

    VideoInfo[] getRelatedVideoList();

    String getRelatedVideoId();

    /**
     * up true is an up vote. VoteRequest sends it as com=1, and false as com=0.
     */
    void sendVote(VideoInfo video, boolean up);
}
