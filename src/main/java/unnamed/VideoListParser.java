package unnamed;

import java.util.Vector;

/**
 * Reads a reply of video items into a Vector of VideoInfo.
 */
final class VideoListParser extends Parser {
    public VideoListParser(RequestTask task) {
        this.task = task;
    }

    public final Object parse(TreeNode root) {
        Vector videos = new Vector();
        // An empty reply gives an empty Vector, never null.
        parseItems(root, videos);
        return videos;
    }
}
