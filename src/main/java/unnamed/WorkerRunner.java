package unnamed;

/**
 * Loads the URL already stored in the loader, on its own thread.
 */
final class WorkerRunner extends Thread {
    private final UrlLoader worker;

    WorkerRunner(UrlLoader worker) {
        this.worker = worker;
    }

    public final void run() {
        worker.load(UrlLoader.getUrl(worker));
    }
}
