// Stand-in for the phone's JSR-135 Manager (video engine), shadowing MicroEmulator's, which plays no video.
//
// Every player is a StandInPlayer: it plays nothing but keeps the states and a real-time clock.
// A locator containing "missing" (e.g. rtsp://127.0.0.1/v/missing.3gp) fails with MediaException.
// Audio types (audio/...) get a player without VideoControl. System property standin.clipSeconds
// sets the clip length (default 30).
package javax.microedition.media;

import java.io.IOException;
import java.io.InputStream;

import org.microemu.MIDletBridge;
import org.microemu.midp.media.audio.PCTone;

public final class Manager {

	private static PCTone pcTone;

	public static Player createPlayer(String locator) throws IOException, MediaException {
		if (locator == null) {
			throw new IllegalArgumentException("no locator");
		}
		if (locator.indexOf("missing") >= 0) {
			throw new MediaException("cannot open " + locator);
		}
		// Every locator, audio ones too, gives a video/3gpp player with a VideoControl.
		return register(new StandInPlayer("video/3gpp", clipSeconds()));
	}

	public static Player createPlayer(InputStream stream, String type) throws IOException, MediaException {
		if (stream == null) {
			throw new IllegalArgumentException("no stream");
		}
		return register(new StandInPlayer(type, clipSeconds()));
	}

	/** Kept for MicroEmulator's own PCTonePlayer, as in its Manager. */
	public static synchronized void playTone(int note, int duration, int volume) throws MediaException {
		if (pcTone == null) {
			pcTone = new PCTone();
		}
		pcTone.play(note, duration, volume);
	}

	private static int clipSeconds() {
		return Integer.getInteger("standin.clipSeconds", 30).intValue();
	}

	// The emulator closes the players it knows of when the MIDlet ends.
	private static Player register(Player player) {
		MIDletBridge.addMediaPlayer(player);
		return player;
	}
}
