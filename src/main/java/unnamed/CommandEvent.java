package unnamed;

/**
 * An action: a widget or a command fired it. Commands fired by a soft key carry the key code as
 * their type; everything else has type -1.
 */
public class CommandEvent {
    private Object source;
    /**
     * Stays -1 unless a soft key fired the command.
     */
    private int type = -1;
    private boolean handled;

    /**
     * A widget's event: getCommand returns null unless source is a MenuCommand.
     */
    public CommandEvent(Object source) {
        this.source = source;
    }

    public CommandEvent(MenuCommand command, int key) {
        this.source = command;
        this.type = key;
    }

    public Object getSource() {
        return this.source;
    }

    /**
     * The command that fired, or null when a widget fired.
     */
    public MenuCommand getCommand() {
        if (this.source instanceof MenuCommand) return (MenuCommand) this.source;
        return null;
    }

    public int getType() {
        return this.type;
    }

    public boolean isHandled() {
        return this.handled;
    }

    /**
     * Marks the event handled; nothing here clears the mark again.
     */
    public void consume() {
        this.handled = true;
    }
}
