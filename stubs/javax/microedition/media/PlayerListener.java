// Stand-in for JSR-135 PlayerListener, shadowing MicroEmulator's (which lacks BUFFERING_STOPPED); keeps all of its constants.
package javax.microedition.media;

public interface PlayerListener {

	String STARTED = "started";
	String STOPPED = "stopped";
	String END_OF_MEDIA = "endOfMedia";
	String DURATION_UPDATED = "durationUpdated";
	String DEVICE_UNAVAILABLE = "deviceUnavailable";
	String DEVICE_AVAILABLE = "deviceAvailable";
	String VOLUME_CHANGED = "volumeChanged";
	String ERROR = "error";
	String CLOSED = "closed";
	String BUFFERING_STOPPED = "bufferingStopped";

	void playerUpdate(Player player, String event, Object eventData);
}
