package unnamed;

/**
 * Builds the task for a request id and its parameters.
 */
public interface RequestFactory {
    /**
     * A task made here draws its serial from RequestTask's shared counter when constructed.
     */
    RequestTask create(int id, Object parameter);
}
