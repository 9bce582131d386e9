/*
 * Fetches a video's thumbnail through the API request machinery; onStream decodes the bytes and
 * hands the image to the video, to the ImageLoader cache and to the request's tag.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads a video's thumbnail, sets it on the video and keeps it in ImageLoader.
 */
public final class ThumbnailRequest extends ApiRequest implements TaskCallback {
    private VideoInfo video;

    public ThumbnailRequest(int messageId, Object video) {
        super(messageId);
        // The argument must be a VideoInfo; its thumbnail URL becomes the request name, which
        // onStream reuses as the cache key.
        this.video = (VideoInfo) video;
        setName(this.video.getThumbnailUrl());
        setCallback(this);
    }

    public final VideoInfo getVideo() {
        return video;
    }

    public final void onStream(InputStream in) throws IOException {
        byte[] data = VideoApiClient.readAllBytes(in);
        Image2 image = Image2.decode(data, 0, data.length);
        video.setThumbnail(image);
        ImageLoader.store(getName(), image);
        setTag(image);
    }
}
