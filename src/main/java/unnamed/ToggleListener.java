/*
 * An action handler that flips its target's selected flag and then makes the target fire its own
 * action.
 */
package unnamed;

final class ToggleListener implements ActionHandler {
	private final ToggleTarget toggleTarget;

	ToggleListener(ToggleTarget target) {
		this.toggleTarget = target;
	}

	public final void handle(CommandEvent event) {
		this.toggleTarget.setSelected(!this.toggleTarget.isSelected());
		this.toggleTarget.fireAction();
	}
}
