package unnamed;

import java.util.Vector;

/**
 * Holds rows of bytes keyed by index, possibly sparse. minIndex and maxIndex give the index range
 * present.
 */
final class FrameSet {
	private int type;

	private byte[] data;

	private byte[][] frames;

	int[] frameIndices;

	int minIndex;

	int maxIndex;

	public FrameSet(int type, byte[] data, Vector frameIndices, Vector frames, boolean isKeyFrame) {
		this.type = type;
		this.data = data;
		this.setFrames(frameIndices, frames);
	}

	private void setFrames(Vector frameIndices, Vector frames) {
		this.frameIndices = new int[frameIndices.size()];
		this.frames = new byte[this.frameIndices.length][];

		for (int i = 0; i < this.frameIndices.length; i++) {
			this.frameIndices[i] = ((Integer) frameIndices.elementAt(i)).intValue();
			this.frames[i] = (byte[]) frames.elementAt(i);
		}

		// Needs at least one entry: empty vectors throw here.
		this.minIndex = this.frameIndices[0];
		this.maxIndex = this.frameIndices[0];
		for (int i = 1; i < this.frameIndices.length; i++) {
			this.minIndex = Math.min(this.minIndex, this.frameIndices[i]);
			this.maxIndex = Math.max(this.maxIndex, this.frameIndices[i]);
		}
	}

	public FrameSet(int type, byte[] data) {
		this.type = type;
		this.data = data;
		this.frameIndices = new int[0];
	}

	/**
	 * Resamples source into pixelOffset rows of frameIndex bytes each. A row is only made where
	 * the source has its row.
	 */
	public FrameSet(int type, byte[] data, FrameSet source, int xStep, int yStep, int frameIndex, int pixelOffset) {
		this.type = type;
		this.data = data;
		if (source.frameIndices.length == 0) {
			this.frameIndices = source.frameIndices;
		} else {
			Vector bufferIndices = new Vector();
			Vector frameData = new Vector();
			// steps are 16.16 fixed point, sampled from the middle of each step
			int pixelOff = xStep / 2;
			int pixelOffEnd = yStep / 2;

			for (int row = 0; row < pixelOffset; row++) {
				int frameNum = pixelOffEnd >> 16;
				int bufIndex = -1;

				for (int j = 0; j < source.frameIndices.length; j++) {
					if (source.frameIndices[j] == frameNum) {
						bufIndex = j;
						break;
					}
				}

				if (bufIndex != -1) {
					byte[] buf = new byte[frameIndex];

					for (int col = 0; col < frameIndex; col++) {
						buf[col] = source.frames[bufIndex][pixelOff >> 16];
						pixelOff += xStep;
					}

					bufferIndices.addElement(new Integer(row));
					frameData.addElement(buf);
				}

				pixelOffEnd += yStep;
				pixelOff = xStep / 2;
			}

			this.setFrames(bufferIndices, frameData);
		}
	}

	public final int getType() {
		return this.type;
	}

	static byte[] getData(FrameSet set) {
		return set.data;
	}

	/**
	 * Linear search; returns null when the index is absent.
	 */
	static byte[] getFrame(FrameSet set, int index) {
		for (int i = 0; i < set.frameIndices.length; i++) {
			if (set.frameIndices[i] == index) {
				return set.frames[i];
			}
		}

		return null;
	}
}
