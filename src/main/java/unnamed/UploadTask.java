package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * An upload of files to the service, reporting its progress to an UploadProgressListener.
 */
public interface UploadTask {
    void setListener(UploadProgressListener cb);

    /**
     * After a cancel, upload() gives null, the same as after a failure.
     */
    void cancel();

    /** Files by path, each mapped to its MIME type; false when one can't be read. */
    boolean addFiles(Hashtable files);

    /** The server's answer, or null when the upload failed or was cancelled. */
    byte[] upload();

    /** The upload's name/value pairs, as NetworkInfo. */
    void setParams(Vector params);

    int getStatusCode();

    void reset();
}
