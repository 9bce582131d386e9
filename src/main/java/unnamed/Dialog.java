package unnamed;

/**
 * The upload progress page: the clip's thumbnail and a progress bar. The uploader reports to it
 * as an UploadProgressListener. Done, it stays at 100% with Back; failed, it shows the failure and goes
 * back to the upload form. Either way the busy flag is cleared.
 */
public final class Dialog extends BaseScreen implements UploadProgressListener {
    private TextItem imageItem;
    private ProgressBar progressBar;
    private Image2 image;
    private UploadRequest request;
    private long total;
    private long sent;
    private boolean ended;

    public Dialog(int id) {
        super(id);
    }

    protected final void buildScreen() {
        // Built from the image held at that moment. setImage needs this to have run, since it sets
        // the icon on imageItem.
        imageItem = new TextItem(image);
        progressBar = new ProgressBar();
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
     * Cancel stops the upload, which then ends as failed; once ended, Back goes back.
     */
    protected final void handleCommand(CommandEvent event) {
        // Only command id 0 is acted on; any other command is ignored.
        if (event.getCommand().getCommandId() != 0) {
            return;
        }
        if (ended) {
            super.handleCommand(event);
        } else if (request != null) {
            request.cancel();
        }
    }

    public final void onUploadSize(long totalBytes) {
        total = totalBytes;
    }

    public final void onBytesSent(long byteCount) {
        // Bytes add up across calls. While the total is unknown or zero the bar stays put. Long
        // arithmetic: 30000 of 120000 gives 25.
        sent += byteCount;
        if (total > 0) {
            progressBar.setProgress((int) (sent * 100 / total));
        }
    }

    public final void onFinish() {
        progressBar.setProgress(100);
        end();
    }

    /**
     * The uploader and then UploadDialog.sendUpload both report a failure; it is shown once.
     */
    public final void onFail() {
        if (ended) {
            return;
        }
        end();
        MessageDialog.showMessage(30);
        // Leaves only if this page is still the one showing.
        if (AppGlobals.navigator.currentId() == getPageId()) {
            AppGlobals.navigator.acquire(0x10000000);
        }
    }

    private void end() {
        // Set first, so later failure reports are ignored and the command goes to the base
        // handler.
        ended = true;
        Resources.setUploadRunning(false);
        screenStack.removeCommand(cancelCommand);
        screenStack.addCommand(backCommand);
        screenStack.repaint();
    }
}
