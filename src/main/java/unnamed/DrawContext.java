/*
 * Wraps a native graphics target and the runtime's painter, adding a translation offset that each
 * drawing call adds to its coordinates before it passes them to the painter. Fonts take two paths:
 * native fonts are handed to the painter, and other fonts draw their characters through this
 * context. brighten and darken read the current colour, shift each RGB channel with clamping and
 * set the result again. Static helpers hex-encode an MD5 digest of a string and cut a fixed slice
 * out of it.
 */
package unnamed;

import java.security.MessageDigest;

public class DrawContext {

    private int offsetX;
    private int offsetY;
    private Object target;
    private Style painter;
    /**
     * Used until setFont is called, and it decides which branch drawString takes.
     */
    private Font2 font = Font2.getDefault();


    DrawContext(Object nativeGraphics) {
        this.target = nativeGraphics;
        // The painter is looked up once, when the context is built.
        this.painter = AppRuntime.getInstance().getPainter();
    }

    /**
     * Lets one context draw to a new target while keeping its offset and font.
     */
    final void setTarget(Object target) {
        this.target = target;
    }

    /**
     * Offsets add up across calls, so a caller undoes a shift by translating by the negated
     * amounts.
     */
    public final void translate(int x, int y) {
        offsetX += x;
        offsetY += y;
    }

    public final int getOffsetX() {
        return offsetX;
    }

    public final int getOffsetY() {
        return offsetY;
    }

    public final int getColor() {
        return (this.painter.getColor(this.target));
    }

    public final void setColor(int color) {
        this.painter .setColor(this.target, color);
    }

    public final Font2 getFont() {
        return font;
    }

    /**
     * Only fonts that are NativeFont reach the painter; other fonts draw their own
     * characters in drawString.
     */
    public final void setFont(Font2 font) {

        this.font = font;

        if (font instanceof NativeFont) {
            painter.setFont(target, ((NativeFont) font).getHandle());
        }
    }

    public final int getClipAreaX() {
        // The painter's clip position is in target coordinates; subtracting the offset returns it
        // in this context's local coordinates, while width and height need no change.
        return (this.painter.getClipX(this.target) - offsetX);
    }

    public final int getClipAreaY() {
        return (this.painter.getClipY(this.target) - offsetY);
    }

    public final int getClipAreaWidth() {
        return this.painter.getClipWidth(this.target);
    }

    public final int getClipAreaHeight() {
        return this.painter.getClipHeight(this.target);
    }

    public final void clipRect(int x, int y, int width, int height) {
        // Both clip methods take local coordinates and add the offset before passing them on.
        this.painter.clipRect(target, offsetX + x, offsetY + y, width, height);
    }

    public final void setClip(int x, int y, int width, int height) {
        this.painter.setClip(target, offsetX + x, offsetY + y, width, height);
    }

    public final void drawLine(int x1, int y1, int x2, int y2) {
        this.painter.drawLine(target, offsetX + x1, offsetY + y1, offsetX + x2, offsetY + y2);
    }

    public final void fillRect(int x, int y, int width, int height) {
        this.painter.fillRect(target, offsetX + x, offsetY + y, width, height);
    }

    public final void drawRect(int x, int y, int width, int height) {
        this.painter.drawRect(target, offsetX + x, offsetY + y, width, height);
    }

    public final void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
        this.painter.drawRoundRect(target, offsetX + x, offsetY + y, width, height, arcWidth, arcHeight);
    }

    public final void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
        this.painter.fillRoundRect(target, offsetX + x, offsetY + y, width, height, arcWidth, arcHeight);
    }

    public final void fillOval(int x, int y, int width, int height, int arcWidth, int arcHeight) {
        // Drawn as a full 0 to 360 degree arc.
        this.painter.fillArc(target, offsetX + x, offsetY + y, width, height, 0, 360);
    }

    public final void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3) {
        this.painter.fillTriangle(target, offsetX + x1, offsetY + y1, offsetX + x2, offsetY + y2, offsetX + x3, offsetY + y3);
    }

    final void drawNativeImage(Object img, int x, int y, int colorTransparent) {
    	// A colour of zero takes the plain drawImage path.
    	if (colorTransparent != 0)
    		painter.drawImageTransparent(target, img, offsetX + x, offsetY + y, colorTransparent);
    	else
    		painter.drawImage(target, img, offsetX + x, offsetY + y);
    }

    final void drawRgb(int[] rgbData, int offset, int x, int y, int stride, int height, boolean flag) {
        this.painter.drawRgb(target, rgbData, offset, offsetX + x, offsetY +  y, stride, height, flag);
    }

    public final void fillRectAlpha(int x, int y, int width, int height, byte alpha) {
        // The painter's alpha is saved and restored afterwards so this fill does not change the
        // alpha used by later drawing.
        int oldAlpha = this.painter.getAlpha();
        // Masking turns the signed byte into the range 0 to 255, e.g. (byte) 0x80, which is -128,
        // becomes 128.
        this.painter.setAlpha(alpha & 0xff);
        this.painter .fillRect(this.target, x + offsetX, y + offsetY, width, height);
        this.painter.setAlpha(oldAlpha);
    }

    public final void drawString(String txt, int x, int y) {

        if (font instanceof NativeFont) {
            painter.drawString(target, txt, offsetX + x, offsetY + y);
        }
        else {
            char[] buffer = txt.toCharArray();
            // Coordinates go through untranslated here; the font is given this context to draw
            // with.
            font.drawChars(this, buffer, 0, buffer.length, x, y);
        }
    }

    public final void drawImage(Image2 image, int x, int y) {
        // The image paints itself through this context.
        image.paint(this, x, y);
    }

    public final void brighten(int amount) {
        int oldColor = getColor();

        // Split the packed 0xRRGGBB colour into its three 8-bit channels.
        int red = (oldColor >>  16) & 0xff;
        int green = (oldColor >>  8) & 0xff;
        int blue = (oldColor >>  0) & 0xff;

        // Each channel is clamped at 255, e.g. 0xF0 + 0x20 = 0x110 becomes 0xFF.
        red = Math.min(0xff, red + amount);
        green = Math.min(0xff, green + amount);
        blue = Math.min(0xff, blue + amount);

        // The channels are packed again; any bits above the low 24 bits of the old colour are not
        // kept.
        int newColor = (red <<  16) & 0xff0000 | (green <<  8) & 0xff00 | (blue <<  0) & 0xff;
        setColor(newColor);
    }


    public final void darken(int i) {
        int oldColor = getColor();

        int red = (oldColor >>  16) & 0xff;
        int green = (oldColor >>  8) & 0xff;
        int blue = (oldColor >>  0) & 0xff;

        // Each channel is clamped at 0, e.g. 0x10 - 0x20 becomes 0.
        red = Math.max(0x00, red - i);
        green = Math.max(0x00, green - i);
        blue = Math.max(0x00, blue - i);

        int newColor = (red <<  16) & 0xff0000 | (green <<  8) & 0xff00 | (blue <<  0) & 0xff;
        setColor(newColor);
    }

	private DrawContext() {}

	/**
	 * Returns the MD5 digest of the string's bytes in the platform default charset as lowercase
	 * hex, two characters per digest byte, or null if anything throws.
	 */
	public static String md5Hex(String fileName) {
		String ret = null;
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			byte[] nameBytes = fileName.getBytes();
			md5.update(nameBytes, 0, nameBytes.length);
			// The buffer is larger than the digest; len is the number of bytes actually written
			// and limits the loop.
			byte[] hashBytes = new byte[128];
			int len = md5.digest(hashBytes, 0, hashBytes.length);
			int tmpInt;
			String tmpString;
			StringBuffer tmpBuffer = new StringBuffer("");
			for (int i=0; i<len; ++i) {
			    tmpInt = hashBytes[i];
			    // Turns a signed byte into 0 to 255, e.g. -1 becomes 255.
			    if (tmpInt<0) tmpInt+=256;
			    // Pads to two digits, e.g. 10 becomes "0a" and not "a".
			    if (tmpInt<16) tmpBuffer.append("0");
			    tmpBuffer.append(Integer.toHexString(tmpInt));
			}
			tmpString = tmpBuffer.toString();

			ret = tmpString;
		} catch (Exception ignore) {
		}

		return ret;
	}
	
	public static String md5Key(String fileName) {
		String ret = md5Hex(fileName);
		// Keeps the 15 hex characters at indexes 9 through 23 of the digest string.
		ret = ret.substring(9, 24);
		
		return ret;
	}

}
