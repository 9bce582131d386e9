package unnamed;

/**
 * A page of one channel's videos.
 */
public final class ChannelInfo extends ListModel {
    /**
     * Null until setId is called.
     */
    private String id;

    public final String getId() {
        return id;
    }

    public final void setId(String id) {
        this.id = id;
    }
}
