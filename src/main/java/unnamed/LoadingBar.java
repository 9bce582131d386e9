/*
 * Text item that loops through a set of frame images with an optional caption drawn above them.
 * advanceFrame moves to the next frame at most once per 200 ms and returns true when it does.
 * drawFrame draws the current frame centred either on a fixed point or in the content area.
 */
package unnamed;

public final class LoadingBar extends TextItem {
    public final boolean advanceFrame() {
        long l = System.currentTimeMillis();
        // Example: if the last frame changed at 1000 ms, a call at 1150 returns false and keeps
        // the frame, while one at 1201 moves on. The index wraps from 8 back to 0 in the
        // nine-frame set.
        if (l - lastFrameTime > 200L) {
            lastFrameTime = l;
            if (++frameIndex == frames.length)
                frameIndex = 0;
            return true;
        } else {
            return false;
        }
    }

    public final void drawFrame(DrawContext drawcontext) {
        Image2 texture = frames[frameIndex];
        drawcontext.setFont(font);
        drawcontext.setColor(0);
        int k;
        int l;
        // Both coordinates must be positive to use the fixed centre, which is shifted by the
        // context offset. The zero- and one-argument constructors pass -1, which selects the
        // content area instead.
        if (x > 0 && y > 0) {
            k = x - texture.getWidth() / 2 - drawcontext.getOffsetX();
            l = y - texture.getHeight() / 2 - drawcontext.getOffsetY();
        } else {
            k = getContentX() + (getContentWidth() - texture.getWidth()) / 2;
            l = getContentY() + (getContentHeight() - texture.getHeight()) / 2;
        }
        // With a caption, the image is pushed down two font heights and the caption is drawn at
        // the top y.
        drawcontext.drawImage(texture, k,
                l + (text != null ? font.getHeight() << 1 : 0));
        if (text != null) {
            // The caption is centred over the image width, so a caption wider than the image
            // starts left of it.
            int i = k + (texture.getWidth() - font.measureString(text)) / 2;
            drawcontext.drawString(text, i, l);
        }
    }

    public LoadingBar() {
        this(Resources.strings.getString("splashInfo"), -1, -1);
    }

    public LoadingBar(String s) {
        this(s, -1, -1);
    }

    public LoadingBar(String s, int i, int j) {
        this(s, i, j, 0);
    }

    private LoadingBar(String s, int i, int j, int k) {
        // loadingStyle is 0 here, so the switch below loads the nine barloading images.
        loadingStyle = 0;
        frameIndex = 0;
        text = s;
        x = i;
        y = j;
        ComponentStyle layout = getStyle();
        layout.setAlignment(null);
        if (text != null)
            setAlignment(4);
        setText(s);
        layout.setSpacing(0);
        switch (loadingStyle) {
            case 0:
                frames = new Image2[9];
                for (int i1 = 0; i1 < frames.length; i1++)
                    frames[i1] =
                            Resources.images.getImage("barloading" + i1);

                break;

            case 1:
                frames = new Image2[4];
                for (int frameNumber = 0; frameNumber < frames.length; frameNumber++)
                    frames[frameNumber] =
                            Resources.images.getImage("loading" + frameNumber);

                break;
        }
        // Example: a 40x20 frame with a 12-pixel font and a caption 60 wide gives a preferred size
        // of 60x68, that is the image height plus four font heights.
        int prefHeight = frames[0].getHeight();
        int prefWidth = frames[0].getWidth();
        if (text != null) {
            prefHeight += font.getHeight() << 2;
            int textWidth = font.measureString(text);
            if (prefWidth < textWidth)
                prefWidth = textWidth;
        }
        setPreferredSize(new Size(prefWidth, prefHeight));
    }

    private String text;
    private int x;
    private int y;
    private int loadingStyle;
    private Image2 frames[];
    private int frameIndex;
    private long lastFrameTime;
    /**
     * One font shared by all bars for measuring and drawing captions.
     */
    private static Font2 font =
            Font2.createFont(32, 0, 8);
}
