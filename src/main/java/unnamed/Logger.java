package unnamed;

/**
 * A named log; nothing is logged.
 */
final class Logger {
    /**
     * The name is dropped. Nothing is kept.
     */
    public Logger(String name) {
    }
}
