/*
 * One shared registry turns a flat theme table into styles on demand. findStyle builds a style the
 * first time a name is asked for and caches it, and getStyle hands out a copy, so callers can
 * change it without touching the cache. setTheme swaps the table and empties the cache, so later
 * lookups rebuild from the new theme. Translations and the painter are kept alongside.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The toolkit registry: the theme's styles by name, the translated strings and the look that
 * paints the widgets.
 *
 * Theme keys are "Name.property" (plain "property" for every style): color, backColor,
 * lineColor, fillColor, borderColor, selectedColor (hex RGB), margin and padding ("top,left,
 * bottom,right" or one number), opacity (0-255), tiled (true/false), font (a Font2 object).
 * "NamePressed" is the pressed look of "Name".
 */
public final class Toolkit {
    private static Toolkit instance = new Toolkit();

    /**
     * Starts empty, so until setTheme is called every style is a default ComponentStyle.
     */
    private Hashtable theme = new Hashtable();
    private Hashtable styles = new Hashtable();
    private Hashtable translations;
    private ScrollPainter painter = new ItemPainter();

    private Toolkit() {
    }

    public static Toolkit getInstance() {
        return instance;
    }

    public ScrollPainter getPainter() {
        return this.painter;
    }

    /**
     * A copy of the named style, for a component to change.
     */
    public ComponentStyle getStyle(String name) {
        return new ComponentStyle(this.findStyle(name));
    }

    private ComponentStyle findStyle(String name) {
        ComponentStyle style = (ComponentStyle) this.styles.get(name);
        if (style == null) {
            style = new ComponentStyle();
            // Global keys go first and the name's own keys second, so "Button.color" overrides a
            // plain "color".
            this.apply(style, "");
            this.apply(style, name + ".");
            String pressed = name + "Pressed.";
            // With no "NamePressed." key the style gets no pressed style at all; with one, the
            // pressed style starts as a copy of the finished style, so pressed keys change only
            // what they name.
            if (this.hasKeys(pressed)) {
                style.pressedStyle = new ComponentStyle(style);
                this.apply(style.pressedStyle, pressed);
            }
            this.styles.put(name, style);
        }
        return style;
    }

    private boolean hasKeys(String prefix) {
        // A linear scan of every theme key, run once per uncached name.
        for (Enumeration e = this.theme.keys(); e.hasMoreElements();) {
            if (((String) e.nextElement()).startsWith(prefix)) return true;
        }
        return false;
    }

    private void apply(ComponentStyle style, String prefix) {
        Object v;
        // Colors are hex with no prefix: "FF8000" becomes 16744448; a value that is not a String
        // throws ClassCastException, and a bad digit throws NumberFormatException.
        if ((v = this.theme.get(prefix + "color")) != null) style.color = parseColor(v);
        if ((v = this.theme.get(prefix + "backColor")) != null) style.backColor = parseColor(v);
        if ((v = this.theme.get(prefix + "lineColor")) != null) style.lineColor = parseColor(v);
        if ((v = this.theme.get(prefix + "fillColor")) != null) style.fillColor = parseColor(v);
        if ((v = this.theme.get(prefix + "borderColor")) != null) style.borderColor = parseColor(v);
        if ((v = this.theme.get(prefix + "selectedColor")) != null) style.selectedColor = parseColor(v);
        if ((v = this.theme.get(prefix + "opacity")) != null) style.setOpacity(Integer.parseInt(((String) v).trim()));
        if ((v = this.theme.get(prefix + "tiled")) != null) style.tiled = "true".equals(((String) v).trim());
        // The font is the one entry stored as an object, so it is tested with instanceof rather
        // than cast.
        if ((v = this.theme.get(prefix + "font")) instanceof Font2) style.setFont((Font2) v);
        int[] sides;
        if ((sides = parseSides(this.theme.get(prefix + "margin"))) != null) {
            style.setMargin(sides[0], sides[1], sides[2], sides[3]);
        }
        if ((sides = parseSides(this.theme.get(prefix + "padding"))) != null) {
            style.setPadding(sides[0], sides[1], sides[2], sides[3]);
        }
    }

    private static int parseColor(Object v) {
        return Integer.parseInt(((String) v).trim(), 16);
    }

    private static int[] parseSides(Object v) {
        // A missing or non-String value leaves the margin or padding as it is.
        if (!(v instanceof String)) return null;
        String s = ((String) v).trim();
        int[] sides = new int[4];
        int comma = s.indexOf(',');
        // One number sets all four sides: "4" gives 4,4,4,4.
        if (comma < 0) {
            int all = Integer.parseInt(s);
            sides[0] = sides[1] = sides[2] = sides[3] = all;
            return sides;
        }
        // Parts are read in order into top, left, bottom, right: "1,2,3,4" gives 1,2,3,4. Parts
        // after the fourth are ignored, and fewer than four, as in "1,2", end with
        // Integer.parseInt("") throwing NumberFormatException.
        for (int i = 0; i < 4; i++) {
            int end = s.indexOf(',');
            if (end < 0) end = s.length();
            sides[i] = Integer.parseInt(s.substring(0, end).trim());
            s = end < s.length() ? s.substring(end + 1) : "";
        }
        return sides;
    }

    public void setTheme(Hashtable theme) {
        this.theme = theme;
        this.styles.clear();
    }

    public void setStrings(Hashtable strings) {
        this.translations = strings;
    }

    public Hashtable getTranslations() {
        return this.translations;
    }

    /**
     * The translation of key, or def when there is none.
     */
    public String getString(String key, String def) {
        if (this.translations == null) return def;
        Object value = this.translations.get(key);
        return value == null ? def : (String) value;
    }
}
