/*
 * Implements the painter and font operations of Style on the MIDP lcdui API, casting the Object
 * handles it receives to Graphics, Image or Font. bindTarget must run first: it looks up the
 * Display and creates the canvas that size queries, flushing, screen graphics and touch checks all
 * use. Text editing swaps the canvas for a TextBox after stopping the redraw loop, and showCanvas
 * swaps back. Static hooks forward key and size events to the AppRuntime singleton and expose the
 * editing state through package-level accessors.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDP painter and font engine: lcdui Graphics, Image and Font. Graphics, images and fonts
 * pass through Style as Object; a null font is the default font.
 */
public class DefaultStyle extends Style {

    /**
     * Static, so every instance and every text box share these two Command objects.
     */
    private static final Command okCommand = new Command("OK", Command.OK, 1);
    private static final Command cancelCommand = new Command("Cancel", Command.CANCEL, 1);

    private Display display;
    private Canvas canvas;
    private int alpha = 0xff;
    /**
     * Row buffer for translucent fills, grown when a wider fill is needed and reused otherwise.
     */
    private int[] alphaRow;
    private TextBox textBox;
    private Component editing;
    private final TextBoxCommands commands = new TextBoxCommands(this);
    private final RedrawLoop editLoop = new RedrawLoop(this);

    /**
     * Factory for the canvas; flush and flushAll cast its result to GameCanvas and
     * getScreenGraphics to GameCanvasView, so an override has to return an object that passes
     * those casts.
     */
    protected Canvas getCanvas() {
        return new GameCanvasView(this);
    }

    /**
     * Takes the MIDlet and shows the canvas.
     */
    public void bindTarget(Object target) {
        // A target that is not a MIDlet fails here with ClassCastException before any canvas
        // exists.
        display = Display.getDisplay((MIDlet) target);
        canvas = getCanvas();
        // The program draws its own soft-key bar, so it takes the whole screen.
        canvas.setFullScreenMode(true);
        display.setCurrent(canvas);
    }

    final void showCanvas() {
        display.setCurrent(canvas);
    }

    public int getWidth() {
        return canvas.getWidth();
    }

    public int getHeight() {
        return canvas.getHeight();
    }

    /**
     * Opens the phone's text editor on the text; TextBoxCommands hands the result to
     * AppRuntime.saveText.
     */
    public void editString(Component item, int maxSize, int constraint, String text) {
        // Kept so getEditedItem can report which component the text belongs to.
        editing = item;
        // The TextBox constructor throws IllegalArgumentException if the text is longer than
        // maxSize or does not satisfy the constraint.
        textBox = new TextBox("", text, maxSize, constraint);
        textBox.addCommand(okCommand);
        textBox.addCommand(cancelCommand);
        textBox.setCommandListener(commands);
        // Paused before the TextBox replaces the canvas; the canvas comes back through showCanvas.
        editLoop.setRunning(false);
        display.setCurrent(textBox);
    }

    public void flush(int x, int y, int w, int h) {
        ((GameCanvas) canvas).flushGraphics(x, y, w, h);
    }

    public void flushAll() {
        ((GameCanvas) canvas).flushGraphics();
    }

    /**
     * The screen Graphics of the GameCanvas; what is drawn on it appears only after flush or
     * flushAll.
     */
    public Object getScreenGraphics() {
        return ((GameCanvasView) canvas).getGraphics();
    }

    /**
     * The scan length equals w, so the rows land packed one after another in pixels, starting at
     * offset.
     */
    public void getImageRgb(Object image, int[] pixels, int offset, int x, int y, int w, int h) {
        ((Image) image).getRGB(pixels, offset, w, x, y, w, h);
    }

    public Object createImageFromPixels(int[] pixels, int w, int h) {
        return Image.createRGBImage(pixels, w, h, true);
    }

    public Object loadImage(String resource) {
        try {
            return Image.createImage(resource);
        } catch (IOException e) {
            return null;
        }
    }

    public Object readStream(InputStream stream) {
        try {
            return Image.createImage(stream);
        } catch (IOException e) {
            return null;
        }
    }

    public Object createBlankImage(int width, int height, int color) {
        Image image = Image.createImage(width, height);
        // A new mutable lcdui image is already white, so the fill is skipped for 0xffffffff; any
        // other value paints its low 24 bits, since Graphics.setColor ignores the top byte.
        if (color != 0xffffffff) {
            Graphics g = image.getGraphics();
            g.setColor(color);
            g.fillRect(0, 0, width, height);
        }
        return image;
    }

    /**
     * Image.createImage throws IllegalArgumentException for bytes it cannot decode, and that
     * exception reaches the caller.
     */
    public Object decodeImageBytes(byte[] data, int offset, int length) {
        return Image.createImage(data, offset, length);
    }

    public int getImageWidth(Object image) {
        return ((Image) image).getWidth();
    }

    public int getImageHeight(Object image) {
        return ((Image) image).getHeight();
    }

    /**
     * Nearest neighbour, one source row at a time.
     */
    public Object scaleImage(Object image, int w, int h) {
        Image src = (Image) image;
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        // An equal size returns the same Image object, not a copy.
        if (srcWidth == w && srcHeight == h) {
            return src;
        }
        int[] row = new int[srcWidth];
        int[] dst = new int[w * h];
        for (int y = 0; y < h; y++) {
            // The source row is chosen by integer division: scaling 60 rows to 30 reads rows 0, 2,
            // 4 and so on.
            src.getRGB(row, 0, srcWidth, 0, y * srcHeight / h, srcWidth, 1);
            for (int x = 0; x < w; x++) {
                // The column is picked the same way: scaling 100 columns to 40 makes x = 3 read
                // row[7], because 3 * 100 / 40 = 7.
                dst[x + y * w] = row[x * srcWidth / w];
            }
        }
        return Image.createRGBImage(dst, w, h, true);
    }

    /**
     * Returns a fresh array on each call; the row width is the stride, as getStride reports.
     */
    public int[] getPixelRow(int width) {
        return new int[width];
    }

    public int getDisplayWidth() {
        return canvas.getWidth();
    }

    public int getDisplayHeight() {
        return canvas.getHeight();
    }

    public int getColorDepth() {
        int bits = 0;
        // Counts halvings until one colour remains, which is floor(log2): 65536 colours give 16,
        // 256 give 8, 2 give 1 and 1 gives 0.
        for (int n = display.numColors(); n > 1; n >>= 1) {
            bits++;
        }
        return bits;
    }

    /**
     * Rows are stored without padding, as in the int arrays used by getImageRgb and
     * createImageFromPixels.
     */
    public int getStride(int width) {
        return width;
    }

    public boolean isTouchEnabled() {
        return canvas.hasPointerEvents();
    }

    public int getColor(Object graphics) {
        return ((Graphics) graphics).getColor();
    }

    public void setColor(Object graphics, int color) {
        ((Graphics) graphics).setColor(color);
    }

    /**
     * lcdui has no alpha; fillRect blends rows through drawRGB instead.
     */
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public int getAlpha() {
        return alpha;
    }

    public void setFont(Object graphics, Object font) {
        ((Graphics) graphics).setFont(font(font));
    }

    public int getClipX(Object graphics) {
        return ((Graphics) graphics).getClipX();
    }

    public int getClipY(Object graphics) {
        return ((Graphics) graphics).getClipY();
    }

    public int getClipWidth(Object graphics) {
        return ((Graphics) graphics).getClipWidth();
    }

    public int getClipHeight(Object graphics) {
        return ((Graphics) graphics).getClipHeight();
    }

    /**
     * The Graphics of a mutable image.
     */
    public Object getImageGraphics(Object image) {
        return ((Image) image).getGraphics();
    }

    public int measureChars(Object font, char[] chars, int offset, int length) {
        return font(font).charsWidth(chars, offset, length);
    }

    public int measureString(Object font, String string) {
        return font(font).stringWidth(string);
    }

    public int charWidth(Object font, char ch) {
        return font(font).charWidth(ch);
    }

    public int getHeight(Object font) {
        return font(font).getHeight();
    }

    public int getAscent(Object font) {
        // The baseline's offset from the top of the font's cell serves as the ascent.
        return font(font).getBaselinePosition();
    }

    public int getDescent(Object font) {
        // Whatever lies below the baseline within the font height: a font 16 high with its
        // baseline at 12 gives 4.
        return font(font).getHeight() - font(font).getBaselinePosition();
    }

    public Object createFont(int face, int style, int size) {
        return Font.getFont(face, style, size);
    }

    /**
     * A null handle stands for the platform default font; any other object must be an lcdui Font.
     */
    private static Font font(Object font) {
        return font == null ? Font.getDefaultFont() : (Font) font;
    }

    public void fillRect(Object graphics, int x, int y, int w, int h) {
        Graphics g = (Graphics) graphics;
        // Opaque fills go straight to Graphics.fillRect; alpha 0 or a non-positive width draws
        // nothing.
        if (alpha == 0xff) {
            g.fillRect(x, y, w, h);
        } else if (alpha != 0 && w > 0) {
            // The buffer only grows, so after a 200-wide fill a later 50-wide fill reuses its
            // first 50 entries.
            if (alphaRow == null || alphaRow.length < w) {
                alphaRow = new int[w];
            }
            // The current colour's RGB under the stored alpha: alpha 0x80 over colour 0x336699
            // gives 0x80336699.
            int argb = (alpha << 24) | (g.getColor() & 0xffffff);
            for (int i = 0; i < w; i++) {
                alphaRow[i] = argb;
            }
            // Draws h rows, each from the same buffer, and processAlpha true blends them onto what
            // lies below; a height of 0 or less draws nothing.
            for (int i = 0; i < h; i++) {
                g.drawRGB(alphaRow, 0, w, x, y + i, w, 1, true);
            }
        }
    }

    public void drawRect(Object graphics, int x, int y, int w, int h) {
        ((Graphics) graphics).drawRect(x, y, w, h);
    }

    public void drawLine(Object graphics, int x1, int y1, int x2, int y2) {
        ((Graphics) graphics).drawLine(x1, y1, x2, y2);
    }

    public void clipRect(Object graphics, int x, int y, int w, int h) {
        ((Graphics) graphics).clipRect(x, y, w, h);
    }

    public void setClip(Object graphics, int x, int y, int w, int h) {
        ((Graphics) graphics).setClip(x, y, w, h);
    }

    public void drawArc(Object graphics, int x, int y, int w, int h, int startAngle, int arcAngle) {
        ((Graphics) graphics).drawArc(x, y, w, h, startAngle, arcAngle);
    }

    public void fillArc(Object graphics, int x, int y, int w, int h, int startAngle, int arcAngle) {
        ((Graphics) graphics).fillArc(x, y, w, h, startAngle, arcAngle);
    }

    public void drawRoundRect(Object graphics, int x, int y, int w, int h, int arcWidth,
            int arcHeight) {
        ((Graphics) graphics).drawRoundRect(x, y, w, h, arcWidth, arcHeight);
    }

    public void fillRoundRect(Object graphics, int x, int y, int w, int h, int arcWidth,
            int arcHeight) {
        ((Graphics) graphics).fillRoundRect(x, y, w, h, arcWidth, arcHeight);
    }

    /**
     * Anchored TOP|LEFT, so y is the top of the text, not its baseline.
     */
    public void drawString(Object graphics, String text, int x, int y) {
        ((Graphics) graphics).drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
    }

    public void drawImage(Object graphics, Object image, int x, int y) {
        ((Graphics) graphics).drawImage((Image) image, x, y, Graphics.TOP | Graphics.LEFT);
    }

    public void drawRgb(Object graphics, int[] data, int offset, int x, int y, int w, int h,
            boolean processAlpha) {
        ((Graphics) graphics).drawRGB(data, offset, w, x, y, w, h, processAlpha);
    }

    /**
     * The style argument is unused; the key code goes to the AppRuntime singleton unchanged.
     */
    static void onKeyPressed(DefaultStyle style, int code) {
        AppRuntime.getInstance().onKeyPressed(code);
    }

    static void onKeyReleased(DefaultStyle style, int code) {
        AppRuntime.getInstance().onKeyReleased(code);
    }

    // The toolkit takes no pointer input.
    static void onPointerPressed(DefaultStyle style, int x, int y) {
    }

    static void onPointerReleased(DefaultStyle style, int x, int y) {
    }

    static void onPointerDragged(DefaultStyle style, int x, int y) {
    }

    static void onSizeChanged(DefaultStyle style, int w, int h) {
        AppRuntime.getInstance().onSizeChanged(w, h);
    }

    /**
     * The static accessors take the instance as an argument; these two read and replace the
     * TextBox that editString creates.
     */
    static TextBox getTextBox(DefaultStyle style) {
        return style.textBox;
    }

    static void setTextBox(DefaultStyle style, TextBox box) {
        style.textBox = box;
    }

    /**
     * The same instance is added to every TextBox by editString, so it can be matched by identity.
     */
    static Command getOkCommand() {
        return okCommand;
    }

    /**
     * The component whose text is being edited.
     */
    static Component getEditedItem(DefaultStyle style) {
        // Null before the first editString call; nothing in this class clears it afterwards.
        return style.editing;
    }

    static RedrawLoop getEditLoop(DefaultStyle style) {
        return style.editLoop;
    }
}
