package unnamed;

/**
 * A request to the service: its name is the URL, its callback reads the reply.
 */
public abstract class ApiRequest extends RequestTask {
    /**
     * The id is handed to RequestTask as is.
     */
    public ApiRequest(int id) {
        super(id);
    }
}
