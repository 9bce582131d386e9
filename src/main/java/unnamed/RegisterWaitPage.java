/*
 * A waiting screen shown while a registration request runs. On success, parameter 104 says whether
 * registration worked. If it did and the user confirms the dialog, every record starting with
 * "@usr" is replaced by one for the new user and a login is sent. Otherwise it goes back and shows
 * a message chosen by the error code in parameter 105. onFailed and the back command cover failure
 * and cancelling.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;

public final class RegisterWaitPage extends CancelScreen {

    public RegisterWaitPage(int id) {
        super(id);
    }

    protected final void onSuccess() {
        ActionPage page = null;
    	
    	// Parameter 104 holds the registration result flag.
    	boolean result = this.params.getBoolean(104);
    	if (result == true) {
    		
    		// Any choice other than 1001 leaves through another page without saving or logging in.
    		int choice = MessageDialog.showMessage(-2147483640);
    		if (choice != 1001) {
    			AppGlobals.navigator.acquire(134217739);
    			return;
    		}

    		String user = this.params.getString(106);

        	// store user session
        	RecordStore usrstore = null;
        	try {
 
        		// The same store also holds other records, so only the user-session records are
        		// removed below.
        		usrstore = RecordStore.openRecordStore("YKRMS", true);
        		if (usrstore.getNumRecords() > 0) {
        			RecordEnumeration re = usrstore.enumerateRecords(null, null, false);
        			Vector recordvec = new Vector();
        			while (re.hasNextElement()) {
        				int recordid = re.nextRecordId();
        				byte[] b = usrstore.getRecord(recordid);
        				String userinfo = new String(b);
        				
        				// Records of 4 characters or fewer are skipped, so a record that is only
        				// "@usr" is never removed.
        				if (userinfo.length() <= 4) continue;
        				String token = userinfo.substring(0, 4);
        				// The "@usr" prefix marks a user-session record; any other record is left
        				// in place.
        				if (token.equals("@usr")) {
        					recordvec.addElement(new Integer(recordid));
        				}
        			}
        			
        			// Ids are collected first and deleted only after the enumeration is done, so
        			// the walk does not run over a store that is changing.
        			for (int i = 0; i < recordvec.size(); ++i) {
        				int recordid = ((Integer)recordvec.elementAt(i)).intValue();
        				usrstore.deleteRecord(recordid);
        			}

        		}

        		// With a null user the old session records are still removed, but no new one is
        		// written.
        		if (user != null) {
            		// For example, user "bob" is stored as the bytes of "@usrbob".
            		String userinfo = "@usr" + user;

            		byte[] usrdata = userinfo.getBytes();
                	usrstore.addRecord(usrdata, 0, usrdata.length);
            	}
        		
        	} catch (RecordStoreFullException e1) {
        	} catch (RecordStoreNotFoundException e1) {
        	} catch (RecordStoreException e1) {
        	} finally {
        		// Store errors above are swallowed, so the login below is still sent.
        		closeStore(usrstore);
        	}

    		// authen user
    		page = (ActionPage)AppGlobals.navigator.acquire(134217730);
    		page.setActionId(15);

			// The login uses parameters 106 and 107 directly, whether or not the user record was
			// saved.
			Resources.player.sendLogin(this.params.getString(106), this.params.getString(107));

    		return;
    		
    	}

        // This is the failure path, reached when parameter 104 is false.
        AppGlobals.navigator.acquire(134217738);

        // Error codes 1, 2 and 3 show messages 5, 6 and 7; any other code shows nothing.
        switch (this.params.getInt(105))
        {
            case 1:

            	MessageDialog.showMessage(5);

            	break;

        	case 2:

            	MessageDialog.showMessage(6);

            	break;

        	case 3:

            	MessageDialog.showMessage(7);

            	break;

        	default:
        		
        }
    }

    protected final void buildScreen() {

    	screenStack.setLayout(new Layout(2));

    	// 表题
        TextItem title = new TextItem(Resources.strings.getString("register"));
        screenStack.add(title);        
        TextItem space = new TextItem();
        screenStack.add(space);

        // 等待提示信息
        LoadingBar waitNote =  new LoadingBar(Resources.strings.getString("registering"));
        // The loading bar is as wide as the content area and half as tall as the viewport.
        waitNote.setPreferredSize(new Size(screenStack.getContentWidth(), screenStack.getViewportHeight()/2));

        screenStack.add(waitNote);
        
        screenStack.setFocus(waitNote);

    }

    protected final void handleCommand(CommandEvent event) {
        MenuCommand command = event.getCommand();

	    if (command != null)
	        switch (command.getCommandId())
	        {
	            case 0:
	                // Back calls finish, and onFailed reads done to decide whether to show a
	                // message.
	                finish();
	                break;
	        }
    }

    /**
     * The message shows only when the user did not cancel.
     */
    protected final void onFailed() {
    	AppGlobals.navigator.acquire(134217738);
    	
    	if (done == false)
    		MessageDialog.showMessage(4);

    }

}
