/*
 * Callback interface that receives a frame number through onFrame.
 */
package unnamed;

public interface FrameListener {
	public void onFrame(int frame);
}
