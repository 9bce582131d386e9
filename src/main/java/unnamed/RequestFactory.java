package unnamed;

/**
 * Builds the task for a request id and its parameters.
 */
public interface RequestFactory {
    PlayerTask create(int id, Object parameter);
}
