package unnamed;

/**
 * A request's result: its id is the result id, with the sign bit set on failure.
 */
public final class ResultMap extends ParamMap {
    /**
     * The id goes to ParamMap as given, failure bit included.
     */
    public ResultMap(int id) {
        super(id);
    }
}
