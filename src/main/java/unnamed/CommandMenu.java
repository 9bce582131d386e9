/*
 * Builds a grid panel of menu buttons from an array of item descriptions, using default images
 * where an item has no icon or thumbnail. setItems stores the items, allocates a button array of
 * the same length and fills it. refreshItem later walks both arrays in step, so it needs setItems
 * to have run first. Each button is also put into the caller's map, keyed to its item, so the
 * shared listener can tell which item fired.
 */
package unnamed;

import java.util.Hashtable;

public class CommandMenu extends Panel {

    public CommandMenu() {
    	
        defaultIcon = Resources.images.getImage( "Command1");
        defaultPressedIcon = Resources.images.getImage( "Command2");
    }

    public final void setItems(ItemInfo[] items , ActionHandler listener, Hashtable eventMap) {

        this.items = items; 

        this.itemWidgets = new ActionButton[items.length];

        // buildItems writes into itemWidgets by index, so the array must be allocated with the
        // same length before this call.
        buildItems(listener, eventMap);
        
        setFocusable(false);
        
    }

    protected void buildItems(ActionHandler listener, Hashtable eventMap) {

        for (int i = 0 ; i < items.length ; i ++) {

            Image2 normalIcon = items[i].getIcon();
        	if (normalIcon == null)
        		normalIcon = defaultIcon;

            // An item's icon becomes the button's normal image, and its thumbnail becomes the
            // pressed image below.
            itemWidgets[i] = new MenuButton(this, items[i].getTitle(), normalIcon);

            Image2 selectIcon = items[i].getThumbnail();
            if (selectIcon == null)
                selectIcon = defaultPressedIcon;
            itemWidgets[i].setPressedIcon(selectIcon);

            ComponentStyle layout = itemWidgets[i].getStyle();
            layout.setAlignment((Alignment) null);
            layout.setPadding(0);
            layout.setColor(0xffffff);

            itemWidgets[i].setAlignment(4);
            itemWidgets[i].setTextPosition(2);

            add(itemWidgets[i]);

            // Only the first button starts focused.
            if (i == 0) {
                itemWidgets[i].setFocused(true);
            }

            itemWidgets[i].addListener(listener);
            // The caller's map goes from button to item; a key that is already present is
            // overwritten.
            eventMap.put(itemWidgets[i], items[i]);
        }

        setLayout(new GridLayout(3,3));
    }

    public final boolean refreshItem(String itemId) {

        for (int i = 0 ; i < items.length ; i ++) {

            // Stops at the first item with a matching id and returns false when none matches.
            if (items[i].getId() . equals(itemId)) {

                // A null icon or thumbnail leaves the button's current image as it is, not the
                // default image.
                if (items[i].getIcon() != null)
                    itemWidgets[i].setIcon(items[i].getIcon());
                if (items[i].getThumbnail() != null)
                    itemWidgets[i].setPressedIcon(items[i].getThumbnail());

                itemWidgets[i].repaint();

                return true;
            }
        }

        return false;
    }

    protected Image2 defaultIcon;
    protected Image2 defaultPressedIcon;

    protected ItemInfo[] items;
    protected ActionButton[] itemWidgets;
}
