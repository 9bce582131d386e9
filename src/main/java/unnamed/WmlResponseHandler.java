/*
 * Reads the whole response as UTF-8 and trims it. If it contains "<wml>", flag 1 is set on the
 * task; otherwise the trimmed text is stored as the task's tag.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

final class WmlResponseHandler implements TaskCallback {

    public WmlResponseHandler(RequestTask task) {
        this.target = task;
    }

    public final void onStream(InputStream reader) throws IOException {
        String info = new String(VideoApiClient.readAllBytes(reader), "UTF-8");
        info = info.trim();
        int i = info.indexOf("<wml>");
        if (i >= 0) {
            this.target.setFlag(1);
            return;
        }

        this.target.setTag(info);
    }

    private RequestTask target;
}
