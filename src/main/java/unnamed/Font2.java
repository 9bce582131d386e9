/*
 * Abstract font that builds all string measuring and drawing from the per-character charWidth and
 * drawChar supplied by subclasses. createFont and getDefault both hand out NativeFont instances.
 */
package unnamed;

/**
 * Base font; subclasses supply glyph widths, height and drawing.
 */
public abstract class Font2
{
    /**
     * Filled lazily by getDefault from NativeFont.DEFAULT, then reused.
     */
    private static Font2 defaultFont;

    protected Font2()
    {
    }

    public void setMode(byte fontMode)
    {
    }

    public static Font2 createFont(int fontFace, int style, int size)
    {
        return new NativeFont(fontFace, style, size);
    }

    /**
     * Sums charWidth over chars[from] to chars[from + len - 1]. For example, widths 5, 6 and 7
     * with len 3 give 18, and len 0 gives 0.
     */
    public int measureChars(char[] chars, int from, int len)
    {
        int i;
        int totalWidth = 0;
        for (i = 0; i < len; i++)
        {
            totalWidth += charWidth(chars[i + from]);
        }
        return totalWidth;
    }

    public int measureRange(String s, int from, int len)
    {
        return measureChars(s.toCharArray(), from, len);
    }

    /**
     * Null and empty text both measure 0 without calling the subclass.
     */
    public int measureString(String text)
    {
        if(text == null || text.length() == 0)
            return 0;
        else
            return measureRange(text, 0, text.length());
    }

    public abstract int charWidth(char c);

    public abstract int getHeight();

    /**
     * The face, style and size it was created with (the MIDP Font constants).
     */
    public abstract int getFace();

    public abstract int getStyle();

    public abstract int getSize();

    abstract void drawChar(DrawContext graphics, char c, int x, int y);

    public static Font2 getDefault()
    {
        if(defaultFont == null)
            defaultFont = NativeFont.DEFAULT;
        return defaultFont;
    }

    /**
     * Draws each character at the current x, then moves x right by that character's width, so the
     * glyphs sit side by side on the same baseline y.
     */
    void drawChars(DrawContext graphics, char[] chars, int offset, int len, int x, int y)
    {
        for(int i = 0; i < len; i++)
        {
            char c;

            c = chars[i + offset];
            drawChar(graphics, c, x, y);
            x += charWidth(c);
        }
    }

    /**
     * The base class reports 0 for ascent, descent and leading unless a subclass overrides them.
     */
    public int getAscent()
    {
        return 0;
    }

    public int getDescent()
    {
        return 0;
    }

    public int getLeading()
    {
        return 0;
    }
}
