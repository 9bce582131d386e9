package unnamed;

/**
 * A multipart/form-data upload over a SocketHttpConnection; subclasses give each file part's header
 * and length.
 */
public abstract class MultipartRequest {
    protected SocketHttpConnection connection;

    /**
     * The connection is kept as given and is neither opened nor checked here.
     */
    public MultipartRequest(SocketHttpConnection connection) {
        this.connection = connection;
    }

    protected abstract long contentLength(String file, String type, long size);

    protected abstract StringBuffer buildHeader(String file, String type);
}
