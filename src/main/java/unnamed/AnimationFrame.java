/*
 * Holds a frame's time and pixel bytes plus an optional sparse set of rows, each stored with its
 * row number, and keeps the smallest and largest row number present. Rows can be given directly or
 * made by resampling another frame's rows with 16.16 fixed-point steps. getRow finds a row by
 * linear search and returns null when that number is absent.
 */
package unnamed;

import java.util.Vector;

final class AnimationFrame {
	private int time;

	private byte[] data;

	private byte[][] rows;

	int[] rowIndices;

	int minIndex;

	int maxIndex;

	public AnimationFrame(int time, byte[] data, Vector rowIndices, Vector rows, boolean reset) {
		this.time = time;
		this.data = data;
		this.setRows(rowIndices, rows);
	}

	/**
	 * Needs at least one row, because the min and max scan reads rowIndices[0] unconditionally.
	 * The two vectors are read in step, so rows.elementAt(i) belongs to rowIndices.elementAt(i).
	 */
	private void setRows(Vector rowIndices, Vector rows) {
		this.rowIndices = new int[rowIndices.size()];
		this.rows = new byte[this.rowIndices.length][];

		for (int i = 0; i < this.rowIndices.length; i++) {
			this.rowIndices[i] = ((Integer) rowIndices.elementAt(i)).intValue();
			this.rows[i] = (byte[]) rows.elementAt(i);
		}

		this.minIndex = this.rowIndices[0];
		this.maxIndex = this.rowIndices[0];
		for (int i = 1; i < this.rowIndices.length; i++) {
			this.minIndex = Math.min(this.minIndex, this.rowIndices[i]);
			this.maxIndex = Math.max(this.maxIndex, this.rowIndices[i]);
		}
	}

	public AnimationFrame(int time, byte[] data) {
		this.time = time;
		this.data = data;
		this.rowIndices = new int[0];
	}

	/**
	 * Resamples source into height rows of width bytes each. A row is only made where
	 * the source has its row.
	 */
	public AnimationFrame(int time, byte[] data, AnimationFrame source, int xStep, int yStep, int width, int height) {
		this.time = time;
		this.data = data;
		if (source.rowIndices.length == 0) {
			// The source has no rows, so its empty index array is shared, rows stays null and
			// minIndex and maxIndex keep their defaults.
			this.rowIndices = source.rowIndices;
		} else {
			Vector sampledIndices = new Vector();
			Vector sampledRows = new Vector();
			// steps are 16.16 fixed point, sampled from the middle of each step
			int sampleX = xStep / 2;
			int sampleY = yStep / 2;

			for (int row = 0; row < height; row++) {
				int sourceRow = sampleY >> 16;
				int sourceIndex = -1;

				for (int j = 0; j < source.rowIndices.length; j++) {
					if (source.rowIndices[j] == sourceRow) {
						sourceIndex = j;
						break;
					}
				}

				if (sourceIndex != -1) {
					byte[] buf = new byte[width];

					for (int col = 0; col < width; col++) {
						buf[col] = source.rows[sourceIndex][sampleX >> 16];
						sampleX += xStep;
					}

					sampledIndices.addElement(new Integer(row));
					sampledRows.addElement(buf);
				}

				sampleY += yStep;
				// Rewind the column position for the next row. For example, xStep 0x20000 (2.0)
				// reads source columns 1, 3, 5, ... on every row.
				sampleX = xStep / 2;
			}

			this.setRows(sampledIndices, sampledRows);
		}
	}

	public final int getTime() {
		return this.time;
	}

	static byte[] getPixels(AnimationFrame set) {
		return set.data;
	}

	static byte[] getRow(AnimationFrame set, int index) {
		for (int i = 0; i < set.rowIndices.length; i++) {
			if (set.rowIndices[i] == index) {
				return set.rows[i];
			}
		}

		return null;
	}
}
