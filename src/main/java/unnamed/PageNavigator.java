/*
 * Row of previous arrow, page label and next arrow that lets the user step through numbered pages.
 * The constructor clamps the starting page, enables and routes focus between the arrows according
 * to which directions have pages, builds a label with the page number and "/total" plus the page
 * word, and centres the row using the screen width. Arrow presses reach handle, which asks the
 * subclass's onPageChanged for the page before or after the current one. setTitle and the focus
 * setters adjust the row after it is built.
 */
package unnamed;

public abstract class PageNavigator extends Panel
    implements ActionHandler
{
    public PageNavigator(int index, int page, int totalPages)
    {
        super(new Layout(1));
        currentPage = page;
        this.totalPages = totalPages;
        // A negative page becomes 1 when there are pages, else 0. For example, page -3 with 5
        // pages gives 1, and with 0 pages gives 0.
        if (currentPage < 0)
            currentPage = 0 + (totalPages <= 0 ? 0 : 1);
        // Clamped to the page count: page 9 of 5 becomes 5. Page 0 with pages available passes
        // both checks and stays 0.
        if (currentPage > totalPages)
            currentPage = totalPages;
        // The first argument is used as the width as it stands.
        setWidth(index);
        getStyle().setLayoutMode(0);
        // For example, page 1 of 5 gives hasPrev false and hasNext true; page 5 of 5 gives the
        // reverse; 0 of 0 gives both false.
        boolean hasPrev = 1 < currentPage;
        boolean hasNext = totalPages > currentPage;
        prevArrow = new PageButton(true, hasPrev);
        nextArrow = new PageButton(false, hasNext);
        // Left and right both move to the other arrow only when that arrow's direction has a page;
        // otherwise focus stays on the same arrow.
        prevArrow.setNextFocusRight(hasNext ? nextArrow : prevArrow);
        nextArrow.setNextFocusRight(hasPrev ? prevArrow : nextArrow);
        prevArrow.setNextFocusLeft(hasNext ? nextArrow : prevArrow);
        nextArrow.setNextFocusLeft(hasPrev ? prevArrow : nextArrow);
        Font2 font2 = Font2.createFont(0, 1, 8);
        String s = Integer.toString(currentPage);
        pageNumberLabel = new TextItem(s);
        pageNumberLabel.getStyle().setFont(font2);
        pageNumberLabel.resetGap(0);
        pageNumberLabel.getStyle().setBorder(0);
        pageNumberLabel.getStyle().setLayoutMode(0);
        pageNumberLabel.getStyle().setMargin(0, 0, 0, 0);
        pageNumberLabel.getStyle().setPadding(0, 0, 0, 0);
        pageNumberLabel.setAlignment(3);
        // Built as "/" followed by the total and the localized page word, for example "/5" plus
        // the page word.
        String pageCountText = (new StringBuffer()).append("/").append(totalPages).append(Resources.strings.getString("page")).toString();
        pageCountLabel = new TextItem(pageCountText);
        pageCountLabel.resetGap(0);
        pageCountLabel.getStyle().setBorder(0);
        pageCountLabel.getStyle().setMargin(0, 0, 0, 0);
        pageCountLabel.getStyle().setPadding(0, 0, 0, 0);
        pageCountLabel.getStyle().setLayoutMode(0);
        pageCountLabel.setAlignment(4);
        Panel container = new Panel();
        container.setLayout(new Layout(1));
        container.getStyle().setBorder(0);
        container.getStyle().setLayoutMode(0);
        container.add(pageNumberLabel);
        container.add(pageCountLabel);
        add(prevArrow);
        prevArrow.addListener(this);
        add(container);
        add(nextArrow);
        nextArrow.addListener(this);
        // x is half the spare screen width and goes in the last two margin slots. For example, a
        // 240-pixel screen with a 160-pixel row gives 40.
        int x = (AppRuntime.getInstance().getScreenWidth() - getPreferredWidth()) / 2;
        getStyle().setMargin(0, 0, x, x);
    }

    /**
     * Width, current page, page count; the total item count is not shown.
     */
    public PageNavigator(int index, int page, int totalPages, int totalCount)
    {
        this(index, page, totalPages);
    }

    /**
     * Shows the title before the current page number; the longer row is centered again.
     */
    public final void setTitle(String title)
    {
        pageNumberLabel.setText(title + " " + currentPage);
        int x = Math.max(0, (AppRuntime.getInstance().getScreenWidth() - getPreferredWidth()) / 2);
        getStyle().setMargin(0, 0, x, x);
    }

    public final boolean hasFocusedArrow()
    {
        if(prevArrow.isFocused() || nextArrow.isFocused())
            return true;
        else
            return false;
    }

    /**
     * Which arrow has focus decides the direction; the event is not read. onPageChanged gets
     * currentPage minus or plus one.
     */
    public final void handle(CommandEvent commandEvent)
    {
        if (prevArrow.isFocused())
            onPageChanged(currentPage - 1);
        else
        if (nextArrow.isFocused())
            onPageChanged(currentPage + 1);
    }

    public final void setArrowsNextFocusUp(Component component)
    {
        // A target that cannot take focus is replaced by the arrow itself, so up never moves to
        // something unfocusable.
        prevArrow.setNextFocusUp(component.isFocusable() ? component : prevArrow);
        nextArrow.setNextFocusUp(component.isFocusable() ? component : nextArrow);
    }

    public final void setArrowsNextFocusDown(Component component)
    {
        prevArrow.setNextFocusDown(component.isFocusable() ? component : prevArrow);
        nextArrow.setNextFocusDown(component.isFocusable() ? component : nextArrow);
    }

    protected abstract void onPageChanged(int i);

    public static String getSelectLabel()
    {
        return Resources.strings.getString("select");
    }

    public final void addArrowFocusListener(FocusListener focusListener)
    {
        prevArrow.addFocusListener(focusListener);
        nextArrow.addFocusListener(focusListener);
    }

    private ActionButton prevArrow;
    private ActionButton nextArrow;
    private TextItem pageCountLabel;
    private TextItem pageNumberLabel;
    private int currentPage;
    private int totalPages;
}
