/*
 * Replaceable singleton for creating Style objects. setInstance swaps in a subclass, and every
 * later getInstance().createStyle() call uses it. The default returns DefaultStyle.
 */
package unnamed;

public class StyleFactory
{
    private static StyleFactory instance = new StyleFactory();

    protected StyleFactory()
    {
    }

    public static StyleFactory getInstance()
    {
        return instance;
    }

    public static void setInstance(StyleFactory factory)
    {
        instance = factory;
    }

    public Style createStyle()
    {
        return new DefaultStyle();
    }
}
