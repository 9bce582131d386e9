/*
 * A single-line, non-interactive item list that shows the current choice and, when opened, places
 * a popup over the same model either below or above itself. The popup panel and its presenter are
 * built on the first open and reused afterwards. Model, renderer and enabled state are pushed to
 * the inner list whenever they change. The selected state of the toggle interface maps onto
 * whether the popup is open.
 */
package unnamed;

public final class ComboBoxItem extends ItemList implements ToggleTarget {
	private ItemList dropdownList;

	private static String typeName = "ComboBox";

	private Component popup;

	private PopupPresenter popupController;

	public ComboBoxItem() {
		this(new ObservableList());
	}

	private ComboBoxItem(ObservableList model) {
		super(model);
		((Renderer) super.getRenderer()).setBorderVisible(false);
		this.setWrap(false);
		this.setInteractive(false);
	}

	protected final String getTypeName() {
		return typeName;
	}

	public final void setSelection(int index) {
		super.setSelection(index, false);
	}

	/**
	 * The flag is not forwarded: both overloads pass false to the superclass whatever the
	 * argument.
	 */
	public final void setSelection(int index, boolean invalidateFlag) {
		super.setSelection(index, false);
	}

	public final void setModel(ObservableList model) {
		super.setModel(model);
		if (this.dropdownList != null) {
			this.dropdownList.setModel(model);
		}

	}

	public final void setPopupVisible(boolean visible) {
		super.setPopupVisible(visible);
		// The first open builds the dropdown list with one visible row and a ToggleListener back
		// to this item, wraps it in a panel and creates the presenter. Later opens only refresh
		// the renderer and model.
		if (this.popupController == null) {
			MenuController controller = this.getMenu();
			this.dropdownList = new ItemList(this.getItems());
			this.dropdownList.setEnabled(this.isEnabled());
			this.dropdownList.setVisibleCount(1);
			this.dropdownList.setRenderer(this.getRenderer());
			this.dropdownList.addListener(new ToggleListener(this));
			Panel container;
			(container = new Panel(new BorderLayout())).add("Center", this.dropdownList);
			this.dropdownList.setLayoutData(Toolkit.getInstance().getStyle("ComboBoxPopup"));
			this.popup = container;
			this.popupController = new PopupPresenter(controller, this.popup);
		} else {
			this.dropdownList.setRenderer(this.getRenderer());
			this.dropdownList.setModel(this.getItems());
		}

		// the popup opens below the box, or above it when fewer than three rows fit below
		int top = this.getAbsoluteY() + this.getHeight();
		int height = Math.min(this.getMenu().getHeight() - top,
				this.popup.getPreferredSize().getHeight());
		// Example: a menu height of 320, a box bottom at 300 and a row height of 20 leave 20
		// pixels, fewer than 60. The popup then gets height 60 and its top moves to 60 above the
		// box.
		if (this.getMenu().getHeight() - top < this.dropdownList.getPreferredSize(true)
				.getHeight() * 3) {
			height = this.dropdownList.getPreferredSize(true).getHeight() * 3;
			top = this.getAbsoluteY() - height;
		}

		this.popup.setHeight(height);
		this.popup.setX(this.getAbsoluteX());
		this.popup.setY(top);
		this.popup.setWidth(this.getWidth());
		this.popup.setVisible(true);
		ComponentStyle layoutData;
		(layoutData = this.popup.getStyle()).copyFrom(this.getStyle());
		layoutData.setOpacity(255);
		layoutData.setAlignment((Alignment) null);
		layoutData.setPadding(0, 0, 0, 0);
		layoutData.setMargin(0, 0, 0, 0);
		this.popupController.setShown(visible);
		// The menu shows or hides the popup only while the box is enabled. A disabled box still
		// positions the popup and updates the presenter.
		if (this.isEnabled()) {
			if (visible) {
				this.getMenu().showPopup(((Panel) this.popup).getChild(0));
				return;
			}

			this.getMenu().hidePopup(((Panel) this.popup).getChild(0));
		}

	}

	/**
	 * Selected means the popup is shown.
	 */
	public final boolean isSelected() {
		return this.isPopupVisible();
	}

	public final void setSelected(boolean selected) {
		this.setPopupVisible(selected);
	}

	public final void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		if (this.dropdownList != null) {
			this.dropdownList.setEnabled(enabled);
		}

	}

	public final void mouseReleased(int tapX, int tapY) {
		this.setPopupVisible(true);
	}

	public final void paint(DrawContext g) {
		Toolkit.getInstance().getPainter().paintComboBoxItem(g, this);
	}

	protected final Size computeSize() {
		return Toolkit.getInstance().getPainter().measureComboBoxItem(this);
	}
}
