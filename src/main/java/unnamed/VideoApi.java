package unnamed;

/**
 * What the screens ask of the service: requests, and the data their replies left.
 */
public interface VideoApi {
    void startUpgrade();

    void cancelRequests();

    void resetState();

    void reload();

    void sendLogin(String user, String password);

    void sendRegister(String email, String password);

    boolean isReady();

    AppSettings getSettings();

    Credentials getUserVideos();

    void requestEmailList(String email, String pwd, int page);

    Channel[] getVideos();

    ItemInfo[] getLocalItems();

    String[] getKeywords();

    void setSelectedItem(ItemInfo item);

    ItemInfo getSelectedItem();

    void requestCategoryPage(String cat, int page);

    ChannelInfo getChannelInfo();

    void setCurrentKeyword(String keyword);

    void searchVideos(String query, int page);

    VideoGroup getVideoGroup();

    Channel getSelectedVideo();

    Channel[] getHistoryVideos();

    String getUserName();

    void sendVideoUpdate(Channel video, boolean up);
}
