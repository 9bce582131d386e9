/*
 * Runs a screen's soft-key bar: a list of commands is mapped onto two buttons in key mode or three
 * in touch mode. When there are more commands than buttons, one button shows a Menu command that
 * opens a modal popup window listing them all. Button presses and soft keys both end in the
 * command's own handle call followed by MenuController.invoke on the owning screen. The popup
 * window has its own menu of this type, and setting popupList on that menu makes handle pass the
 * choice to the enclosing Window through setSelection.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

final class SoftKeyMenu extends Panel implements ActionHandler {
	private ActionButton leftButton;

	private ActionButton centerButton;

	private ActionButton rightButton;

	private ActionButton[] buttons;

	private MenuCommand[] buttonCommands;

	/**
	 * Order decides placement: addCommand normally puts each new command at the front, so the
	 * earliest added one sits at the end and takes slot 0.
	 */
	private Vector commands;

	private MenuCommand menuCommand;

	private final MenuController screen;

	private MenuCommand selectCommand;

	private MenuCommand cancelCommand;

	private CellRenderer popupRenderer;

	private Transition showTransition;

	private Transition hideTransition;

	private ComponentStyle title;

	/**
	 * Set only on the menu of a popup window built by showPopupMenu; a non-null value switches
	 * handle to popup mode.
	 */
	private ItemList popupList;

	public SoftKeyMenu(MenuController screen) {
		this.screen = screen;
		this.commands = new Vector();
		ScrollPainter painter = Toolkit.getInstance().getPainter();
		this.title = Toolkit.getInstance().getStyle("Menu");
		this.menuCommand = new MenuCommand(Toolkit.getInstance().getString("menu", "Menu"), painter.getImages()[2]);
		this.showTransition = TransitionFactory.create(1, true, 300, true);
		this.hideTransition = TransitionFactory.create(1, false, 300, true);
		this.popupRenderer = null;
		if (AppRuntime.getInstance().isTouch()) {
			this.setLayout(new GridLayout(1, 3));
			this.buttons = new ActionButton[] {
					this.createButton(), this.createButton(), this.createButton()
			};
			this.leftButton = this.buttons[0];
			this.leftButton.setAlignment(4);
			this.centerButton = this.buttons[1];
			this.rightButton = this.buttons[2];
			this.add(this.centerButton);
			this.add(this.leftButton);
			this.add(this.rightButton);
			// Left-handed mode swaps the command slots of the centre and right buttons in the
			// array only, so the key handlers still press the same centerButton and rightButton
			// widgets.
			if (MenuController.isLeftHanded()) {
				ActionButton swap = this.buttons[1];
				this.buttons[1] = this.buttons[2];
				this.buttons[2] = swap;
			}
		} else {
			this.setLayout(new GridLayout(1, 2));
			this.buttons = new ActionButton[] {
					this.createButton(), this.createButton()
			};
			// Key mode has no separate centre button: left and centre are the same widget, so the
			// centre key and FIRE press the same button.
			this.leftButton = this.buttons[0];
			this.centerButton = this.buttons[0];
			this.rightButton = this.buttons[1];
			this.add(this.centerButton);
			this.add(this.rightButton);
			if (MenuController.isLeftHanded()) {
				ActionButton swap = this.buttons[0];
				this.buttons[0] = this.buttons[1];
				this.buttons[1] = swap;
			}
		}

		if (this.centerButton != null) {
			this.centerButton.setAlignment(1);
			this.rightButton.setAlignment(3);
		}

		this.buttonCommands = new MenuCommand[this.buttons.length];
	}

	private void refreshButtons() {
		// Trace with three buttons and commands [a, b, c, d]: slot 0 gets d, slot 1 gets c and
		// slot 2 gets the Menu command because more than three exist. With [a, b, c], slot 2 gets
		// a instead. With two buttons and three or more commands, slot 1 becomes the Menu command.
		if (this.buttons.length > 1) {
			this.buttons[0].setText("");
			this.buttons[1].setText("");
			this.buttons[0].setIcon((Image2) null);
			this.buttons[1].setIcon((Image2) null);
			int size = this.commands.size();
			if (this.buttons.length > 2) {
				this.buttons[2].setText("");
				this.buttons[2].setIcon((Image2) null);
				if (size > 2) {
					if (size > 3) {
						this.buttonCommands[2] = this.menuCommand;
					} else {
						this.buttonCommands[2] = (MenuCommand) this.commands.elementAt(this.commands.size() - 3);
					}

					this.buttons[2].setText(this.buttonCommands[2].getLabel());
					this.buttons[2].setIcon(this.buttonCommands[2].getIcon());
				} else {
					this.buttonCommands[2] = null;
				}
			}

			if (size > 0) {
				this.buttonCommands[0] = (MenuCommand) this.commands.elementAt(this.commands.size() - 1);
				this.buttons[0].setText(this.buttonCommands[0].getLabel());
				this.buttons[0].setIcon(this.buttonCommands[0].getIcon());
				if (size > 1) {
					if (this.buttons.length == 2 && size > 2) {
						this.buttonCommands[1] = this.menuCommand;
					} else {
						this.buttonCommands[1] = (MenuCommand) this.commands.elementAt(this.commands.size() - 2);
					}

					this.buttons[1].setText(this.buttonCommands[1].getLabel());
					this.buttons[1].setIcon(this.buttonCommands[1].getIcon());
				} else {
					this.buttonCommands[1] = null;
				}
			} else {
				this.buttonCommands[0] = null;
				this.buttonCommands[1] = null;
			}

			if (size == 1 && this.screen.hasOverflow()) {
				this.screen.openOverflow();
			}

			this.setDirty(true);
		}
	}

	public final void handle(CommandEvent ev) {
		if (!ev.isHandled()) {
			Object source = ev.getSource();
			// Screen mode: find the slot of the pressed button. The Menu slot opens the popup. Any
			// other command gets its own handle call first and reaches MenuController.invoke only
			// if that left the event unhandled. Pressing an empty slot does nothing.
			if (this.popupList == null) {
				ActionButton button = (ActionButton) source;

				for (int i = 0; i < this.buttons.length; i++) {
					if (button == this.buttons[i]) {
						if (this.buttonCommands[i] == this.menuCommand) {
							this.showPopupMenu();
							return;
						}

						if (this.buttonCommands[i] != null) {
							CommandEvent event = new CommandEvent(this.buttonCommands[i]);
							this.buttonCommands[i].handle(event);
							if (!event.isHandled()) {
								MenuController.invoke(this.screen, this.buttonCommands[i]);
							}
						}
						return;
					}
				}
			} else {
				// this menu belongs to a popup window: pass the choice to the enclosing window
				ItemList list = this.popupList;

				// A soft-button press selects that button's command, and any other source, such as
				// the list, selects the highlighted list entry. Either way, the first Window found
				// by walking up the list's parents receives it.
				if (source instanceof ActionButton) {
					for (int i = 0; i < this.buttons.length; i++) {
						if (source == this.buttons[i]) {
							for (Panel parent = list.getParent(); parent != null; parent = parent.getParent()) {
								if (parent instanceof Window) {
									((Window) parent).setSelection(this.buttonCommands[i]);
									return;
								}
							}
						}
					}
				}

				MenuCommand command = (MenuCommand) list.getSelected();

				for (Panel parent = list.getParent(); parent != null; parent = parent.getParent()) {
					if (parent instanceof Window) {
						((Window) parent).setSelection(command);
						return;
					}
				}
			}
		}
	}

	private ActionButton createButton() {
		ActionButton button;
		(button = new ActionButton()).addListener(this);
		button.setSelectable(false);
		button.setFocusable(false);
		button.getStyle().setAlignment((Alignment) null);
		this.setupButton(button);
		return button;
	}

	private void setupButton(ActionButton button) {
		// Each button's style starts from this panel's style with no background, no alignment,
		// zero opacity and 2-pixel padding and margin. This is why setLayoutData rebuilds them
		// whenever the panel's style is replaced.
		ComponentStyle layoutData = new ComponentStyle(this.getStyle());
		button.setLayoutData(layoutData);
		layoutData.setBackground((Image2) null);
		layoutData.setAlignment((Alignment) null);
		layoutData.setPadding(2, 2, 2, 2);
		layoutData.setMargin(2, 2, 2, 2);
		layoutData.setOpacity(0);
	}

	public final void setLayoutData(ComponentStyle layoutData) {
		super.setLayoutData(layoutData);

		for (int i = 0; i < this.buttons.length; i++) {
			this.setupButton(this.buttons[i]);
		}
	}

	protected final Size computeSize() {
		if (this.buttons.length > 1) {
			Size renderSize = super.computeSize();
			// With no label on either of the first two buttons, the width is zero so an empty bar
			// takes no width.
			if ((this.buttons[0].getText() == null || this.buttons[0].getText().equals(""))
					&& (this.buttons[1].getText() == null || this.buttons[1].getText().equals(""))) {
				renderSize.setWidth(0);
			}

			return renderSize;
		} else {
			return super.computeSize();
		}
	}

	private void showPopupMenu() {
		Window window;
		(window = new Window()).setFrameStyle(this.title);
		window.setModal(true);
		this.title.addDependent(window.getBody());
		window.setShowTransition(this.showTransition);
		window.setHideTransition(this.hideTransition);
		window.setLayout(new BorderLayout());
		window.setDismissable(false);
		// The window is itself a MenuController with its own menu of this type; giving that menu
		// the command list puts it in popup mode for handle.
		MenuController.getSoftKeyMenu((MenuController) window).popupList = this.screen.createCommandList(this.commands);
		if (this.popupRenderer != null) {
			MenuController.getSoftKeyMenu((MenuController) window).popupList.setRenderer(this.popupRenderer);
		}

		window.getBody().getStyle().setMargin(0, 0, 0, 0);
		window.add("Center", MenuController.getSoftKeyMenu((MenuController) window).popupList);
		ScrollPainter painter = Toolkit.getInstance().getPainter();
		this.selectCommand = new MenuCommand(Toolkit.getInstance().getString("select", "Select"), painter.getImages()[0]);
		this.cancelCommand = new MenuCommand(Toolkit.getInstance().getString("cancel", "Cancel"), painter.getImages()[1]);
		// The add order differs between touch and key mode, and since addCommand normally inserts
		// at the front, this decides which slot Select and Cancel take.
		if (AppRuntime.getInstance().isTouch()) {
			window.addCommand(this.selectCommand);
			window.addCommand(this.cancelCommand);
		} else {
			window.addCommand(this.cancelCommand);
			window.addCommand(this.selectCommand);
		}

		window.setPrimaryCommand(this.cancelCommand);
		window.setDefaultCommand(this.cancelCommand);
		// The popup's menu listens to its list, so a list action also reaches handle and reports
		// the highlighted entry.
		MenuController.getSoftKeyMenu((MenuController) window).popupList.addListener(MenuController.getSoftKeyMenu((MenuController) window));
		MenuCommand result;
		// Cancel does nothing, Select runs the highlighted entry, and any other result (a soft
		// button pressed in the popup) runs directly. Each goes through handle and then invoke,
		// without the handled check used for direct presses.
		if ((result = this.screen.showWindow(window)) != this.cancelCommand) {
			MenuCommand chosen;
			if (result == this.selectCommand) {
				chosen = (MenuCommand) MenuController.getSoftKeyMenu((MenuController) window).popupList.getSelected();
			} else {
				chosen = result;
			}

			chosen.handle(new CommandEvent(chosen));
			MenuController.invoke(this.screen, chosen);
		}

		// Detach the listener first. The window is disposed only if the owning screen is current
		// again; otherwise the screen's window flag follows whether the new screen is a Window.
		MenuController.getSoftKeyMenu((MenuController) window).popupList.removeListener((ActionHandler) MenuController.getSoftKeyMenu((MenuController) window));
		MenuController active;
		if ((active = AppRuntime.getInstance().getCurrentScreen()) == this.screen) {
			window.dispose();
			return;
		}

		MenuController.setWindowVisible(this.screen, active instanceof Window);
	}

	public final ActionButton[] getButtons() {
		return this.buttons;
	}

	protected final String getTypeName() {
		return "SoftButton";
	}

	public final void addCommand(MenuCommand command) {
		if (this.commands.contains(command)) {
			return;
		}

		// With three buttons, the screen's default command is appended at the end so it lands in
		// slot 0; other commands go to the front.
		if (this.buttons.length > 2 && command == this.screen.getDefaultCommand()) {
			this.commands.addElement(command);
		} else {
			this.commands.insertElementAt(command, 0);
		}

		this.refreshButtons();
	}

	public final int getCommandCount() {
		return this.commands.size();
	}

	public final void insertCommand(MenuCommand command, int insert) {
		if (this.commands.contains(command)) {
			return;
		}

		this.commands.insertElementAt(command, insert);
		this.refreshButtons();
	}

	public final void clearCommands() {
		this.commands.removeAllElements();
		this.refreshButtons();
	}

	public final void removeCommand(MenuCommand command) {
		this.commands.removeElement(command);
		this.refreshButtons();
	}

	/**
	 * Presses are forwarded only while commands exist. The centre, right and FIRE keys each press
	 * their button, and handleKeyReleased releases that same button.
	 */
	public final void handleKeyPressed(int keyCode) {
		if (this.commands.size() > 0) {
			if (keyCode == MenuController.KEY_CENTER) {
				if (this.centerButton != null) {
					this.centerButton.press();
				}
			} else if (keyCode == MenuController.KEY_RIGHT || keyCode == MenuController.KEY_RIGHT_ALT) {
				if (this.rightButton != null) {
					this.rightButton.press();
				}
			} else if (AppRuntime.getInstance().getGameAction(keyCode) == Canvas.FIRE) {
				this.leftButton.press();
			}
		}
	}

	public final void handleKeyReleased(int keyCode) {
		if (this.buttons.length < 2 && keyCode == MenuController.KEY_CENTER) {
			this.showPopupMenu();
			return;
		}

		if (this.commands.size() > 0) {
			if (keyCode == MenuController.KEY_CENTER) {
				if (this.centerButton != null) {
					this.centerButton.release();
				}

				return;
			}

			if (keyCode == MenuController.KEY_RIGHT || keyCode == MenuController.KEY_RIGHT_ALT) {
				if (this.rightButton != null) {
					this.rightButton.release();
				}

				return;
			}

			if (AppRuntime.getInstance().getGameAction(keyCode) == Canvas.FIRE) {
				this.leftButton.release();
				return;
			}
		}

		// Keys not consumed above fall back to the screen's select or cancel command, even when
		// the bar holds no commands.
		MenuCommand command = null;
		if (keyCode == MenuController.KEY_LEFT) {
			command = this.screen.getSelectCommand();
		} else if (keyCode == MenuController.KEY_CLEAR || keyCode == MenuController.KEY_CLEAR_ALT) {
			command = this.screen.getCancelCommand();
		}

		if (command != null) {
			command.handle(new CommandEvent(command, keyCode));
			MenuController.invoke(this.screen, command);
		}
	}
}
