package unnamed;

/**
 * The upload progress page: the clip's thumbnail and a progress bar. The uploader reports to it
 * as a PlaybackCallback; when the upload ends the page goes back to the upload form.
 */
public final class Dialog extends BaseScreen implements PlaybackCallback {
    private TextItem imageItem;
    private ProgressDialog progressBar;
    private Image2 image;
    private UploadRequest request;
    private long total;
    private long sent;

    public Dialog(int id) {
        super(id);
    }

    protected final void buildScreen() {
        imageItem = new TextItem(image);
        progressBar = new ProgressDialog();
        screenStack.add(imageItem);
        screenStack.add(progressBar);
        screenStack.setFocus(progressBar);
    }

    public final void setImage(Image2 image) {
        this.image = image;
        imageItem.setIcon(image);
    }

    public final void setRequest(UploadRequest request) {
        this.request = request;
    }

    public final void addCommands() {
        screenStack.addCommand(cancelCommand);
    }

    /**
     * Cancel stops the upload, which then ends as failed.
     */
    protected final void handleCommand(CommandEvent event) {
        if (event.getCommand().getCommandId() == 0 && request != null) {
            request.cancel();
        }
    }

    public final void onSeek(long timeOffset) {
        total = timeOffset;
    }

    public final void onManipulate(long timeDelta) {
        sent += timeDelta;
        if (total > 0) {
            progressBar.setProgress((int) (sent * 100 / total));
        }
    }

    public final void onFinish() {
        progressBar.setProgress(100);
        end();
    }

    public final void onFail() {
        end();
        MessageDialog.showMessage(30);
    }

    private void end() {
        Resources.setFlagJ(false);
        if (AppGlobals.navigator.currentId() == getStatus()) {
            AppGlobals.navigator.acquire(0x10000000);
        }
    }
}
