package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads a video's thumbnail, sets it on the video and keeps it in ImageLoader.
 */
public final class CommandRequest extends ApiRequest implements TaskCallback {
    private VideoInfo channel;

    public CommandRequest(int messageId, Object channel) {
        super(messageId);
        this.channel = (VideoInfo) channel;
        setName(this.channel.getThumbnailUrl());
        setCallback(this);
    }

    public final VideoInfo getChannel() {
        return channel;
    }

    public final void onStream(InputStream in) throws IOException {
        byte[] data = VideoApiClient.readAllBytes(in);
        Image2 image = Image2.decode(data, 0, data.length);
        channel.setThumbnail(image);
        ImageLoader.store(getName(), image);
        setTag(image);
    }
}
