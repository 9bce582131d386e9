/*
 * Immutable integer rectangle with value equality, a hash, and an intersection that yields the
 * shared area or null.
 */
package unnamed;

public final class ClipRect {
    
    private int x;
    private int y;
    private int width;
    private int height;

    static {
        new ClipRect(0, 0, 0, 0);
    }

    public ClipRect(final int x, final int y, final int width, final int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public String toString() {
        final StringBuffer buf = new StringBuffer();
        buf.append("clip: x = ").append(x).append(" y = ").append(y).append(" width = ").append(width)
                .append(" height = ").append(height);
        return buf.toString();
    }

    public boolean equals(final Object obj) {
        if (obj instanceof ClipRect) {
            final ClipRect clip = (ClipRect) obj;
            if (x == clip.x && y == clip.y && width == clip.width && height == clip.height) {
                return true;
            }
            return false;
        }
        return false;
    }

    public int hashCode() {
        // Packs the low byte of each field into one int: x 1, y 2, width 3, height 4 give
        // 0x04030201, so values differing by a multiple of 256 hash alike.
        return x & 0xff | (y & 0xff) << 8 | (width & 0xff) << 16 | (height & 0xff) << 24;
    }

    public static ClipRect intersect(final ClipRect clip1, final ClipRect clip2) {
        // On each axis the rectangle that starts first must reach past the other's start; edges
        // that only touch, such as x 0 width 10 against x 10, do not overlap.
        final boolean intersect;
        if (clip1.x <= clip2.x) {
            intersect = (clip1.x + clip1.width > clip2.x);
        } else {
            intersect = (clip2.x + clip2.width > clip1.x);
        }
        
        final boolean intersect2;
        if (clip1.y <= clip2.y) {
            intersect2 = (clip1.y + clip1.height > clip2.y);
        } else {
            intersect2 = (clip2.y + clip2.height > clip1.y);
        }
        
        // For (0,0,10,10) and (5,5,10,10) this gives left 5, top 5, right 10, bottom 10, that is
        // (5,5,5,5); without overlap on both axes null is returned.
        if (intersect && intersect2) {
            final int left = Math.max(clip1.x, clip2.x);
            final int top = Math.max(clip1.y, clip2.y);
            final int right = Math.min(clip1.x + clip1.width, clip2.x + clip2.width);
            final int bottom = Math.min(clip1.y + clip1.height, clip2.y + clip2.height);
            return new ClipRect(left, top, right - left, bottom - top);
        } else {
            return null;
        }
    }

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
