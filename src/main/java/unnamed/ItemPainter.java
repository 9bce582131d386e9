/*
 * Paints and measures each widget kind for the toolkit, with each paint method paired to a measure
 * method. paintFocus lays the style's selected colour behind a focused component. paintLabel
 * places icon and text inside a content box, and measureLabel gives the matching size plus padding
 * (padding sides 1 and 3 add to width, 0 and 2 to height). Lists and text areas take
 * getScrollWidth() from their row width and draw the inherited scroll bar only when their rows
 * overflow. MenuController.setFocus calls bind on each newly focused component.
 */
package unnamed;

import java.util.Vector;

/**
 * The look of the widgets: labels (icon and text), buttons, check boxes, combo boxes, lists,
 * text areas and scroll bars. The focused component gets the style's selected colour behind it.
 */
public class ItemPainter extends ScrollPainter {
    /**
     * Side of the check box square in pixels; the tick lines are placed relative to it.
     */
    private static final int BOX_SIZE = 12;

    /**
     * A focused label whose text does not fit starts scrolling.
     */
    public void bind(Component c) {
        if (!(c instanceof TextItem)) return;
        TextItem label = (TextItem) c;
        // Starts only for a focused, scroll-enabled label that is not already scrolling, has a
        // menu, and whose text is wider than its content box.
        if (label.isFocused() && label.isScrollEnabled() && !label.isScrolling() && label.getMenu() != null
                && textWidth(label) > label.getContentWidth()) {
            label.startScroll(100, true);
        }
    }

    private static int textWidth(TextItem label) {
        String text = label.getText();
        // Null text measures 0 wide, so such a label never starts scrolling.
        return text == null ? 0 : label.getStyle().getFont().measureString(text);
    }

    private static void paintFocus(DrawContext g, Component c) {
        // A focused component that is disabled or not highlighted gets no background.
        if (c.isFocused() && c.isHighlighted() && c.isEnabled()) {
            g.setColor(c.getStyle().getSelectedColor());
            g.fillRect(c.getX(), c.getY(), c.getWidth(), c.getHeight());
        }
    }

    /**
     * Icon and text in the given box, placed by the label's alignment and text position.
     */
    private static void paintLabel(DrawContext g, TextItem c, int x, int y, int w, int h) {
        ComponentStyle s = c.getStyle();
        Font2 font = s.getFont();
        Image2 icon = c.getIcon();
        String text = c.getText();
        if (text == null) text = "";
        // Empty text counts as 0 by 0, so it adds no height when stacked and no gap.
        int textW = text.length() == 0 ? 0 : font.measureString(text);
        int textH = text.length() == 0 ? 0 : font.getHeight();
        int iconW = icon == null ? 0 : icon.getWidth();
        int iconH = icon == null ? 0 : icon.getHeight();
        // The gap is used only when both an icon and some text are present.
        int gap = icon != null && textW > 0 ? c.getGap() : 0;
        // Text position 0 puts the text above the icon and 2 puts the icon above the text; 1 puts
        // the text left of the icon, and any other value puts the icon left of the text.
        boolean vertical = c.getTextPosition() == 0 || c.getTextPosition() == 2;
        int contentW = vertical ? Math.max(iconW, textW) : iconW + gap + textW;
        int contentH = vertical ? iconH + gap + textH : Math.max(iconH, textH);

        int left = x;
        // Alignment 4 centres and 3 right-aligns; anything else stays left. With w 100 and
        // contentW 60, centring gives x+20 and right alignment x+40.
        if (c.getAlignment() == 4) left = x + (w - contentW) / 2;
        else if (c.getAlignment() == 3) left = x + w - contentW;
        // Content wider than the box is pinned to its left edge: w 50 and contentW 80 centred
        // would give x-15, which becomes x.
        if (left < x) left = x;
        // Vertical centring has no such clamp, so content taller than the box starts above y.
        int top = y + (h - contentH) / 2;

        int iconX, iconY, textX, textY;
        switch (c.getTextPosition()) {
        case 0:
            textX = left + (contentW - textW) / 2;
            textY = top;
            iconX = left + (contentW - iconW) / 2;
            iconY = top + textH + gap;
            break;
        case 2:
            iconX = left + (contentW - iconW) / 2;
            iconY = top;
            textX = left + (contentW - textW) / 2;
            textY = top + iconH + gap;
            break;
        case 1:
            textX = left;
            textY = top + (contentH - textH) / 2;
            iconX = left + textW + gap;
            iconY = top + (contentH - iconH) / 2;
            break;
        default:
            iconX = left;
            iconY = top + (contentH - iconH) / 2;
            textX = left + iconW + gap;
            textY = top + (contentH - textH) / 2;
            break;
        }
        if (icon != null) g.drawImage(icon, iconX, iconY);
        if (textW > 0) {
            g.setFont(font);
            // Disabled labels draw their text in the border colour.
            g.setColor(c.isEnabled() ? s.getColor() : s.getBorderColor());
            if (c.isScrolling()) {
                // a scrolling text stays right of the icon and comes back in from the right
                // once it has gone out on the left
                if (textX + c.getScrollOffset() + textW < x) c.setScrollOffset(x + w - textX);
                // The clip is saved, narrowed to the area from textX to the box's right edge so
                // the moving text stays off the icon, and restored after drawing.
                int cx = g.getClipAreaX(), cy = g.getClipAreaY(), cw = g.getClipAreaWidth(), ch = g.getClipAreaHeight();
                g.clipRect(textX, y, x + w - textX, h);
                g.drawString(text, textX + c.getScrollOffset(), textY);
                g.setClip(cx, cy, cw, ch);
            } else {
                g.drawString(text, textX + c.getScrollOffset(), textY);
            }
        }
    }

    private static Size measureLabel(TextItem c, int extraWidth) {
        ComponentStyle s = c.getStyle();
        Font2 font = s.getFont();
        Image2 icon = c.getIcon();
        String text = c.getText();
        int textW = text == null || text.length() == 0 ? 0 : font.measureString(text);
        // Unlike paintLabel, the font height is taken even with no text, so a side-by-side label
        // without text is still one line tall; stacked layouts add it only when text is present.
        int textH = font.getHeight();
        int iconW = icon == null ? 0 : icon.getWidth();
        int iconH = icon == null ? 0 : icon.getHeight();
        int gap = icon != null && textW > 0 ? c.getGap() : 0;
        int w;
        int h;
        if (c.getTextPosition() == 0 || c.getTextPosition() == 2) {
            w = Math.max(iconW, textW);
            h = iconH + gap + (textW > 0 ? textH : 0);
        } else {
            w = iconW + gap + textW;
            h = Math.max(iconH, textH);
        }
        // extraWidth holds room for anything drawn beside the label, such as the check box square.
        return new Size(w + extraWidth + s.getPadding(1) + s.getPadding(3), h + s.getPadding(0) + s.getPadding(2));
    }

    public void paintTextItem(DrawContext g, TextItem item) {
        paintFocus(g, item);
        paintLabel(g, item, item.getContentX(), item.getContentY(), item.getContentWidth(), item.getContentHeight());
    }

    public Size measureTextItem(TextItem item) {
        return measureLabel(item, 0);
    }

    /**
     * A button: a frame, filled while pressed, around its label.
     */
    public void paintButtonItem(DrawContext g, ActionButton item) {
        ComponentStyle s = item.getStyle();
        paintFocus(g, item);
        if (item.isPressed()) {
            g.setColor(s.getFillColor());
            g.fillRect(item.getX(), item.getY(), item.getWidth(), item.getHeight());
        }
        // The frame is drawn only when the button has no border object and its style is not fully
        // transparent.
        if (item.getBorder() == null && s.getOpacity() > 0) {
            g.setColor(s.getBorderColor());
            g.drawRect(item.getX(), item.getY(), item.getWidth() - 1, item.getHeight() - 1);
        }
        paintLabel(g, item, item.getContentX(), item.getContentY(), item.getContentWidth(), item.getContentHeight());
    }

    public Size measureButtonItem(ActionButton item) {
        return measureLabel(item, 0);
    }

    /**
     * A check box: a square, ticked when checked, left of the label.
     */
    public void paintCheckBoxItem(DrawContext g, CheckBox item) {
        ComponentStyle s = item.getStyle();
        paintFocus(g, item);
        int bx = item.getContentX();
        // The square is centred on the whole component's height, not the content box, and sits at
        // the content's left edge.
        int by = item.getY() + (item.getHeight() - BOX_SIZE) / 2;
        g.setColor(s.getBackColor());
        g.fillRect(bx, by, BOX_SIZE, BOX_SIZE);
        g.setColor(s.getBorderColor());
        g.drawRect(bx, by, BOX_SIZE - 1, BOX_SIZE - 1);
        if (item.isChecked()) {
            g.setColor(s.getColor());
            // With BOX_SIZE 12 the tick runs from (bx+2, by+6) to (bx+5, by+9), then up to (bx+9,
            // by+2).
            g.drawLine(bx + 2, by + BOX_SIZE / 2, bx + BOX_SIZE / 2 - 1, by + BOX_SIZE - 3);
            g.drawLine(bx + BOX_SIZE / 2 - 1, by + BOX_SIZE - 3, bx + BOX_SIZE - 3, by + 2);
        }
        int gap = BOX_SIZE + item.getGap();
        // The label box is moved right, and made narrower, by the square plus the gap.
        paintLabel(g, item, bx + gap, item.getContentY(), item.getContentWidth() - gap, item.getContentHeight());
    }

    public Size measureCheckBoxItem(CheckBox item) {
        Size size = measureLabel(item, BOX_SIZE + item.getGap());
        // The padded height is raised to at least the square's side.
        if (size.getHeight() < BOX_SIZE) size.setHeight(BOX_SIZE);
        return size;
    }

    /**
     * A combo box: the selected item, painted by the list's renderer, and an arrow on the right.
     */
    public void paintComboBoxItem(DrawContext g, ComboBoxItem item) {
        ComponentStyle s = item.getStyle();
        paintFocus(g, item);
        // The arrow's width is half the font height plus 2: a 16-pixel font gives a triangle 10
        // wide and 5 tall.
        int arrow = s.getFont().getHeight() / 2 + 2;
        Object value = item.getSelected();
        if (value != null) {
            // The selected value is painted by the renderer as an unselected cell that fills the
            // content box less the arrow; nothing is drawn when there is no selected value.
            Component cell = item.getRenderer().getCellComponent(item, value, item.getSelectedIndex(), false);
            cell.setX(item.getContentX());
            cell.setY(item.getContentY());
            cell.setWidth(item.getContentWidth() - arrow);
            cell.setHeight(item.getContentHeight());
            cell.paint(g);
        }
        // The arrow ends at the inner edge of padding side 3, and ay centres its height of arrow/2
        // on the component.
        int ax = item.getX() + item.getWidth() - s.getPadding(3) - arrow;
        int ay = item.getY() + (item.getHeight() - arrow / 2) / 2;
        g.setColor(s.getColor());
        g.fillTriangle(ax, ay, ax + arrow, ay, ax + arrow / 2, ay + arrow / 2);
    }

    public Size measureComboBoxItem(ComboBoxItem item) {
        ComponentStyle s = item.getStyle();
        Size row = item.getPreferredSize(false);
        int arrow = s.getFont().getHeight() / 2 + 2;
        return new Size(row.getWidth() + arrow + s.getPadding(1) + s.getPadding(3),
                row.getHeight() + s.getPadding(0) + s.getPadding(2));
    }

    /**
     * A list: one row per item from the selected one down, with a scroll bar when they do not
     * all fit.
     */
    public void paintItemList(DrawContext g, ItemList item) {
        ObservableList model = item.getItems();
        int count = model.getSize();
        if (count == 0) return;
        // Every row uses the first item's height; a height of 0 or less stops painting before it
        // would divide by it below.
        int rowH = item.getPreferredSize(false).getHeight();
        if (rowH <= 0) return;
        // At least one row is shown even when the content box is shorter than a row.
        int visible = Math.max(1, item.getContentHeight() / rowH);
        int selected = model.getIndex();
        int first = 0;
        // The window scrolls only as far as needed to make the selected row the last one shown: 4
        // visible rows with row 6 selected shows rows 3 to 6.
        if (selected >= visible) first = selected - visible + 1;
        int width = item.getContentWidth();
        // Room for the scroll bar is taken only when not every item fits.
        if (count > visible) width -= getScrollWidth();
        int y = item.getContentY();
        for (int i = first; i < count && i < first + visible; i++) {
            // The selected row is rendered as selected only while the list has the focus.
            Component cell = item.getRenderer().getCellComponent(item, model.getItem(i), i, i == selected && item.isFocused());
            cell.setX(item.getContentX());
            cell.setY(y);
            cell.setWidth(width);
            cell.setHeight(rowH);
            cell.paintComponent(g);
            y += rowH;
        }
        if (count > visible) {
            // Position and extent are fractions of the item count: 10 items, 4 visible, first 3
            // gives 0.3 and 0.4.
            this.paintScrollbar(g, item, (float) first / count, (float) visible / count);
        }
    }

    public Size measureItemList(ItemList item) {
        ComponentStyle s = item.getStyle();
        int count = item.getItems().getSize();
        // A set visible count replaces the item count; the width is that of the first row only.
        if (item.getVisibleCount() > 0) count = item.getVisibleCount();
        Size row = item.getPreferredSize(false);
        return new Size(row.getWidth() + s.getPadding(1) + s.getPadding(3),
                row.getHeight() * count + s.getPadding(0) + s.getPadding(2));
    }

    /**
     * A text area: its rows, with a scroll bar when they do not all fit.
     */
    public void paintTextArea(DrawContext g, TextArea item) {
        ComponentStyle s = item.getStyle();
        Font2 font = s.getFont();
        int rowH = font.getHeight() + item.getLineSpacing();
        Vector rows = item.getRows(item.getContentWidth());
        int total = rows.size() * rowH;
        // Rows are wrapped at the full width first; if they are taller than a non-zero content box
        // they are wrapped again, narrower by the scroll bar, while total keeps the first wrap's
        // height.
        boolean scroll = total > item.getContentHeight() && item.getContentHeight() > 0;
        if (scroll) rows = item.getRows(item.getContentWidth() - getScrollWidth());
        paintFocus(g, item);
        g.setFont(font);
        g.setColor(s.getColor());
        // Rows start at the content top moved up by the area's scroll offset.
        int y = item.getContentY() - item.getScrollY();
        for (int i = 0; i < rows.size(); i++) {
            g.drawString((String) rows.elementAt(i), item.getContentX(), y);
            y += rowH;
        }
        if (scroll) {
            // With scrollY 30, total 200 and a content height of 80, the bar gets position 0.15
            // and extent 0.4.
            this.paintScrollbar(g, item, (float) item.getScrollY() / total, (float) item.getContentHeight() / total);
        }
    }

    public Size measureTextArea(TextArea item) {
        ComponentStyle s = item.getStyle();
        Font2 font = s.getFont();
        // Before the area has a width, its rows are wrapped at the screen width.
        int width = item.getWidth() > 0 ? item.getContentWidth() : AppRuntime.getInstance().getScreenWidth();
        Vector rows = item.getRows(width);
        int textW = 0;
        for (int i = 0; i < rows.size(); i++) {
            textW = Math.max(textW, font.measureString((String) rows.elementAt(i)));
        }
        return new Size(textW + s.getPadding(1) + s.getPadding(3),
                rows.size() * (font.getHeight() + item.getLineSpacing()) + s.getPadding(0) + s.getPadding(2));
    }

    /**
     * A one-line text field: a framed box with the text.
     */
    public void paintFieldItem(DrawContext g, InputBox item) {
        ComponentStyle s = item.getStyle();
        g.setColor(s.getBackColor());
        g.fillRect(item.getX(), item.getY(), item.getWidth(), item.getHeight());
        // Focus shows only as the frame colour; this method does not call paintFocus.
        g.setColor(item.isFocused() ? s.getSelectedColor() : s.getBorderColor());
        g.drawRect(item.getX(), item.getY(), item.getWidth() - 1, item.getHeight() - 1);
        Vector rows = item.getRows(Integer.MAX_VALUE);
        g.setFont(s.getFont());
        g.setColor(s.getColor());
        // Only the first row is drawn, so the field shows a single line of its text.
        g.drawString((String) rows.elementAt(0), item.getContentX(), item.getContentY());
    }

    public Size measureFieldItem(InputBox item) {
        ComponentStyle s = item.getStyle();
        Font2 font = s.getFont();
        // The size is the whole text's width by one font line, plus padding.
        return new Size(font.measureString(item.getText()) + s.getPadding(1) + s.getPadding(3),
                font.getHeight() + s.getPadding(0) + s.getPadding(2));
    }
}
