/*
 * A focusable text item that acts as a push button. A press arrives from the FIRE game action or a
 * pointer press, and a release from the matching release; each only works while isEnabled() holds.
 * A press sets state 1 and repaints. A release sets state 0, repaints and fires the action, first
 * through the superclass and then to every ActionHandler added here. State starts at 2, and
 * setNormal restores it. The toolkit painter draws and measures the button, and while it is
 * pressed its border comes from the pressed style.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

public class ActionButton extends TextItem {
	private static String defaultName = "Button";
	private int state = 2;
	private Image2 icon;
	private Image2 pressedIcon;
	private EventDispatcher listeners = new EventDispatcher();

	public ActionButton() {
		this("");
	}

	private ActionButton(String str) {
		this(str, null);
	}

	/**
	 * The same image serves as both the rollover and the pressed icon until setPressedIcon
	 * replaces the pressed one.
	 */
	public ActionButton(String str, Image2 icon) {
		super(str);
		this.setFocusable(true);
		this.setIcon(icon);
		this.icon = icon;
		this.pressedIcon = icon;
	}

	final void setDisabled() {
		this.state = 0;
	}

	final void setNormal() {
		this.state = 2;
	}

	protected String getTypeName() {
		return ActionButton.defaultName;
	}

	public final int getState() {
		return this.state;
	}

	public Image2 getRolloverIcon() {
		return this.icon;
	}

	public final Image2 getPressedIcon() {
		return this.pressedIcon;
	}

	/**
	 * Marks the item dirty before repainting, so the new image is drawn rather than a cached look.
	 */
	public final void setPressedIcon(Image2 image) {
		this.pressedIcon = image;
		this.setDirty(true);
		repaint();
	}

	public final void addListener(ActionHandler listener) {
		this.listeners.addListener(listener);
	}

	/**
	 * Notifies the superclass's handlers first, then every handler added through addListener, each
	 * given a new CommandEvent whose source is this button.
	 */
	void fireAction() {
		super.fireAction();
		this.listeners.fireAction(new CommandEvent(this));
	}

	final void press() {
		if (this.isEnabled()) {
			this.state = 1;
			repaint();
		}
	}

	/**
	 * Only a release on an enabled button fires, and it does so after the repaint is requested.
	 */
	void release() {
		if (this.isEnabled()) {
			this.state = 0;
			repaint();
			fireAction();
		}
	}

	public final void keyPressed(int k) {
		if (AppRuntime.getInstance().getGameAction(k) == Canvas.FIRE) {
			this.press();
		}
	}

	public final void keyReleased(int k) {
		if (AppRuntime.getInstance().getGameAction(k) == Canvas.FIRE) {
			this.release();
		}
	}

	/**
	 * Click.
	 * 
	 * 
	 */
	protected final void click() {
		// A press followed at once by a release fires the action once; neither step does anything
		// while the button is disabled.
		this.press();
		this.release();
	}

	public boolean isPressed() {
		return this.state == 1;
	}

	protected boolean isSelectable() {
		return true;
	}

	public final void mousePressed(int mx, int my) {
		this.press();
	}

	public final void mouseReleased(int mx, int my) {
		this.release();
	}

	public void paint(DrawContext context) {
		Toolkit.getInstance().getPainter().paintButtonItem(context, this);
	}

	protected Size computeSize() {
		return Toolkit.getInstance().getPainter().measureButtonItem(this);
	}

	/**
	 * State 1 is the pressed state, and only then does the pressed style's alignment replace the
	 * normal border.
	 */
	protected final Alignment getBorder() {
		// pressed state
		if (this.state == 1) {
			return this.getStyle().getPressedStyle().getAlignment();
		}

		return super.getBorder();
	}
}
