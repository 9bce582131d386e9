// Stand-in for the phone's JSR-211 RequestListener: told when a request for this program is pending.
package javax.microedition.content;

public interface RequestListener {

	void invocationRequestNotify(ContentHandlerServer handler);
}
