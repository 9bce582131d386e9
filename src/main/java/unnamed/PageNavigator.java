package unnamed;

/**
 * Previous arrow, "current/total" label and next arrow in one row, centered on the screen.
 */
public abstract class PageNavigator extends Panel
    implements ActionHandler
{
    public PageNavigator(int index, int page, int totalPages)
    {
        super(new Layout(1));
        currentPage = page;
        this.totalPages = totalPages;
        // A negative page becomes 1, or 0 when there are no pages; a page past the end is clamped
        // to totalPages.
        if (currentPage < 0)
            currentPage = 0 + (totalPages <= 0 ? 0 : 1);
        if (currentPage > totalPages)
            currentPage = totalPages;
        setWidth(index);
        getStyle().setLayoutMode(0);
        // Pages are 1-based: previous needs page above 1, next needs page below totalPages.
        boolean hasPrev = 1 < currentPage;
        boolean hasNext = totalPages > currentPage;
        prevArrow = new PageButton(true, hasPrev);
        nextArrow = new PageButton(false, hasNext);
        // Focus wraps between the two arrows; a disabled arrow sends focus to itself.
        prevArrow.setNextFocusRight(hasNext ? ((Component) (nextArrow)) : ((Component) (prevArrow)));
        nextArrow.setNextFocusRight(hasPrev ? ((Component) (prevArrow)) : ((Component) (nextArrow)));
        prevArrow.setNextFocusLeft(hasNext ? ((Component) (nextArrow)) : ((Component) (prevArrow)));
        nextArrow.setNextFocusLeft(hasPrev ? ((Component) (prevArrow)) : ((Component) (nextArrow)));
        Font2 font2 = Font2.createFont(0, 1, 8);
        // Despite its name this label shows the current page number.
        String s = Integer.toString(currentPage);
        totalPagesLabel = new TextItem(s);
        totalPagesLabel.getStyle().setFont(font2);
        totalPagesLabel.resetGap(0);
        totalPagesLabel.getStyle().setBorder(0);
        totalPagesLabel.getStyle().setLayoutMode(0);
        totalPagesLabel.getStyle().setMargin(0, 0, 0, 0);
        totalPagesLabel.getStyle().setPadding(0, 0, 0, 0);
        totalPagesLabel.setAlignment(3);
        // Despite its name this label shows "/total" plus the page word, e.g. "/12".
        String s1 = (new StringBuffer()).append("/").append(totalPages).append(Resources.strings.getString("page")).toString();
        currentPageLabel = new TextItem(s1);
        currentPageLabel.resetGap(0);
        currentPageLabel.getStyle().setBorder(0);
        currentPageLabel.getStyle().setMargin(0, 0, 0, 0);
        currentPageLabel.getStyle().setPadding(0, 0, 0, 0);
        currentPageLabel.getStyle().setLayoutMode(0);
        currentPageLabel.setAlignment(4);
        Panel container = new Panel();
        container.setLayout(new Layout(1));
        container.getStyle().setBorder(0);
        container.getStyle().setLayoutMode(0);
        container.add(totalPagesLabel);
        container.add(currentPageLabel);
        add(prevArrow);
        prevArrow.addListener(this);
        add(container);
        add(nextArrow);
        nextArrow.addListener(this);
        // Side margins center the row: screen 240 and width 180 give 30 on each side.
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
        totalPagesLabel.setText(title + " " + currentPage);
        int x = Math.max(0, (AppRuntime.getInstance().getScreenWidth() - getPreferredWidth()) / 2);
        getStyle().setMargin(0, 0, x, x);
    }

    public final boolean hasFocusTarget()
    {
        if(prevArrow.isFocused() || nextArrow.isFocused())
            return true;
        else
            return false;
    }

    /**
     * Requests the page next to the current one through whichever arrow holds focus; the value is
     * not clamped here.
     */
    public final void handle(CommandEvent commandEvent)
    {
        if (prevArrow.isFocused())
            onPageChanged(currentPage - 1);
        else
        if (nextArrow.isFocused())
            onPageChanged(currentPage + 1);
    }

    public final void setArrowsFocusable(Component component)
    {
        prevArrow.setNextFocusUp(component.isFocusable() ? ((Component) (component)) : ((Component) (prevArrow)));
        nextArrow.setNextFocusUp(component.isFocusable() ? ((Component) (component)) : ((Component) (nextArrow)));
    }

    public final void clearArrowsFocusable(Component component)
    {
        prevArrow.setNextFocusDown(component.isFocusable() ? ((Component) (component)) : ((Component) (prevArrow)));
        nextArrow.setNextFocusDown(component.isFocusable() ? ((Component) (component)) : ((Component) (nextArrow)));
    }

    protected abstract void onPageChanged(int i);

    public static String getTitle()
    {
        String s = Resources.strings.getString("select");
        return s;
    }

    public final void handleArrowsInput(FocusListener commandlistener2)
    {
        prevArrow.addFocusListener(commandlistener2);
        nextArrow.addFocusListener(commandlistener2);
    }

    private ActionButton prevArrow;
    private ActionButton nextArrow;
    private TextItem currentPageLabel;
    private TextItem totalPagesLabel;
    private int currentPage;
    private int totalPages;
}
