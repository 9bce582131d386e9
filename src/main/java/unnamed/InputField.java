/*
 * Builds a two-row Panel whose first child is a TextItem label and whose second is an InputBox
 * holding the given constraint; setLabelFont and setAnchor change only the label's style, and
 * setMaxSize goes to the box.
 */
package unnamed;

/**
 * A labelled one-line text field: the label above, the text box below.
 */
public class InputField extends Panel {
    private final TextItem label;
    public final TextArea textBox;

    public InputField(String label, int constraint) {
        super(new Layout(2));
        this.label = new TextItem(label);
        this.textBox = new InputBox();
        this.textBox.setConstraint(constraint);
        this.add(this.label);
        this.add(this.textBox);
    }

    public void setLabelFont(Font2 font, int color) {
        this.label.getStyle().setFont(font);
        this.label.getStyle().setColor(color);
    }

    public void setMaxSize(int maxSize) {
        this.textBox.setMaxSize(maxSize);
    }

    public void setAnchor(int anchor) {
        // Only the label's alignment changes; the text box keeps its own.
        this.label.getStyle().setAlignment(anchor);
    }
}
