package unnamed;

final class InputBox extends TextArea
{
    public InputBox()
    {
        super("");
        // Puts 10 units of space between settings items.
        setItemSpacing(10);
    }

    protected final void relayout()
    {
        super.relayout();
    }
}
