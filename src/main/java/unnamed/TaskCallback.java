package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the body of a request's reply; the parsers and text handlers implement it.
 */
public interface TaskCallback {
    /**
     * Receives the reply body stream; read errors leave as IOException.
     */
    void onStream(InputStream in) throws IOException;
}
