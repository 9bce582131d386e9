package unnamed;

/**
 * Sent to the listener when a user-facing request is queued; key 0 holds the request's serial.
 */
public class RequestSerial extends ParamMap {
}
