package unnamed;

final class InputBox extends TextArea
{
    public InputBox()
    {
        super("");
        // Puts 10 units of space between rows.
        setLineSpacing(10);
    }

    protected final void relayout()
    {
        super.relayout();
    }
}
