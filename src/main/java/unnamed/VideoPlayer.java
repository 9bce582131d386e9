/*
 * Runs a single video player on its own worker thread, driven by JSR-135 Player events. Public
 * control methods wrap a numeric command code and its argument in a PlayerCommand and put it on a
 * static queue. doWork takes each command and executes it on this thread, and the static package
 * helpers act on the instance they are handed. Player, pause and display changes are made under
 * one lock. Progress reaches the PlaybackControl listener, which must be set before any command
 * runs. endPosition above zero marks the player as ready, and pausePending turns a STARTED event
 * that arrives during a transition back into a pause.
 */
package unnamed;

import com.nokia.mid.ui.DeviceControl;

import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VideoControl;
import javax.microedition.media.control.VolumeControl;

public final class VideoPlayer extends TaskThread implements PlayerListener {

	/**
	 * Held by openSource, applyDisplay, pausePlayer and resumePlayer. closePlayer and the plain
	 * getters read and write fields without it.
	 */
	private Object lock;	// guards the player state

	private Player player;
	private VideoControl videoControl;
	private VolumeControl volumeControl;
	private InputStream inputStream; // for file and resource sources
	private Canvas canvas;
	private PlaybackControl listener;
	private RenderThread renderThread;

	/**
	 * Refreshed from the player on each resume so END_OF_MEDIA can move endPosition to the full
	 * length.
	 */
	private long duration;
	/**
	 * Zero until BUFFERING_STOPPED sets it to 1 or END_OF_MEDIA raises it to the duration; reset
	 * puts it back to zero.
	 */
	private long endPosition; // characterises ready or not
	private boolean paused;
	/**
	 * Media time in microseconds when paused; zero means the player was only stopped and no seek
	 * is needed on resume.
	 */
	private long pausePosition; // offset where paused 

	/** If pause requested during transition */
	private boolean pausePending;


	public final void setListener(PlaybackControl listener) {
		this.listener = listener;
	}
	
	/**
	 * Synchronized so concurrent first calls create and start exactly one worker thread.
	 */
	public static synchronized VideoPlayer getInstance() {
		if (instance == null) {
			instance = new VideoPlayer();
			instance.start();
		}
		return instance;
	}

	/**
	 * Returns at once; the player is created later on the worker thread, so onOpened or onError
	 * reports the outcome.
	 */
	public final void open(final String src) {
		PlayerCommand cmd = new PlayerCommand(this, 0);
		cmd.setArgument(src);
		commandQueue.put(cmd);
	}

	public final void setDisplayRect(int x, int y, int width, int height, Canvas canvas) {
		PlayerCommand cmd = new PlayerCommand(this, 1);
		cmd.setArgument(new int[]{ x, y, width, height });
		// Stored straight away rather than through the command, so getCanvas sees it before the
		// queued command runs.
		this.canvas = canvas;
		commandQueue.put(cmd);
	}

	public final void pausePlayback() {
		PlayerCommand cmd = new PlayerCommand(this, 2);
		commandQueue.put(cmd);
	}

	public final void startPlayback() {
		PlayerCommand cmd = new PlayerCommand(this, 3);
		commandQueue.put(cmd);
	}

	public final void resumePlayback() {
		PlayerCommand cmd = new PlayerCommand(this, -3);
		commandQueue.put(cmd);
	}

	/**
	 * Clearing first drops any queued open or start commands, so none of them runs after this
	 * close command.
	 */
	public final void close() {
		// flush commands
		commandQueue.clear();

		//  close render thread outside of command queue
		if (renderThread != null) {
			renderThread.shutdown();
		}

		PlayerCommand cmd = new PlayerCommand(this, 7);
		commandQueue.put(cmd);
	}

	/**
	 * Acts on the caller's thread without queueing, so readiness is cleared before any later
	 * command runs.
	 */
	public final void reset() {
		commandQueue.clear();
		endPosition = 0;
		this.pausePosition = 0;
		this.pausePending = false;
	}

	public final void pauseInBackground() {
		PlayerCommand cmd = new PlayerCommand(this, 5);
		commandQueue.put(cmd);
	}


	public final void resumeInForeground(final boolean stayPaused) {
		PlayerCommand cmd = new PlayerCommand(this, 6);
		cmd.setArgument(new Boolean(stayPaused));
		commandQueue.put(cmd);
	}

	// constructor
	private VideoPlayer() {
		this.lock = new Object();
		this.player = null;
		this.endPosition = 0;
		this.paused = false;
		this.pausePosition = 0;
	}


	public final void playerUpdate(Player player, String event, Object eventData) {
		if (PlayerListener.END_OF_MEDIA.equals(event)) {
			// endPosition only moves forward: to a known duration, or it keeps the furthest position
			// reached when the duration is unknown (a stream), so isReady stays true after the end.
			if (this.duration > endPosition) {
				endPosition = this.duration;
			}
			listener.onEndOfMedia();
		} else if (PlayerListener.STARTED.equals(event)) {
			// A start that finishes while a transition is pending is undone at once, and onStarted
			// is not reported.
			if (pausePending) {
				pausePlayer();
				return;
			}
			// Only the first start reports onStarted; once BUFFERING_STOPPED has set endPosition
			// to 1, later starts stay silent.
			if (endPosition <= 0) {
				listener.onStarted();
			}
		} else if (PlayerListener.BUFFERING_STOPPED.equals(event)) {
			// buffering stopped before readiness marks the player as ready
			if (endPosition <= 0) {
				endPosition=1;
				listener.onBufferingStopped();
			}
		}
	}

	private void pausePlayer() {
		try {
			synchronized (lock) {
				// Below STARTED nothing happens, and paused stays unchanged.
				if (player != null && player.getState() >= Player.STARTED) {
					paused = true;
					pausePosition = player.getMediaTime();
					// For example, paused at 12000000 µs, the player is deallocated; resumePlayer
					// then prefetches and seeks back to 12000000. At zero a plain stop keeps its
					// resources.
					if (pausePosition <= 0) {
						player.stop();
					} else {
						player.deallocate();
					}
				}
			}
		} catch (Exception e) {
			listener.onError();
		}
	}

	private void resumePlayer() {
		try {
			synchronized (lock) {
				paused = false;
				// paused is cleared even when there is no player or it is already playing.
				if (player != null && player.getState() != Player.STARTED) {
					if (pausePosition > 0) {
						player.prefetch();
						player.setMediaTime(pausePosition);
					}
					// If the player reports TIME_UNKNOWN (-1), END_OF_MEDIA leaves endPosition
					// unchanged.
					this.duration = player.getDuration();
					player.start();
				}
			}
		} catch (Exception e) {
			listener.onError();
		}
	}

	public final boolean isReady() {
		return (endPosition > 0);
	}

	public final long getEndPosition() {
		return endPosition;
	}

	public final long getDuration() {
		return duration;
	}

	public final int getVideoHeight() {
		if (videoControl != null) {
			return videoControl.getSourceHeight();
		} else {
			return 0;
		}
	}

	public final int getVideoWidth() {
		if (videoControl != null) {
			return videoControl.getSourceWidth();
		} else {
			return 0;
		}
	}

	public final void mute() {
		if (volumeControl != null) {
			volumeControl.setLevel(0);
		}
	}

	/* @Override */
	protected final void doWork() {
		while (!cancelled) {
			PlayerCommand cmd = (PlayerCommand) commandQueue.take(this);
			// Checked again after take so a command received after cancellation is not executed;
			// exceptions go to the listener and the loop continues.
			if (cancelled) {
				break;
			}
			try {
				if (cmd != null) {
					cmd.execute();
				}
			} catch (Exception e) {
				e.printStackTrace();
				listener.onError();
			}
		}
	}

	/* @Override */
	protected final void onStop() {
	}
	
	// Package-level helpers operating on the player's state
	static void openSource(VideoPlayer v, String src) {
		try {
			synchronized (v.lock) {
				// RTSP URLs go straight to Manager; file URLs are opened as a stream; any other
				// string is loaded as a class-path resource, with the MIME type taken from the
				// name.
				if (src.startsWith("rtsp")) {
					v.player = Manager.createPlayer(src);
				} else if (src.startsWith("file:///")) {
					v.inputStream = VideoApiClient.openFileStream(src);
					v.player = Manager.createPlayer(v.inputStream, StringUtil.getMimeType(src));
				} else {
					v.inputStream = src.getClass().getResourceAsStream(src);
					v.player = Manager.createPlayer(v.inputStream, StringUtil.getMimeType(src));
				}
				// Registered before realize so events from the start of setup reach playerUpdate.
				v.player.addPlayerListener(v);
				
				v.player.realize();
				v.videoControl = (VideoControl) v.player.getControl("VideoControl");
				v.volumeControl = (VolumeControl) v.player.getControl("VolumeControl");
				// A level of zero or below is raised to full so the new clip is audible.
				if (v.volumeControl.getLevel() <= 0) {
					v.volumeControl.setLevel(100);
				}
				v.player.prefetch();
				// Reported only after realize and prefetch succeed; any exception reaches onError
				// instead.
				v.listener.onOpened();
			}
		} catch (Exception e) {
			v.listener.onError();
		}
	}

	static Canvas getCanvas(VideoPlayer v) {
		return v.canvas;
	}

	static void applyDisplay(VideoPlayer v, int x, int y, int w, int h, Canvas canvas) {
		try {
			synchronized (v.lock) {
				if (v.videoControl != null) {
					v.videoControl.initDisplayMode(81, canvas);
					v.videoControl.setDisplayLocation(x, y);
					v.videoControl.setDisplaySize(w, h);
					v.videoControl.setVisible(true);
					// A new render thread starts only when a video control exists.
					v.renderThread = new RenderThread(v);
					v.renderThread.start();
				}

				// Turn the backlight fully on
				com.nokia.mid.ui.DeviceControl.setLights(0, 100);
			}
		} catch (Exception e) {
			v.listener.onError();
		}
	}
	
	static void handlePause(VideoPlayer v) {
		v.pausePlayer();
	}

	static void handleResume(VideoPlayer v) {
		v.resumePlayer();
	}

	static void handleDelayedPause(VideoPlayer v) {
		// Set before pausing so a STARTED event that arrives later is also paused.
		v.pausePending = true;
		v.pausePlayer();
	}

	/**
	 * When stayPaused is false, the player resumes; when true, it keeps its current state and
	 * only the pending pause is cleared.
	 */
	static void finishTransition(VideoPlayer v, boolean stayPaused) {
		v.pausePending = false;
		if (!stayPaused) {
			v.resumePlayer();
		}
	}

	static void closePlayer(VideoPlayer v) {
		// Stop, deallocate and close run in order; the finally block nulls the player and stream
		// even when a step throws.
		try {
			if (v.player != null) {
				v.player.stop();
				v.player.deallocate();
				v.player.close();
				System.gc();
				System.gc();
				System.gc();
				System.gc();
			}
			if (v.inputStream != null) {
				v.inputStream.close();
			}
		} catch (Exception e) {
			// don't care
		} finally {
			v.player = null;
			v.inputStream = null;
		}
	}

	static Player getPlayer(VideoPlayer v) {
		return v.player;
	}

	static long getEndPosition(VideoPlayer v) {
		return v.endPosition;
	}

	static void setEndPosition(VideoPlayer v, long l) {
		v.endPosition = l ;
		// The listener is told on every call, even when the value is unchanged.
		v.listener.onEndPositionChanged();
	}

	static boolean isPaused(VideoPlayer v) {
		return v.paused;
	}


	private static VideoPlayer instance = null;
	/**
	 * Shared between the public methods that add commands and doWork, which takes them.
	 */
	private static MessageQueue commandQueue = new CommandQueue();

}
