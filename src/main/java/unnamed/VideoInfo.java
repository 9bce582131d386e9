/*
 * A mutable record of one video: id, title, URLs, duration and vote counts are set field by field
 * by whoever reads a reply, and the thumbnail is filled in later once loaded. Voting is a one-way
 * switch: votable starts true and prepare turns it off, and nothing in the class turns it back on.
 */
package unnamed;

/**
 * A video of the service, as a list reply gives it.
 */
public final class VideoInfo {
    private String id;
    private String title;
    private String thumbnailUrl;
    private String url;
    private String duration;
    /**
     * The counts start at 0 until a reply sets them.
     */
    private int upCount;
    private int downCount;
    private boolean votable = true;
    /**
     * Null until the thumbnail has been loaded and set.
     */
    private Image2 thumbnail;

    public final String getId() {
        return id;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public final void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    /** The play URL. */
    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    /** "mm:ss", as listed by the service. */
    public final String getDuration() {
        return duration;
    }

    public final void setDuration(String duration) {
        this.duration = duration;
    }

    public final int getUpCount() {
        return upCount;
    }

    public final void setUpCount(int upCount) {
        this.upCount = upCount;
    }

    public final int getDownCount() {
        return downCount;
    }

    public final void setDownCount(int downCount) {
        this.downCount = downCount;
    }

    /** A video takes one vote. */
    public final boolean isVotable() {
        return votable;
    }

    /** Called as a vote is sent. */
    public final void prepare() {
        votable = false;
    }

    public final Image2 getThumbnail() {
        return thumbnail;
    }

    public final void setThumbnail(Image2 thumbnail) {
        this.thumbnail = thumbnail;
    }
}
