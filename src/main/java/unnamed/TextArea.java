package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.TextField;

/**
 * A multi-line text area. The text wraps to the width; an editable one opens the phone's own
 * text box on a click, and the handler gets a CommandEvent (type -1) when the edit is accepted.
 * Constraint 1 is an e-mail address, 0x10000 masks the text as a password.
 */
public class TextArea extends Component {
    private String text;
    private boolean editable = true;
    /**
     * The longest text the phone's text box is asked to accept; openEditor passes it to
     * editString.
     */
    private int maxSize = 124;
    private int constraint;
    private int lineSpacing = 2;
    private int verticalAlign;
    private ActionHandler handler;

    public TextArea(String text) {
        // A null text is stored as "", so getText never returns null.
        this.text = text == null ? "" : text;
    }

    protected String getTypeName() {
        return "TextArea";
    }

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        this.setDirty(true);
        this.repaint();
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public boolean isEditable() {
        return this.editable;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    public void setConstraint(int constraint) {
        this.constraint = constraint;
    }

    public int getConstraint() {
        return this.constraint;
    }

    public void setHandler(ActionHandler handler) {
        this.handler = handler;
    }

    /**
     * Space between two rows.
     */
    public void setLineSpacing(int spacing) {
        this.lineSpacing = spacing;
        this.setDirty(true);
    }

    public int getLineSpacing() {
        return this.lineSpacing;
    }

    /**
     * The number of rows at the current width.
     */
    public int getRowCount() {
        // The rows are broken again on every call; nothing here caches them.
        return this.getRows(this.getContentWidth()).size();
    }

    public void setVerticalAlign(int align) {
        this.verticalAlign = align;
    }

    public int getVerticalAlign() {
        return this.verticalAlign;
    }

    /**
     * Opens the phone's text box on the text; the edit comes back through onEditComplete. A field
     * that is not editable in place opens it too: SearchBox takes its query through one.
     */
    public void openEditor() {
        AppRuntime.getInstance().getPainter().editString(this, this.maxSize, this.constraint, this.text);
    }

    /**
     * A click opens the editor.
     */
    protected void onClick() {
        this.openEditor();
    }

    /**
     * The text box was accepted with this text.
     */
    void onEditComplete(String text) {
        this.setText(text);
        // The new text is set first, so a handler that calls getText already sees it.
        if (this.handler != null) this.handler.handle(new CommandEvent(this));
    }

    /**
     * The rows are measured again at the next layout.
     */
    protected void relayout() {
        this.setDirty(true);
    }

    /**
     * The text broken into rows no wider than width: at line breaks, after the last space that
     * fits, or else after the last character that fits.
     */
    Vector getRows(int width) {
        Vector rows = new Vector();
        Font2 font = this.getStyle().getFont();
        String s = this.text;
        // With the password flag every character becomes '*', so rows are measured on the masked
        // text, not the real one.
        if ((this.constraint & TextField.PASSWORD) != 0) {
            StringBuffer masked = new StringBuffer();
            for (int i = 0; i < s.length(); i++) masked.append('*');
            s = masked.toString();
        }
        int start = 0;
        while (start < s.length()) {
            int end = start;
            int lastSpace = -1;
            int w = 0;
            while (end < s.length() && s.charAt(end) != '\n') {
                w += font.charWidth(s.charAt(end));
                // end > start keeps at least one character per row, so a character wider than
                // width still moves on instead of looping forever.
                if (w > width && end > start) break;
                if (s.charAt(end) == ' ') lastSpace = end;
                end++;
            }
            // The newline ends the row and is dropped from it.
            if (end < s.length() && s.charAt(end) == '\n') {
                rows.addElement(s.substring(start, end));
                start = end + 1;
            } else if (end < s.length() && lastSpace > start) {
                rows.addElement(s.substring(start, lastSpace));
                start = lastSpace + 1;
            } else {
                // No space to break at, or the text ran out: the row ends after the last character
                // that fit and nothing is dropped.
                rows.addElement(s.substring(start, end));
                start = end;
            }
        }
        // Empty text still gives one empty row. A trailing "\n" adds no empty row after it.
        if (rows.size() == 0) rows.addElement("");
        return rows;
    }

    public void paint(DrawContext g) {
        Toolkit.getInstance().getPainter().paintTextArea(g, this);
    }

    protected Size computeSize() {
        return Toolkit.getInstance().getPainter().measureTextArea(this);
    }
}
