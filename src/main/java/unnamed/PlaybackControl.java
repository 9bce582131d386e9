package unnamed;

/**
 * Told by VideoPlayer, on its threads, how playback goes.
 */
public interface PlaybackControl {
    /** The source is open and its size known. */
    void onOpened();

    /**
     * Like every callback here, it arrives on a VideoPlayer thread, not necessarily the UI thread.
     */
    void onStarted();

    /** Buffering is done: the clip is ready. */
    void onBufferingStopped();

    /** The played position moved. */
    void onEndPositionChanged();

    void onEndOfMedia();

    void onError();
}
