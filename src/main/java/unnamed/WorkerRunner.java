package unnamed;

/**
 * Loads the URL already stored in the loader, on its own thread.
 */
final class WorkerRunner extends Thread {
    private final UploadDialog worker;

    WorkerRunner(UploadDialog worker) {
        this.worker = worker;
    }

    public final void run() {
        worker.sendUpload(UploadDialog.getProgressScreen(worker));
    }
}
