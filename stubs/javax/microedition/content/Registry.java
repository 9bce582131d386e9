// Stand-in for the phone's JSR-211 content handler registry: records outgoing invocations, serves one launch request.
package javax.microedition.content;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * invoke() stands in for the phone opening another program (the SMS editor): it prints the
 * invocation, records it for tests (getInvocations, getLastInvocation) and returns false.
 * getServer() stands in for the phone launching this program to open a clip: the system property
 * content.request (a file URL, e.g. file:///c:/other/clip.3gp) is the pending request, read when
 * the server is first made. reset() forgets both.
 */
public class Registry {

	private static final Registry registry = new Registry();
	private static final List<Invocation> invocations = new ArrayList<Invocation>();
	private static Server server;

	private Registry() {
	}

	/**
	 * classname is ignored and the one registry is returned; JSR-211 throws
	 * IllegalArgumentException for a class that is not registered.
	 */
	public static Registry getRegistry(String classname) {
		return registry;
	}

	public static synchronized ContentHandlerServer getServer(String classname) throws ContentHandlerException {
		if (server == null) {
			server = new Server(System.getProperty("content.request"));
		}
		return server;
	}

	public boolean invoke(Invocation invocation) throws IllegalArgumentException, IOException, ContentHandlerException {
		if (invocation == null) {
			throw new IllegalArgumentException("no invocation");
		}
		synchronized (invocations) {
			invocations.add(invocation);
		}
		System.out.println("Registry.invoke: id=" + invocation.getID() + " action=" + invocation.getAction()
				+ " url=" + invocation.getURL());
		return false;
	}

	/** For tests: the invocations sent so far, oldest first. */
	public static List<Invocation> getInvocations() {
		synchronized (invocations) {
			return new ArrayList<Invocation>(invocations);
		}
	}

	/** For tests: the last invocation sent, or null. */
	public static Invocation getLastInvocation() {
		synchronized (invocations) {
			return invocations.isEmpty() ? null : invocations.get(invocations.size() - 1);
		}
	}

	/** For tests: forgets the invocations and the server; the next getServer reads content.request again. */
	public static synchronized void reset() {
		synchronized (invocations) {
			invocations.clear();
		}
		server = null;
	}

	private static final class Server implements ContentHandlerServer {

		private final List<Invocation> pending = new ArrayList<Invocation>();
		private RequestListener listener;
		private boolean notified;

		Server(String url) {
			if (url != null && url.length() > 0) {
				Invocation request = new Invocation(url);
				request.setAction("open");
				pending.add(request);
			}
		}

		public synchronized Invocation getRequest(boolean wait) {
			return pending.isEmpty() ? null : pending.remove(0);
		}

		/**
		 * Leaves the invocation's status unset, unlike JSR-211's finish.
		 */
		public boolean finish(Invocation invocation, int status) {
			return false;
		}

		/** A request pending when the listener is set is told to it once, on a thread of its own as on the phone. */
		public synchronized void setListener(final RequestListener listener) {
			this.listener = listener;
			if (listener != null && !pending.isEmpty() && !notified) {
				notified = true;
				Thread t = new Thread("content-request") {
					public void run() {
						listener.invocationRequestNotify(Server.this);
					}
				};
				t.setDaemon(true);
				t.start();
			}
		}
	}
}
