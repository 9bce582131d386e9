/*
 * Fetches a channel icon from the URL of the given ItemInfo and, once the response stream arrives,
 * decodes it into that item's icon.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads a channel's icon and sets it on the channel entry.
 */
public final class IconRequest extends ApiRequest implements TaskCallback {
    private ItemInfo item;

    public IconRequest(int messageId, Object item) {
        super(messageId);
        // Anything other than an ItemInfo fails here with ClassCastException.
        this.item = (ItemInfo) item;
        setName(this.item.getIconUrl());
        setCallback(this);
    }

    public final ItemInfo getItem() {
        return item;
    }

    public final void onStream(InputStream in) throws IOException {
        byte[] data = VideoApiClient.readAllBytes(in);
        item.setIcon(Image2.decode(data, 0, data.length));
        setTag(item);
    }
}
