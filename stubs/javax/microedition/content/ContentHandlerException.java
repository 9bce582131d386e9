// Stand-in for the phone's JSR-211 ContentHandlerException.
package javax.microedition.content;

import java.io.IOException;

public class ContentHandlerException extends IOException {

	/**
	 * errorcode is dropped; JSR-211 keeps it for getErrorCode.
	 */
	public ContentHandlerException(String reason, int errorcode) {
		super(reason);
	}
}
