package unnamed;

/**
* Receives check selection.
*/
public final class CheckBox extends ActionButton {

	/** The flag that indicates the selected state of this button.*/
	private boolean checked = false;

	private CheckBox(final String title) {
		this(title, null);
	}
	
	public CheckBox() {
		this("");
	}
	
	private CheckBox(String title, Image2 icon) {
		super(title, icon);
	}
	
	protected final String getTypeName() { return "CheckBox"; }

	public final boolean isChecked() {
		return checked;
	}

	
	/**
	 * A release while pressed toggles the state before the base handling runs.
	 */
	final void release() { 
		if (isPressed()) {
			checked = !checked;
		}
 
		super.release();
	}

	/**
	* Paint the checkbox
	* 
	* @param context the drawing context.
	*/
	public final void paint(final DrawContext context) {
		Toolkit.getInstance().getPainter().paintCheckBoxItem(context, this);
	}
	
	protected final Size computeSize() {
		return Toolkit.getInstance().getPainter().measureCheckBoxItem(this);
	}
	
	/**
	 * Adds the checked state to the base description.
	 */
	protected final String describe() {
		return super.describe() + ", selected = " + this.checked;
	}
}
