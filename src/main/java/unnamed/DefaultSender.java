/*
 * Request dispatcher whose init hook installs the default request factory.
 */
package unnamed;

public final class DefaultSender extends AsyncDispatcher {
    protected final void init() {
        requestFactory = new DefaultRequestFactory();
    }
}
