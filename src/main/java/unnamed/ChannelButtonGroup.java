package unnamed;

import java.util.Hashtable;

/**
 * Menu where each of the items is an ActionButton that represents a channel.
 *
 */
public final class ChannelButtonGroup extends CommandMenu implements FocusListener {
  
    /** Max height for channel icon. */
    private static int maxIconHeight = Resources.config.getInt("max_channel_icon_height", 42);
    
    /**
     * @see unnamed.CommandMenu#buildItems(ActionHandler, Hashtable).
     */
    protected final void buildItems(ActionHandler listener, Hashtable itemsByButton) {        
        // itemWidgets must be at least as long as items, since both are indexed by i.
        for (int i = 0; i < items.length; i++) {
            Image2 icon = items[i].getIcon();
            if (icon == null) {
                // defaultIcon must then be non-null, since getHeight is called right after.
                icon = defaultIcon;
            }
            // Scaled down only, to max_channel_icon_height (42 when the resource is missing).
            if (icon.getHeight() > maxIconHeight) {
                icon = icon.scaleToHeight(maxIconHeight);
            }
            // The label is the item name followed by the "channel" string.
            itemWidgets[i] = new ActionButton(items[i].getTitle() + Resources.strings.getString("channel"), icon);
            // Pressed icon, limited to the same height.
            Image2 icon2 = items[i].getThumbnail();
            if (icon2 == null) {
                // defaultPressedIcon is the fallback and must be non-null for the same reason.
                icon2 = defaultPressedIcon;
            }
            if (icon2.getHeight() > maxIconHeight) {
               icon2 = icon2.scaleToHeight(maxIconHeight);
            }
            itemWidgets[i].setPressedIcon(icon2);
            itemWidgets[i].addFocusListener(this);
            itemWidgets[i].setTextPosition(3);
                 
            // Do the padding layout things for each channel.
            ComponentStyle layout = itemWidgets[i].getStyle();
            layout.setPadding(0, 0, 0, 0);
            layout.setMargin(1, 1, 0, 0);
            Alignment noBorder = null;
            layout.setAlignment(noBorder);
            layout.setAlignment(0);
            itemWidgets[i].setAlignment(4);
            // Append each channel to this menu.
            add(itemWidgets[i]);
            // To make the first item as selected.
            if (i == 0) {
                // Only the first button starts selected.
                itemWidgets[i].setFocused(true);
            }  
            // To add the action handler.
            itemWidgets[i].addListener(listener);
            
            // Maps each button to its item so the item can be found from the button.
            itemsByButton.put(itemWidgets[i], items[i]);
        }
        // Initialize the vertical Layout.
        setLayout(new Layout(2));   
        // Changing the layout to be scrollable.
        setScrollable(true);
    }

    /**
     * Changes background images, toggle with onBlur().
     * 
     * @see unnamed.FocusListener#onFocus(Component).
     */
    public final void onFocus(Component focussedButton) {     
        focussedButton.getStyle().setBackground(Resources.images.getImage("bigButtonBg"));
    }
    
    /**
     * Changes background images, toggle with onFocus().
     * 
     * @see unnamed.FocusListener#onBlur(Component).
     */
    public final void onBlur(Component button) {    
        // Clearing sets no background at all.
        button.getStyle().setBackground(null);
    }
}
