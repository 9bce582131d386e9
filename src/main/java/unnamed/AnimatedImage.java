/*
 * Plays a palette-indexed animation made of base pixels plus later frames, each either a full
 * keyframe or rows replaced over the last full pixel array. stepAnimation is polled against the
 * clock, moves frameIndex by at most one per call and returns true when the picture changed. paint
 * then draws what frameIndex selects, with 0 handing the base pixels to PackedImage. scale and
 * resize rebuild the frames at a new size and keep the playback state.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public final class AnimatedImage extends PackedImage implements Drawable {
	/**
	 * Zero means playback has not started; the first stepAnimation call stores the clock here and
	 * returns false.
	 */
	private long startTime;
	/**
	 * 0 selects the base pixels; k from 1 to frames.length selects frames[k - 1].
	 */
	private int frameIndex;
	private int loopPeriod;
	private boolean loop;
	private AnimationFrame[] frames;
	private static int[] rowBuffer;

	/**
	 * Stream layout: palette count and colours, width, height, frame count, loop period, loop
	 * flag, base pixels as one palette index per byte, then each further frame. Delays are summed,
	 * so delays 100 and 50 give frame times 100 and 150, counted from the start of playback.
	 */
	public static AnimatedImage read(DataInputStream in) throws IOException {
		int paletteSize = in.readByte() & 0xff;
		int[] palette = new int[paletteSize];
		for (int i = 0; i < palette.length; i++) {
			palette[i] = in.readInt();
		}
		int width = in.readShort();
		int height = in.readShort();
		int frameCount = in.readByte() & 0xff;
		// Clamped to at least 1 so the modulo in stepAnimation never divides by zero.
		int loopPeriod = Math.max(1, in.readInt());
		boolean loop = in.readBoolean();
		byte[] pixels = new byte[width * height];
		in.readFully(pixels);
		AnimatedImage ret = new AnimatedImage(width, height, palette, pixels);
		ret.frames = new AnimationFrame[frameCount - 1];
		ret.loopPeriod = loopPeriod;
		ret.loop = loop;
		int totalTime = 0;
		byte[] currentFrame = pixels;
		// Changed rows carry over between delta frames until the next keyframe, so each delta
		// frame gets every row changed since its base array.
		Vector changedRows = new Vector();
		Vector changedRowData = new Vector();
		for (int i = 1; i < frameCount; i++) {
			totalTime += in.readInt();
			boolean keyframe = in.readBoolean();
			if (keyframe) {
				byte[] keyframeData = new byte[width * height];
				in.readFully(keyframeData);
				ret.frames[i - 1] = new AnimationFrame(totalTime, keyframeData);
				currentFrame = keyframeData;
				changedRows.removeAllElements();
				changedRowData.removeAllElements();
			} else {
				boolean reset = in.readBoolean();
				// Changed rows, each followed by its data, until -1
				int strip = in.readShort();
				while (strip != -1) {
					byte[] data = new byte[width];
					in.readFully(data);
					Integer x = new Integer(strip);
					// A row changed again is removed and re-added at the end, so each row index
					// appears once, with its latest data.
					int index = changedRows.indexOf(x);
					if (index >= 0) {
						changedRows.removeElementAt(index);
						changedRowData.removeElementAt(index);
					}
					changedRows.addElement(x);
					changedRowData.addElement(data);
					strip = in.readShort();
				}
				ret.frames[i - 1] = new AnimationFrame(totalTime, currentFrame, changedRows, changedRowData, reset);
			}
		}
		return ret;
	}
	
	private AnimatedImage(final int width, final int height, final int[] palette, final byte[] bytes) {
		super(width, height, palette, bytes);
	}

	/**
	 * With frame times 100 and 150, period 200 and looping on, frameIndex goes from 0 to 1 at 120
	 * ms and to 2 at 160 ms. When the clock wraps to 30 ms, which is below the last frame time, it
	 * goes back to 0. Without looping, nothing changes once more than the period has passed.
	 */
	public final boolean stepAnimation() {
		if (0L == this.startTime) {
			this.startTime = System.currentTimeMillis();
			return false;
		}
		final long currentTime = System.currentTimeMillis();
		int timePassed = (int)(currentTime - this.startTime);
		if (this.loop) {
			timePassed %= this.loopPeriod;
		} else if (timePassed > this.loopPeriod) {
			return false;
		}
		// A single-frame image never changes.
		if (this.frames.length == 0) {
			return false;
		}
		if (this.frameIndex == this.frames.length) {
			if (timePassed >= this.loopPeriod || timePassed < this.frames[this.frames.length - 1].getTime()) {
				this.frameIndex = 0;
				return true;
			}
		} else if (timePassed >= this.frames[this.frameIndex].getTime()) {
			this.frameIndex += 1;
			if (this.frameIndex > this.frames.length + 1) {
				this.frameIndex = 0;
			}
			return true;
		}
		return false;
	}

	public final void render(final DrawContext ctx) {
		this.paint(ctx, 0, 0);
	}

	/**
	 * Only rows inside the clip's vertical range are drawn: with y 10, clip top 20, clip height 30
	 * and image height 100, rows 10 to 39 are drawn.
	 */
	final void paint(final DrawContext ctx, final int x, final int y) {
		if (this.frameIndex == 0) {
			super.paint(ctx, x, y);
			return;
		}
		final int width = this.getWidth();
		if (null == AnimatedImage.rowBuffer || AnimatedImage.rowBuffer.length < width) {
			AnimatedImage.rowBuffer = new int[width];
		}
		final int startY = ctx.getClipAreaY();
		final int endY = startY + ctx.getClipAreaHeight();
		int start = 0;
		int end = this.getHeight();
		if (startY > y) {
			start = startY - y;
		}
		if (endY < y + this.getHeight()) {
			end = endY - y;
		}
		final AnimationFrame frame = this.frames[this.frameIndex - 1];
		final byte[] bytes = AnimationFrame.getPixels(frame);
		final int[] palette = this.palette;
		// Draw row by row, taking changed rows from the frame where present
		for (int i = start; i < end; i += 1) {
			byte[] changedRow = AnimationFrame.getRow(frame, i);
			int baseIndex;
			int index;
			if (null != changedRow) {
				for (int j = 0; j < width; j += 1) {
					index = changedRow[j] & 0xff;
					AnimatedImage.rowBuffer[j] = palette[index];
				}
			} else {
				baseIndex = i * width;
				for (int j = 0; j < width; j += 1) {
					index = bytes[j + baseIndex] & 0xff;
					AnimatedImage.rowBuffer[j] = palette[index];
				}
			}
			ctx.drawRgb(AnimatedImage.rowBuffer, 0, x, y + i, width, 1, true);
		}
	}

	public final void resize(final int width, final int height) {
		// scale runs on the current frames and size before super.resize; only the copy's frames
		// are kept.
		final AnimatedImage image = (AnimatedImage)this.scale(width, height);
		super.resize(width, height);
		this.frames = image.frames;
	}

	public final Image2 scale(final int width, final int height) {
		final int origWidth = this.getWidth();
		final int origHeight = this.getHeight();
		if (origWidth == width && origHeight == height) {
			return this;
		}
		// oldBytes holds the last source array scaled, starting with the base pixels. Consecutive
		// frames that share one array, such as delta frames after the same keyframe, therefore
		// reuse one scaled copy.
		byte[] bytes = this.pixels;
		byte[] oldBytes = bytes;
		final AnimatedImage anim = new AnimatedImage(width, height, this.palette, scalePixels(bytes, width, height));
		anim.loop = this.loop;
		anim.loopPeriod = this.loopPeriod;
		anim.startTime = this.startTime;
		anim.frameIndex = this.frameIndex;
		anim.frames = new AnimationFrame[this.frames.length];
		bytes = anim.pixels;
		// These are 16.16 fixed-point ratios of old to new size: a width of 200 scaled to 100
		// gives (200 << 16) / 100 = 131072, meaning 2.0.
		final int scaleY = (origHeight << 16) / height;
		final int scaleX = (origWidth << 16) / width;
		for (int i = 0; i < this.frames.length; i += 1) {
			final byte[] framePixels = AnimationFrame.getPixels(this.frames[i]);
			if (framePixels != oldBytes) {
				oldBytes = framePixels;
				bytes = scalePixels(framePixels, width, height);
			}
			anim.frames[i] = new AnimationFrame(this.frames[i].getTime(), bytes, this.frames[i], scaleX, scaleY, width, height);
		}
		return anim;
	}

	public final boolean isAnimated() {
		return true;
	}

	/**
	 * Null for the base picture. Otherwise it is a full-width area over rows minIndex to maxIndex
	 * of the frames entry at frameIndex, wrapping to entry 0 once frameIndex equals the frame
	 * count.
	 */
	final Clip currentRegion() {
		int frameIdx = this.frameIndex;
		if (frameIdx == 0) {
			return null;
		}
		if (frameIdx == this.frames.length) {
			frameIdx = 0;
		}
		return new Clip(0, this.frames[frameIdx].minIndex, new Size(this.getWidth(),
			this.frames[frameIdx].maxIndex - this.frames[frameIdx].minIndex));
	}
}
