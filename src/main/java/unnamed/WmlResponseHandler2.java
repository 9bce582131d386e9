/*
 * Reads the whole response as trimmed UTF-8 text. Text containing "<wml>" sets flag 1 on the
 * request task; any other text is stored as its tag.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

final class WmlResponseHandler2 implements TaskCallback {
    private RequestTask self;

    public WmlResponseHandler2(RequestTask requestTask) {
        this.self = requestTask;

    }

    public final void onStream(InputStream in) throws IOException {
        String text = new String(VideoApiClient.readAllBytes(in), "UTF-8");
        text = text.trim();

        if (text.indexOf("<wml>") >= 0) this.self.setFlag(1);
        else this.self.setTag(text);
    }
}
