package unnamed;

final class SettingsList extends TextArea
{
    public SettingsList()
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
