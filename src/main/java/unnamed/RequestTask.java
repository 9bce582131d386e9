package unnamed;

/**
 * Base task with a serial number assigned at creation from a shared counter, so serials rise in
 * the order tasks are made.
 */
public abstract class RequestTask {
	
	/**
	 * The request kind; serial is what tells individual tasks apart.
	 */
	private int taskId;
	
	// use to differentiate generic tasks of same type
	private String name;

	// sent as a form post's body when set
	private String body;
	
	// modifiable attributes
	private Object tag;
	private long timeoutMs;
	private int status;
	
	// attributes determined by nextSerial()
	private int serial;

	private TaskCallback callback;

	private int flags;


	public RequestTask(final int taskId) {
		// defaults
		this.name = null;
		// This default is replaced by the constructor argument once the serial has been taken.
		this.taskId = -1;
		// Default timeout is 50000 ms, with status 1 meaning not succeeded.
		this.timeoutMs = 50000;
		this.status = 1;

		// sequenced
		this.serial = nextSerial();
		this.taskId = taskId;
	}

	// sequence generator
	private static int lastSerial = 0;
	/**
	 * Synchronized so tasks created on different threads never receive the same serial.
	 */
	private static synchronized int nextSerial() {
		// Pre-increment, so the first serial is 1; the int wraps negative after 2147483647 tasks.
		return ++lastSerial;
	}

	public final int getTaskId() {
		return this.taskId;
	}

	public final String getName() {
		return this.name;
	}

	public final int getSerial() {
		return serial;
	}

	/**
	 * Only 0 counts as success in hasSucceeded; every other value means not succeeded.
	 */
	public final void setStatus(final int status) {
		this.status = status;
	}

	public final Object getTag() {
		return this.tag;
	}

	public final long getTimeoutMs() {
		return timeoutMs;
	}

	public final void setTimeoutMs(final long timeoutMs) {
		this.timeoutMs = timeoutMs;
	}

	/**
	 * Parser.onStream stores the parsed result here.
	 */
	public final void setTag(final Object tag) {
		this.tag = tag;
	}

	public final void setName(final String name) {
		this.name = name;
	}

	public final String getBody() {
		return body;
	}

	public final void setBody(final String body) {
		this.body = body;
	}

	// status 0 marks a task whose request succeeded
	public final boolean hasSucceeded() {
		return status == 0;
	}

	public final TaskCallback getCallback() {
		return callback;
	}

	public final void setCallback(TaskCallback callback) {
		this.callback = callback;
	}

	/**
	 * Only bit 0x0001 is tested here, whatever bitmask is passed in.
	 */
	public final boolean hasFlag(final int bitmask) {
		return ((flags & 0x0001) == 0x0001);
	}

	/**
	 * Only bit 0x0001 is set here, whatever bitmask is passed in.
	 */
	public final void setFlag(final int bitmask) {
		this.flags |= 0x0001;
	}

	/**
	 * Clears only bit 0x0001, the same bit hasFlag tests and setFlag sets.
	 */
	public final void clearFlag(final int bitmask) {
		this.flags &= ~(0x0001);
	}

}
