package unnamed;

/**
 * A multipart/form-data upload over an HttpConnection2; subclasses give each file part's header
 * and length.
 */
public abstract class MultipartRequest {
    protected HttpConnection2 connection;

    public MultipartRequest(HttpConnection2 connection) {
        this.connection = connection;
    }

    protected abstract long contentLength(String file, String type, long size);

    protected abstract StringBuffer buildHeader(String file, String type);
}
