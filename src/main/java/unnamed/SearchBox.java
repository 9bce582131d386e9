/*
 * Search field that expands into a drop-down of past queries. In mode 0 it shows a single bar;
 * opening the list (mode 1) grows its preferred height by one bar image per history entry. Mode,
 * selection and the typed query are static, so every instance shares them and each constructor
 * resets them. A selection of 0 means the text field, and n means history entry n-1. The listener
 * gets 1001 with the committed query, 1003 with 0 or 1 for field or entry selected, and 1004 on
 * blur. A timer started on focus blinks the cursor.
 */
package unnamed;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;

/**
 * Search box with a drop-down list of the search history
 * 
 */
public final class SearchBox extends Panel implements ActionHandler,
		KeyHandler, FocusListener, Scrollable {
	/**
	 * Hint of search box
	 */
	private static final String SEARCH_HINT = Resources.strings
			.getString("searchBoxDefault");

	/**
	 * last entered query
	 */
	private static String query;

	/**
	 * search history
	 */
	private String[] history;

	/**
	 * Background image when component is focused
	 */
	private Image2 bgActive;

	/**
	 * Background image when component is not focused
	 */
	private Image2 bgInactive;

	/**
	 * Image of selected search history item
	 */
	private Image2 searchBar;

	/**
	 * Search box action listener
	 */
	private ActionListener listener;

	/**
	 * Search history height
	 */
	private int barHeight;

	/**
	 * Expaned state shows whether search history is expanded
	 */
	private boolean expanded;

	/**
	 * User input control
	 */
	private InputBox textField;

	/**
	 * Search mode definition, is it in typing mode (0) or list selection mode
	 * (1)?
	 */
	private static int mode;

	/**
	 * text input cursor, when it's 0, text input field is selected
	 */
	private static int selection;

	/**
	 * search item default font style
	 */
	private static final Font2 font;

	/**
	 * input control width
	 */
	private static final int SEARCH_WIDTH;

	/**
	 * text input horizontal location in highlight state
	 */
	private static final int FOCUS_X;

	/**
	 * text input horizontal location in unfocus state
	 */
	private static final int UNFOCUS_X;

	/**
	 * Toggled by the timer task; when set, the text cursor line is drawn
	 */
	private static boolean cursorShown;

	/**
	 * Timer driving the cursor update task
	 */
	private static Timer timer;

	static {
		// Width and x positions come from config, with fallbacks of 198, 6 and 34 px.
		query = "";
		selection = 0;
		font = Font2.createFont(32, 0, 8);
		SEARCH_WIDTH = Resources.config.getInt("search_box_width", 198);
		FOCUS_X = Resources.config.getInt("search_box_focus_x", 6);
		UNFOCUS_X = Resources.config.getInt("search_box_unfocus_x", 34);
	}

	/**
	 * @param cursorShown
	 *            new flag value
	 * @return the cursorShown
	 */
	static boolean setCursorShown(final boolean cursorShown) {
		SearchBox.cursorShown = cursorShown;
		return cursorShown;
	}

	static boolean isCursorShown() {
		return cursorShown;
	}

	/**
	 * @return the bgActive
	 */
	static Image2 getBgActive(final SearchBox searchBox) {
		return searchBox.bgActive;
	}

	public SearchBox(final Size size, final String[] history) {
		this(size, Resources.player.getSearchText(), history);
	}

	private SearchBox(final Size size, final String query,
			final String[] history) {
		this.expanded = false;
		this.bgActive = Resources.images.getImage("searchBg1");
		this.bgInactive = Resources.images.getImage("searchBg0");
		this.searchBar = Resources.images.getImage("searchbar");
		this.textField = new InputBox();
		SearchBox.mode = 0;
		SearchBox.selection = 0;
		// An empty query keeps the history as given, and an empty history becomes just the query.
		// Otherwise the query goes first unless it already appears, compared trimmed. For example,
		// "cats" with {"dogs"} gives {"cats", "dogs"}, while " cats" with {"cats"} keeps {"cats"}.
		if (StringUtil.isEmpty(query)) {
			this.history = history;
		} else if (StringUtil.isEmpty(history)) {
			this.history = new String[] { query };
		} else {
			boolean found = false;
			for (int i = 0; i < history.length; ++i) {
				if (query.trim().equals(history[i].trim())) {
					found = true;
					break;
				}
			}
			if (found) {
				this.history = history;
			} else {
				this.history = new String[history.length + 1];
				this.history[0] = query;
				for (int i = 0; i < history.length; ++i) {
					this.history[i + 1] = history[i];
				}
			}
		}
		this.textField.setHandler(this);
		this.add(this.textField);
		// The field itself neither edits nor takes selection; editing is opened through its
		// onClick.
		this.textField.setEditable(false);
		this.textField.setSelectable(false);
		// Height of the expanded list, one bar image per entry. It is fixed here, and history is
		// not replaced afterwards.
		this.barHeight = this.searchBar.getHeight() * this.history.length;
		this.setPreferredSize(new Size(size.getWidth(), this.bgActive.getHeight()));
		this.addFocusListener(this);
		this.setFocusable(true);
	}

	public final void setListener(final ActionListener listener) {
		this.listener = listener;
	}

	protected final boolean allowsFocus() {
		return true;
	}

	/**
	 * In typing mode a click opens the list; in list mode it opens the text field's editor only
	 * while the field is selected.
	 */
	protected final void onClick() {
		if (SearchBox.mode == 0) {
			this.openList();
			return;
		}
		if (SearchBox.selection == 0) {
			this.textField.onClick();
		}
	}

	public final boolean handleKey(final int key) {
		boolean processed = false;
		final int action = AppRuntime.getInstance().getGameAction(key);
		// in list mode, up/down move through the history
		if (SearchBox.mode == 1) {
			switch (action) {
				case Canvas.UP: {
					// Up wraps from the field to the last entry, so with three entries selection
					// runs 0, 3, 2, 1, 0. The listener gets 1 while an entry is selected and 0 for
					// the field.
					selection = ((selection == 0) ? history.length : (selection - 1));
					listener.onAction(1003,
							new Integer((selection == 0) ? 0 : 1));
					break;
				}
				case Canvas.DOWN: {
					SearchBox.selection = ((SearchBox.selection == history.length) ? 0
							: (SearchBox.selection + 1));
					listener.onAction(1003,
							new Integer((SearchBox.selection == 0) ? 0 : 1));
					break;
				}
			}
			// Every key counts as handled in list mode, so Down is consumed only there.
			processed = true;
		}
		// Up, right and left are always reported as handled.
		switch (action) {
			case Canvas.RIGHT:
			case Canvas.UP:
			case Canvas.LEFT: {
				processed = true;
				break;
			}
		}
		if (processed) {
			this.repaint();
		}
		return processed;
	}

	public final void handleCommand(final int command) {
		switch (command) {
			// 1000 closes the list back to the collapsed height without committing.
			case 1000: {
				this.listener.onAction(1002, null);
				SearchBox.mode = 0;
				SearchBox.selection = 0;
				this.setPreferredSize(new Size(this.getPreferredWidth(), this.bgActive.getHeight()));
				this.getMenu().relayout();
				break;
			}
			case 1002: {
				this.listener.onAction(1002, null);
				// Uses the highlighted entry, or keeps the typed query when the field is selected.
				SearchBox.query = (SearchBox.selection == 0) ? SearchBox.query
						: this.history[SearchBox.selection - 1];
				this.commit();
				break;
			}
			case 1003: {
				this.openList();
				break;
			}
			case 1001: {
				this.textField.onClick();
				break;
			}
		}
		this.repaint();
	}

	public final void handle(final CommandEvent event) {
		if (event == null) {
			return;
		}
		// An event of type -1 from the text field carries its text, which is trimmed and written
		// back. An empty result reselects the field (1003 with 0) instead of committing.
		if (event.getSource() == this.textField
				&& event.getType() == -1) {
			SearchBox.query = this.textField.getText().trim();
			this.textField.setText(SearchBox.query);
			if (SearchBox.query.length() <= 0) {
				this.listener.onAction(1003, new Integer(0));
			}
			if (this.listener != null && SearchBox.query.length() > 0) {
				this.commit();
			}
		}
	}

	public final void paint(final DrawContext g) {
		final int screenX = this.getX();
		final int screenY = this.getY();
		if (this.isFocused()) {
			g.drawImage(this.bgActive, screenX, screenY);
			// Cursor blinks with cursorShown, which the timer toggles every 500 ms.
			if (SearchBox.selection == 0
					&& SearchBox.cursorShown) {
				g.setColor(0);
				// The cursor is a vertical line at FOCUS_X + 6, as tall as the font, centred in
				// the background below an 8 px top band. With a background of 40 and a font of 16,
				// it starts 8 + (40 - 8 - 16) / 2 = 16 px down.
				g.drawLine(
						screenX + SearchBox.FOCUS_X + 5 + 1,
						screenY
								+ 8
								+ (this.bgActive.getHeight() - 8 - SearchBox.font
										.getHeight()) / 2,
						screenX
								+ SearchBox.FOCUS_X + 5 + 1,
						screenY
								+ 8
								+ (this.bgActive.getHeight() - 8 - SearchBox.font
										.getHeight()) / 2
								+ SearchBox.font.getHeight());
			}
		} else {
			g.drawImage(this.bgInactive, screenX, screenY);
		}
		// Text starts at FOCUS_X when focused and at UNFOCUS_X otherwise; the hint is drawn only
		// while unfocused.
		final int hintX = screenX
				+ ((!this.isFocused()) ? SearchBox.UNFOCUS_X
						: SearchBox.FOCUS_X);
		g.setFont(SearchBox.font);
		final ClipRect original = new ClipRect(g.getClipAreaX(),
				g.getClipAreaY(), g.getClipAreaWidth(), g.getClipAreaHeight());
		final ClipRect clip = ClipRect.intersect(original, new ClipRect(hintX,
				screenY, SearchBox.SEARCH_WIDTH, this.searchBar.getHeight()
						* this.history.length + this.bgActive.getHeight() + 4));
		String text = "";
		if (!this.isFocused()) {
			text = SearchBox.SEARCH_HINT;
		}
		// A null intersection means the text area lies outside the current clip, so the hint is
		// skipped.
		if (clip != null) {
			g.setClip(clip.getX(), clip.getY(), clip.getWidth(),
					clip.getHeight());
			if (!StringUtil.isEmpty(text)) {
				g.setColor(9211020);
				g.drawString(text, hintX + 5, screenY + 8
						+ (this.bgActive.getHeight() - 8 - SearchBox.font.getHeight())
						/ 2);
			}
		}
		if (SearchBox.mode == 1) {
			int fromY = screenY + (this.bgActive.getHeight() - 1);
			// With the defaults, the list clip is 198 + (34 - 6) - 1 = 225 px wide, and the fill
			// and border are 224.
			g.setClip(hintX, fromY, SearchBox.SEARCH_WIDTH
					+ (SearchBox.UNFOCUS_X - SearchBox.FOCUS_X) - 1,
					this.barHeight - 1);
			g.setColor(-1);
			g.fillRect(hintX, fromY, SearchBox.SEARCH_WIDTH
					+ (SearchBox.UNFOCUS_X - SearchBox.FOCUS_X) - 2,
					this.barHeight - 1);
			g.setColor(3251408);
			g.drawRect(hintX, fromY - 1, SearchBox.SEARCH_WIDTH
					+ (SearchBox.UNFOCUS_X - SearchBox.FOCUS_X) - 2,
					this.barHeight - 1);
			g.setColor(0);
			for (int i = 0; i < this.history.length; ++i) {
				// The selected row draws the bar image behind its text. The index is offset by one
				// because selection 0 is the field.
				if (SearchBox.selection - 1 == i) {
					g.drawImage(this.searchBar, hintX, fromY - 1);
				}
				g.drawString(this.history[i], hintX + 5, fromY + (this.searchBar.getHeight() - SearchBox.font.getHeight())
								/ 2);
				fromY += this.searchBar.getHeight();
			}
		}
		// restore clip
		g.setClip(original.getX(), original.getY(), original.getWidth(), original.getHeight());
	}

	private void commit() {
		// Collapses the box, stops the cursor timer and clears the field before reporting 1001
		// with the query. The static query is cleared only after the listener has read it.
		SearchBox.mode = 0;
		this.setPreferredSize(new Size(this.getPreferredWidth(), this.bgActive.getHeight()));
		this.getMenu().relayout();
		SearchBox.cancelTimer();
		SearchBox.selection = 0;
		this.textField.setText("");
		this.listener.onAction(1001, SearchBox.query);
		SearchBox.query = "";
	}

	private void openList() {
		// An empty history has no list to show, so the editor opens directly.
		if (this.history.length > 0) {
			SearchBox.mode = 1;
			this.setPreferredSize(new Size(this.getPreferredWidth(), this.bgActive.getHeight()
					+ this.barHeight));
			this.listener.onAction(1003, new Integer(0));
		} else {
			this.textField.onClick();
		}
		this.repaint();
	}

	public final KeyFilter getKeyFilter() {
		// These are the MIDP game actions UP, DOWN, LEFT and RIGHT. KeyFilter compares them with
		// each key's game action, so FIRE and other keys are not routed here.
		final int[] keys = { 1, 6, 2, 5 };
		return new KeyFilter(this, keys);
	}

	public final void onFocus(final Component owner) {
		// Cancelling first keeps one blink timer running at a time; the task runs at once and then
		// every 500 ms.
		SearchBox.cancelTimer();
		(SearchBox.timer = new Timer()).schedule(
				new CursorBlinkTask(this, owner), 0L, 500L);
	}

	public final void onBlur(final Component owner) {
		SearchBox.cancelTimer();
		this.listener.onAction(1004, null);
	}

	public final void refresh() {
		this.repaint();
	}

	public static boolean hasQuery() {
		if (SearchBox.query != null && SearchBox.query.length() > 0) {
			return true;
		}
		return false;
	}

	public static void cancelTimer() {
		// The timer is static, so this stops blinking for every instance.
		if (SearchBox.timer != null) {
			SearchBox.timer.cancel();
			SearchBox.timer = null;
		}
	}
}
