package unnamed;

/**
 * Marks a page that waits for the result of one request.
 */
public interface ScreenEventHandler {
}
