/*
 * Lazily creates one shared instance and starts its thread. doWork then waits on that instance's
 * monitor while pending is empty, and plays the cache entry named by the head key of pending. Each
 * cache entry is an Object[] whose slots 1, 2 and 3 hold the content type, the audio bytes and an
 * Integer volume. After each pass, the head key is removed from both collections, whether or not
 * its entry existed.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

/*
 * Sound handler: syncs play requests into one queue and handles them
 * asynchronously on its own thread.
 */

public final class SoundPlayer extends TaskThread implements PlayerListener {

	private static SoundPlayer instance;
	private static Hashtable cache = new Hashtable();
	private static Vector pending = new Vector();

	private Player player;
	private static boolean looping = true;

	private SoundPlayer() {
	}

	public synchronized static SoundPlayer getInstance() {
		if (instance == null) {
			instance = new SoundPlayer();
			instance.start();
		}
		return instance;
	}

	public final void doWork() {
		for (;;) {
			synchronized (instance) {
				if (pending.size() == 0) {
					try {
						// An interrupt is only printed. If nothing was queued, item stays null
						// below and the pass does nothing.
						instance.wait();
					} catch (InterruptedException ex) {
						ex.printStackTrace();
					}
				}
			}

			Object[] item = null;
			synchronized (pending) {
				if (pending.size() > 0) {
					item = (Object[]) cache.get(pending.elementAt(0));
				}
			}

			if (item != null) {
				// The previous player is released and closed before the next one is built; errors
				// there are ignored.
				if (this.player != null) {
					try {
						player.deallocate();
						player.close();
					} catch (Throwable ex) {
					}
				}

				String contentType = (String) item[1];
				byte[] data = (byte[]) item[2];
				Integer volume = (Integer) item[3];

				synchronized (cache) {
					// Runs at most once because of the break, so it acts as an if on data.
					for (; data != null;) {
						this.player = createPlayer(data, contentType, volume.intValue());
						break;
					}
					if (this.player != null) {
						try {
							this.player.start();
							// Waits on the cache monitor for up to 1000 ms. playerUpdate ends the
							// wait early only when CLOSED arrives while looping is false;
							// otherwise the timeout ends it.
							cache.wait(1000L);
						} catch (Throwable ex) {
						}
					}

				}
			}

			synchronized (pending) {
				if (pending.size() > 0) {
					cache.remove(pending.elementAt(0));
					pending.removeElementAt(0);
				}
			}
		}

	}

	public final void onStop() {
	}

	/**
	 * Calls realize and then prefetch so the player is ready before start. Any failure, including
	 * a missing VolumeControl, closes the partly built player and returns null.
	 */
	private final Player createPlayer(byte[] data, String contentType,
			int volume) {
		Player player = null;
		try {
			player = Manager.createPlayer(new ByteArrayInputStream(data),
					contentType);
			player.addPlayerListener(this);

			player.realize();
			player.prefetch();

			VolumeControl vc = (VolumeControl) player
					.getControl("VolumeControl");
			vc.setLevel(volume);
		} catch (Throwable ex) {
			if (player != null) {
				player.close();
			}
			player = null;
		}
		return player;
	}

	public final void playerUpdate(Player player, String event, Object eventData) {
		if (this.player != null) {
			if (player != null && event != null) {
				// Closes the player field rather than the event source; that close raises the
				// CLOSED event handled below.
				if (event.equals(PlayerListener.END_OF_MEDIA)) {
					this.player.close();
				}
			}
		}

		if (this.player != null) {
			if (player != null && event != null) {
				if (event.equals(PlayerListener.CLOSED) && looping == false) {
					synchronized (cache) {
						cache.notifyAll();
					}
				}
			}
		}

	}
}
