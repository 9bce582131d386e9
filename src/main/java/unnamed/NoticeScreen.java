/*
 * Shows a notice title and its content with continue and exit commands. Exit closes the
 * application. Continue adds a launch-flag record to the record store and then moves on, either to
 * one page or to another page with an upgrade check, depending on whether the network is roaming.
 */
package unnamed;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;

public final class NoticeScreen extends BaseScreen {

    public NoticeScreen(int id) {
        super(id);
    }

    protected final void buildScreen() {

        screenStack.setLayout(new Layout(2));

    	// 显示Notice Title
    	TextItem title = new TextItem(Resources.strings.getString("notice_title"));
        screenStack.add(title);                	

    	// 显示Notice Content
    	TextArea contentContainer = new TextArea(Resources.strings.getString("notice_content"));
    	contentContainer.setSelectable(false);
    	contentContainer.setVerticalAlign(8);
    	contentContainer.getStyle().setPadding(0);
        screenStack.add(contentContainer);
    	
    }
    
    public final void addCommands() {

        // The ids 1 and 0 here are the ids that handleCommand switches on.
        MenuCommand continueCommand4Notice = new MenuCommand(Resources.strings.getString("continue"), 1);
        MenuCommand exitCommand4Notice = new MenuCommand(Resources.strings.getString("exit"), 0);

        screenStack.addCommand(continueCommand4Notice);
        screenStack.addCommand(exitCommand4Notice);
    }

    public final void handleCommand(CommandEvent event) {

		MenuCommand command = event.getCommand();

		switch (command.getCommandId()) {

		case 0:
			
			BaseScreen.exitApp();
			
			break;

		case 1:

            // store the launch flag record
			RecordStore rmsrecord = null;
			try {
				// The store is created if it does not exist; every press of continue adds one more
				// record and never replaces an earlier one.
				rmsrecord = RecordStore.openRecordStore("YKRMS", true);

				// The text is stored as bytes in the platform default charset.
				String msg = new String("launchflag");
				byte[] b = msg.getBytes();
				rmsrecord.addRecord(b, 0, b.length);

			} catch (RecordStoreFullException e1) {
				// Store errors are only printed, and navigation below still goes ahead.
				e1.printStackTrace();
			} catch (RecordStoreNotFoundException e1) {
				e1.printStackTrace();
			} catch (RecordStoreException e1) {
				e1.printStackTrace();
			} finally {
				// Runs on both success and failure; the store is still null here if opening it
				// failed.
				closeStore(rmsrecord);
			}

			// On a roaming network the roaming warning comes first; otherwise the upgrade check
			// starts.
			if (NetworkInfo.isRoamingNetwork()) {
			
				AppGlobals.navigator.acquire(27);

			} else {
				
				AppGlobals.navigator.acquire(134217757);
				// The upgrade starts after the page has been acquired.
				Resources.player.startUpgrade();

			}

			break;

		}
    	
    	
    }

	
	
}
