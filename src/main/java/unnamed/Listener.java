package unnamed;

/**
 * Receiver for both UI events and network responses.
 */
public interface Listener {
    void handleEvent(ParamMap pm);

    void handleResponse(Response response);
}
