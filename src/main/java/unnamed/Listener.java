/*
 * Callback that dispatches either a ParamMap or a RequestSerial.
 */
package unnamed;

public interface Listener {
    void dispatch(ParamMap pm);

    void dispatchRequestSerial(RequestSerial handler);
}
