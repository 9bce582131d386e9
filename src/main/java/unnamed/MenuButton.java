package unnamed;

/**
 * A button of a CommandMenu.
 */
final class MenuButton extends ActionButton {
    private final CommandMenu menu;

    MenuButton(CommandMenu menu, String text, Image2 icon) {
        super(text, icon);
        this.menu = menu;
    }
}
