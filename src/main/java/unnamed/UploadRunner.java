package unnamed;

/**
 * Sends the dialog's upload on its own thread.
 */
final class UploadRunner extends Thread {
    private final UploadDialog dialog;

    UploadRunner(UploadDialog dialog) {
        this.dialog = dialog;
    }

    public final void run() {
        // The whole send runs on this thread, not the caller's.
        dialog.sendUpload(UploadDialog.getProgressScreen(dialog));
    }
}
