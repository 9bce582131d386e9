package unnamed;

import java.util.Enumeration;
import java.util.Vector;

/**
 * 
 * Provides Popup menu and item registering for menu controller class here.
 *
 */
public final class ScreenContainer extends MenuController {
    /** The KeyFilters of the components that take keys,
     * used in handlekey to pass event to correct receiver */
    private Vector keyFilters = new Vector();
    
    /** State containing the screen owning this container.
     */
    private int expectedState;
    
    /** Popup menu opened from menubar.
     */
    private Window popup;
    
    /**flag used to block key handling while the menu is shown */
    private boolean busy; 
    
    /** Object we synchronize the access against. */
    private Object lock = new Object();
    
    /**
     * Creates new screen container with contents. 
     */
    public ScreenContainer(String title, int state) {
        super(title);
        expectedState = state;
        getHeader().setPreferredSize(new Size(getHeader().getWidth(), 31));
        
        setScrollable(false);

        popup = null;   
    }
    
    public ScreenContainer() {
        super();
        busy = false;
        setScrollable(false);

        popup = null;   
    }
    

    /**
     * Passes key events to owner of active window.
     * 
     * @see unnamed.MenuController#handleKey(int)
     */
    public final void handleKey(int code) {
        // Monitors are reentrant: a key handled on the showWindow thread while it holds the lock
        // gets past here and is stopped by busy, while other threads wait.
        synchronized(lock) {
            // Busy setting to prevent key handling while in menu
            if (busy)
                return;
            Component owner = getFocused();
            boolean used = false;
            for (Enumeration e = keyFilters.elements(); e.hasMoreElements();) {
                KeyFilter listen = (KeyFilter) e.nextElement();
                // Only the first filter owned by the focused component is asked.
                if (listen.getOwner() == owner) {
                    used = listen.handleKey(code);
                    break;
                }
            }
    
            // The base class gets the key only when no filter took it.
            if (!used) {
                super.handleKey(code);
            }
        }
    }
    
    public final void onIdle(int interval) {
    }
    
    /**
     * item must be a Scrollable, or the cast throws ClassCastException.
     */
    public final void registerKeyFilter(Component item) {
        Scrollable keyItem = (Scrollable)item;
        KeyFilter key = keyItem.getKeyFilter();
        if (key != null) {
          // A filter is registered only once.
          if (!keyFilters.contains(key)) {
              keyFilters.addElement(key);
          } 
       }
    }
    
    /**
     * Builds the popup list from every command but the last two.
     */
    protected final ItemList createCommandList(Vector keys) {
        Vector realKeys = new Vector();
        int keyCount = keys.size();
        // Example: 5 keys keep the first 3; fewer than 3 keys give an empty list.
        for (int i = 0; i < keyCount - 2 ; i++) {
            realKeys.addElement(keys.elementAt(i));
        }

        ItemList menu = new ItemList(realKeys);
                   
        menu.getStyle().setAlignment((Alignment) null);
        menu.getStyle().setAlignment(1);
        return menu;
    }
    
    
    /**
     * Shows the popup only while the navigator is in the state given at construction; every other
     * outcome returns the -1999 command.
     */
    protected final MenuCommand showWindow(Window menuBar) {

        MenuCommand noPopupCommand = new MenuCommand("Bad command", -1999);
        synchronized (lock) {
            busy = true;
            int state = AppGlobals.navigator.currentId();
            MenuCommand ret = null;
            try {
                // The early return still passes through finally, so busy is reset.
                if (state != expectedState) {
                    return noPopupCommand;
                }
                
                int popupHeight = 0, commandCount = getMenuItemCount();
                    
                // Covers partially view with popup
                int leftGap = (int)(getWidth() * 0.25f);
                // Example: width 240 leaves 60 pixels free on the left (on the right in landscape).
                int rightGap = 0;
                if(MenuController.isLandscape() == true) {
                    rightGap = leftGap;
                    leftGap = 0;                
                }
                
                Component first = null;
                
                first = menuBar.getChild(0);
                // Every row is assumed as tall as the first child. Example: 7 items, row 20 gives
                // 80, capped at half the height.
                int neededHeight = (commandCount - 3) * (first.getStyle().getFont().getHeight() +
                        first.getStyle().getMargin(0) + first.getStyle().getMargin(2) + 
                                                first.getStyle().getPadding(0) + first.getStyle().getPadding(2));
                popupHeight = Math.min(neededHeight, getHeight() / 2);
                
                // The popup ends at the bottom of the form. Example: form height 320 and
                // popupHeight 80 give menuTop 240.
                int formHeight = getMenu().getHeight();
                int menuTop = formHeight - popupHeight ;
                
                menuBar.getContentStyle().setMargin(0, 0, 0, 0);
                menuBar.getContentStyle().setPadding(0, 0, 0, 0);
                          
               for(int j = 0; j < menuBar.getButtonCount(); j++) {
                   ActionButton button = menuBar.getButton(j);
                   button.getStyle().setMargin(0, 0, 0, 0);
                   button.getStyle().setPadding(5, 5, 5, 5);
                   String buttonText = button.getText();
                   // Only buttons with text get the image border.
                   if(buttonText != null && buttonText.length() > 0) {

                       Image2 edgeImage = Resources.images.getImage("borderTop");
                       Image2 cornerImage = Resources.images.getImage("borderTopLeft");
                       Image2 centreImage = Resources.images.getImage("borderCenter");
                       
                       Alignment border = Alignment.create();
                       border.setImageSet(Alignment.imageSet(edgeImage, cornerImage, centreImage));
                       
                       button.getStyle().setAlignment(border);

                   }
               }          
                ret = menuBar.show(menuTop, 0, leftGap, rightGap, true);
              
                if (ret == null)
                    ret = noPopupCommand;
                if (popup != null && !ret.getLabel().equals(Resources.strings.getString("up_menu"))) {
                    ret.getLabel().equals(Resources.strings.getString("down_menu"));
                }  
            } catch (RuntimeException re) {
                // Runtime errors end in the -1999 command instead of propagating.
                re.printStackTrace();
                return noPopupCommand;
                
            } finally {
                // Reset on every exit, including both early returns.
                busy = false;
            }
            return ret;
        }

    }
    

    
    /**
     * Clears all registered keyhandlers
     */
    public final void clearKeyFilters() {
        // Filters are dropped; the components keep their own filters.
        if (keyFilters != null) {
            keyFilters.removeAllElements();
        }         
    }  
    
}
