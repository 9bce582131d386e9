/*
 * Background loop for the video player that runs until it is cancelled, until the player is gone
 * or closed, or until any exception. Each pass raises the player's stored end position to the
 * current media time when that is later, keeps the backlight on, and then waits in steps of 100
 * ms.
 */
package unnamed;

import com.nokia.mid.ui.DeviceControl;

import javax.microedition.media.Player;

final class RenderThread extends TaskThread {
    private final VideoPlayer owner;
    private long lastLightTime;
    private Object lock;

    public RenderThread(VideoPlayer player) {
        owner = player;
        lock = new Object();
        lastLightTime = 0L;
    }

    protected final void onStop() {
        synchronized (lock) {
            lock.notify();
        }
    }

    protected final void doWork() {
        while (!cancelled) {
            // stop once the player is gone or closed
            if (VideoPlayer.getPlayer(owner) == null || VideoPlayer.getPlayer(owner).getState() == Player.CLOSED) {
                break;
            }

            try {
                long mediaTime = VideoPlayer.getPlayer(owner).getMediaTime();
                long endPos = VideoPlayer.getEndPosition(owner);

                // The end position only ever moves forward.
                if (mediaTime > endPos) {
                    synchronized (lock) {
                        if (!cancelled) {
                            VideoPlayer.setEndPosition(owner, mediaTime);
                        }
                    }
                }

                long curTime = System.currentTimeMillis();
                // A clock that moved backwards resets the mark, so the difference below cannot
                // stay negative.
                if (curTime < lastLightTime) {
                    lastLightTime = curTime;
                }

                // Every five seconds, DeviceControl.setLights sets light 0 to level 100 again.
                if (curTime - lastLightTime > 5000L) {
                    DeviceControl.setLights(0, 100);
                    lastLightTime = curTime;
                }

                // Waits 100 ms per pass and keeps waiting while the player is paused, until
                // stopped. The notify in onStop ends a wait early.
                do {
                    synchronized (lock) {
                        lock.wait(100L);
                    }
                } while (!cancelled && VideoPlayer.getPlayer(owner) != null && VideoPlayer.isPaused(owner));
            } catch (Exception e) {
                break;
            }
        }
    }
}
