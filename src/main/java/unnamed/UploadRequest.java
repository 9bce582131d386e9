package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Uploads a clip with its title through MultipartUploader.
 */
public final class UploadRequest {
    private UploadTask uploader = new MultipartUploader();
    private String title;

    /** The clip's title. */
    public final void setClipTitle(String title) {
        this.title = title;
    }

    /** Sends the files, path to MIME type; 0 when all went up. */
    public final int send(Hashtable files, UploadProgressListener callback) {
        // Sent with the files as pid and title. title is null unless setClipTitle was called.
        Vector params = new Vector();
        params.addElement(new NetworkInfo("pid", AppProperties.getProperty("PID")));
        params.addElement(new NetworkInfo("title", title));
        uploader.setParams(params);
        // A file that can't be read ends the send here with 1, before the listener is set.
        if (!uploader.addFiles(files)) {
            return 1;
        }
        uploader.setListener(callback);
        // A null answer, from a failure or a cancel, gives 1.
        return uploader.upload() != null ? 0 : 1;
    }

    public final void cancel() {
        uploader.cancel();
    }
}
