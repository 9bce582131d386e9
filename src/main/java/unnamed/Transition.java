/*
 * Holds two components while a transition lasts. enter stores them and re-lays out any that is a
 * Panel, subclasses step and render the animation, and onExit drops both references and requests
 * garbage collection.
 */
package unnamed;

/**
 * A view change between two components; subclasses draw it and report when it needs a repaint.
 */
public abstract class Transition
    implements Drawable
{

    public final void enter(Component prev, Component next)
    {
        // The first argument is stored as current and the second as previous; getCurrent and
        // getPrevious return them in that way.
        current = prev;
        previous = next;
        if(prev != null && prev instanceof Panel)
            ((Panel)prev).relayout();
        if(next != null && next instanceof Panel)
            ((Panel)next).relayout();
    }

    public abstract boolean stepAnimation();

    public final Component getCurrent()
    {
        return current;
    }

    public final Component getPrevious()
    {
        return previous;
    }

    public void onEnter()
    {
    }

    public void onExit()
    {
        current = null;
        previous = null;
        System.gc();
    }

    public abstract void render(DrawContext drawcontext);

    public Transition()
    {
    }

    public abstract Transition copy();

    private Component current;
    private Component previous;
}
