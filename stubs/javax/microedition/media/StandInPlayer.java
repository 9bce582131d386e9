// Stand-in for the phone's video player: plays nothing, keeps the JSR-135 states and a real-time media clock.
package javax.microedition.media;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.media.control.VideoControl;
import javax.microedition.media.control.VolumeControl;

import org.microemu.MIDletBridge;

/**
 * Times are in microseconds. Events go to the listeners in order on the player's own thread:
 * started and bufferingStopped on start, stopped on stop, endOfMedia when the clock reaches the
 * clip length, closed on close. The loop count is ignored: a clip plays once.
 */
final class StandInPlayer implements Player, Runnable {

	private static final String CONTROLS = "javax.microedition.media.control.";

	private final String type;
	private final long duration;
	private final List<PlayerListener> listeners = new ArrayList<PlayerListener>();
	private final List<Object[]> events = new ArrayList<Object[]>();
	private final Control videoControl;
	private final Control volumeControl = new Volume();

	private int state = UNREALIZED;
	private long mediaTime;	// while STARTED: the media time at startedAt
	private long startedAt;	// ms

	StandInPlayer(String type, int clipSeconds) {
		this.type = type;
		this.duration = clipSeconds * 1000000L;
		this.videoControl = type != null && type.startsWith("audio/") ? null : new Video();
		Thread t = new Thread(this, "StandInPlayer events");
		t.setDaemon(true);
		t.start();
	}

	public synchronized void realize() throws MediaException {
		checkOpen();
		if (state == UNREALIZED) {
			state = REALIZED;
		}
	}

	public synchronized void prefetch() throws MediaException {
		realize();
		if (state == REALIZED) {
			state = PREFETCHED;
		}
	}

	public synchronized void start() throws MediaException {
		prefetch();
		if (state == STARTED) {
			return;
		}
		if (mediaTime >= duration) {
			mediaTime = 0;
		}
		state = STARTED;
		startedAt = System.currentTimeMillis();
		post(PlayerListener.STARTED, new Long(mediaTime));
		post(PlayerListener.BUFFERING_STOPPED, new Long(mediaTime));
	}

	public synchronized void stop() throws MediaException {
		checkOpen();
		if (state == STARTED) {
			mediaTime = clock();
			state = PREFETCHED;
			post(PlayerListener.STOPPED, new Long(mediaTime));
		}
	}

	public synchronized void deallocate() {
		checkOpen();
		if (state == STARTED) {
			mediaTime = clock();
			state = PREFETCHED;
			post(PlayerListener.STOPPED, new Long(mediaTime));
		}
		if (state == PREFETCHED) {
			state = REALIZED;
		}
	}

	public synchronized void close() {
		if (state == CLOSED) {
			return;
		}
		mediaTime = clock();
		state = CLOSED;
		post(PlayerListener.CLOSED, null);
		MIDletBridge.removeMediaPlayer(this);
	}

	public synchronized long setMediaTime(long now) throws MediaException {
		checkOpen();
		if (state == UNREALIZED) {
			throw new IllegalStateException("unrealized");
		}
		mediaTime = Math.max(0, Math.min(now, duration));
		startedAt = System.currentTimeMillis();
		notifyAll();
		return mediaTime;
	}

	public synchronized long getMediaTime() {
		checkOpen();
		return clock();
	}

	public synchronized int getState() {
		return state;
	}

	public synchronized long getDuration() {
		checkOpen();
		return duration;
	}

	public synchronized String getContentType() {
		checkRealized();
		return type;
	}

	/**
	 * A JSR-135 player rejects a count of 0 with IllegalArgumentException and refuses the call
	 * while STARTED or CLOSED; this stub checks none of that.
	 */
	public void setLoopCount(int count) {
	}

	public synchronized void addPlayerListener(PlayerListener listener) {
		checkOpen();
		if (listener != null) {
			listeners.add(listener);
		}
	}

	public synchronized void removePlayerListener(PlayerListener listener) {
		checkOpen();
		listeners.remove(listener);
	}

	/** "VideoControl" and "VolumeControl", short or full names. */
	public synchronized Control getControl(String name) {
		checkRealized();
		// A null name throws NullPointerException here, whereas a JSR-135 Player throws
		// IllegalArgumentException.
		if (name.startsWith(CONTROLS)) {
			name = name.substring(CONTROLS.length());
		}
		if (name.equals("VideoControl")) {
			return videoControl;
		}
		if (name.equals("VolumeControl")) {
			return volumeControl;
		}
		return null;
	}

	public synchronized Control[] getControls() {
		checkRealized();
		return videoControl == null ? new Control[] { volumeControl } : new Control[] { videoControl, volumeControl };
	}

	// The event thread: delivers the queued events and ends the clip when the clock reaches it.
	public void run() {
		while (true) {
			Object[] event;
			PlayerListener[] targets;
			synchronized (this) {
				while (events.isEmpty()) {
					long left = duration - clock();
					if (state == STARTED && left <= 0) {
						mediaTime = duration;
						state = PREFETCHED;
						post(PlayerListener.END_OF_MEDIA, new Long(duration));
					} else {
						try {
							wait(state == STARTED ? (left + 999) / 1000 : 0);
						} catch (InterruptedException e) {
							return;
						}
					}
				}
				event = events.remove(0);
				targets = listeners.toArray(new PlayerListener[listeners.size()]);
			}
			for (int i = 0; i < targets.length; i++) {
				targets[i].playerUpdate(this, (String) event[0], event[1]);
			}
			if (PlayerListener.CLOSED.equals(event[0])) {
				return;
			}
		}
	}

	private long clock() {
		if (state != STARTED) {
			return mediaTime;
		}
		return Math.min(duration, mediaTime + (System.currentTimeMillis() - startedAt) * 1000);
	}

	private void post(String event, Object data) {
		events.add(new Object[] { event, data });
		notifyAll();
	}

	private void checkOpen() {
		if (state == CLOSED) {
			throw new IllegalStateException("closed");
		}
	}

	private void checkRealized() {
		checkOpen();
		if (state == UNREALIZED) {
			throw new IllegalStateException("unrealized");
		}
	}

	// Draws nothing; the source is 176x144 and no snapshot is given.
	static final class Video implements VideoControl {

		/**
		 * Gives null for either mode, whereas JSR-135 returns a GUI object for USE_GUI_PRIMITIVE;
		 * a second call also does not throw IllegalStateException as it does there.
		 */
		public Object initDisplayMode(int mode, Object arg) {
			return null;
		}

		public void setDisplayLocation(int x, int y) {
		}

		public void setDisplaySize(int width, int height) throws MediaException {
		}

		public void setVisible(boolean visible) {
		}

		public int getSourceWidth() {
			return 176;
		}

		public int getSourceHeight() {
			return 144;
		}

		/**
		 * Gives null, whereas JSR-135 returns the image bytes or throws MediaException.
		 */
		public byte[] getSnapshot(String imageType) throws MediaException {
			return null;
		}
	}

	static final class Volume implements VolumeControl {

		private int level = 100;
		private boolean muted;

		public synchronized void setMute(boolean mute) {
			muted = mute;
		}

		public synchronized boolean isMuted() {
			return muted;
		}

		/**
		 * Posts no VOLUME_CHANGED event, unlike JSR-135, where a change of level delivers one.
		 */
		public synchronized int setLevel(int level) {
			this.level = Math.max(0, Math.min(level, 100));
			return this.level;
		}

		public synchronized int getLevel() {
			return level;
		}
	}
}
