/*
 * Stream callback that reads the whole response as UTF-8. If the trimmed text contains "<wml>", it
 * sets flag 1 on the target RequestTask; otherwise it stores the trimmed text as the task's tag.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

final class WmlCheckCallback
    implements TaskCallback
{
    public final void onStream(InputStream is)
        throws IOException
    {
        byte data[] = VideoApiClient.readAllBytes(is);
        String body = new String(data, "UTF-8");
        String trimmed = body.trim();
        if(trimmed.indexOf("<wml>") >= 0)
        {
            target.setFlag(1);
            return;
        }
        target.setTag(trimmed);
    }

    public WmlCheckCallback(RequestTask task)
    {
        target = task;
    }

    private RequestTask target;
}
