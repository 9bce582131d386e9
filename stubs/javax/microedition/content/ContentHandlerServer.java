// Stand-in for the phone's JSR-211 ContentHandlerServer: this program's end of the registry (see Registry).
package javax.microedition.content;

public interface ContentHandlerServer {

	/** The next pending request, or null; the stand-in never waits, whatever wait says. */
	Invocation getRequest(boolean wait);

	/** Ends a request; false: the program need not exit. */
	boolean finish(Invocation invocation, int status);

	void setListener(RequestListener listener);
}
