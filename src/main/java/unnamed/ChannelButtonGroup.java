package unnamed;

import java.util.Hashtable;

/**
 * Menu where each of the items is an ActionButton that represents a channel.
 *
 */
public final class ChannelButtonGroup extends CommandMenu implements CommandListener2 {
  
    /** Max height for channel icon. */
    private static int maxIconHeight = Resources.factory.getInt("max_channel_icon_height", 42);
    
    /**
     * @see unnamed.CommandMenu#buildItems(ActionHandler, Hashtable).
     */
    protected final void buildItems(ActionHandler listener, Hashtable buttonTexts) {        
        // itemWidgets must be at least as long as items, since both are indexed by i.
        for (int i = 0; i < items.length; i++) {
            Image2 icon = items[i].getIcon();
            if (icon == null) {
                // leftCommand must then be non-null, since getHeight is called right after.
                icon = leftCommand;
            }
            // Scaled down only, to max_channel_icon_height (42 when the resource is missing).
            if (icon.getHeight() > maxIconHeight) {
                icon = icon.scaleToHeight(maxIconHeight);
            }
            // The label is the item name followed by the "channel" string.
            itemWidgets[i] = new ActionButton(items[i].getTitle() + Resources.strings.get("channel"), icon);
            // Pressed icon, limited to the same height.
            Image2 icon2 = items[i].getThumbnail();
            if (icon2 == null) {
                // rightCommand is the fallback and must be non-null for the same reason.
                icon2 = rightCommand;
            }
            if (icon2.getHeight() > maxIconHeight) {
               icon2 = icon2.scaleToHeight(maxIconHeight);
            }
            itemWidgets[i].setPressedIcon(icon2);
            itemWidgets[i].setFocusListener(this);
            itemWidgets[i].setCentered(3);
                 
            // Do the padding layout things for each channel.
            Layout3 layout = itemWidgets[i].getStyle();
            layout.setPaddings(0, 0, 0, 0);
            layout.setMargins(1, 1, 0, 0);
            Alignment noBorder = null;
            layout.setBorder(noBorder);
            layout.setAlignment(0);
            itemWidgets[i].showAllLines(4);
            // Append each channel to this menu.
            append(itemWidgets[i]);
            // To make the first item as selected.
            if (i == 0) {
                // Only the first button starts selected.
                itemWidgets[i].setSelected(true);
            }  
            // To add the action handler.
            itemWidgets[i].addListener(listener);
            
            // Maps each button to its item so the item can be found from the button.
            buttonTexts.put(itemWidgets[i], items[i]);
        }
        // Initialize the vertical Layout.
        setLayout(new Layout(2));   
        // Changing the layout to be scrollable.
        setScrollable(true);
    }

    /**
     * Changes background images, toggle with clearFocusBackground().
     * 
     * @see unnamed.CommandListener2#applyFocusBackground(Component).
     */
    public final void applyFocusBackground(Component focussedButton) {     
        // Only buttons built above register this listener, so the cast holds for them.
        ActionButton button = (ActionButton) focussedButton;
        button.getStyle().setBackground(Resources.mainView.getImage("bigButtonBg"));
    }
    
    /**
     * Changes background images, toggle with applyFocusBackground().
     * 
     * @see unnamed.CommandListener2#clearFocusBackground(Component).
     */
    public final void clearFocusBackground(Component button) {    
        ActionButton button2 = (ActionButton) button;
        Image2 bg = null;
        // Clearing sets no background at all.
        button2.getStyle().setBackground(bg);
    }
}
