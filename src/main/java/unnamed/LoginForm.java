/*
 * A login screen: it builds an email field pre-filled from the "YKRMS" record store, a password
 * field and a register button, then checks the entries when the login command fires. buildScreen
 * must run before handleCommand, because it assigns the fields that handleCommand reads. On login,
 * the typed name is written back to the store before any checks. A pair that passes goes to
 * Resources.player.sendLogin while a wait page is shown.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;

public final class LoginForm extends BaseScreen {

	private InputField emailField;
	private InputField passwordField;
	private ActionButton registerButton;
	
	public LoginForm(int id) {
		super(id);
	}

	/**
	 * The login command is given id 1, which is the case handleCommand treats as login.
	 */
	public final void addCommands() {
		MenuCommand loginCommand = new MenuCommand(Resources.strings.getString("login"),
				1);
		screenStack.addCommand(this.backCommand);
		screenStack.addCommand(loginCommand);
	}

	/**
	 * Menu commands are told apart by their id. Events with no command are widget events, and only
	 * the register button is acted on.
	 */
	public final void handleCommand(CommandEvent e) {
		MenuCommand cmd = e.getCommand();
		boolean valid = false;
		if (cmd != null) {
			switch (cmd.getCommandId()) {
			case 0:
				AppGlobals.navigator.acquire(268435456);
				break;
			case 1:
				String username = this.emailField.textBox.getText();
				String password = this.passwordField.textBox.getText();
				saveUserName(username, password);
				// Each rejected case shows message 3 and leaves valid false: null text, a name
				// under 3 characters, an empty password or, below, a name without exactly one '@'.
				if (username == null || password == null) {
					MessageDialog.showMessage(3);
					valid = false;
					
				} else if (username.length() < 3 || password.length() == 0) {
					MessageDialog.showMessage(3);
					valid = false;
				} else {
					int length = username.length();
					int atCount = 0;
					// Counts every '@' in the name. For example, "a@b" gives 1 and passes, "a@b@c"
					// gives 2 and is rejected, and "ab" already failed the length test.
					for (int i = 0; i < length; ++i) {
						if (username.charAt(i) == '@')
							atCount++;
					}
					if (atCount != 1) {
						MessageDialog.showMessage(3);
						valid = false;
					} else {
						valid = true;
					}
				}
				if (valid == true) {
					// 134217730 is the id that PageFactory.createPage turns into a LoginWaitPage,
					// so the cast to ActionPage relies on that mapping.
					ActionPage waitPage = (ActionPage) AppGlobals.navigator
							.acquire(134217730);
					waitPage.setActionId(15);
					Resources.player.sendLogin(username, password);
				}
				break;
			case 300:
				// Command 300 opens the editor of whichever of the two text boxes has focus; if
				// neither has focus, it does nothing.
				if (this.emailField.textBox == screenStack.getFocused()) {
					this.emailField.textBox.openEditor();
				} else
					if (this.passwordField.textBox == screenStack.getFocused()) {
					this.passwordField.textBox.openEditor();
				}
				break;
			}
		} else if (e.getSource() == this.registerButton) {
			// 134217744 is the id that PageFactory.createPage maps to AgreementScreen.
			AppGlobals.navigator.acquire(134217744);
		}
	}

	protected final void buildScreen() {
		// Any exception stops the build part-way and is only printed, so later widgets are not
		// added and later fields stay unset.
		try {
			screenStack.setLayout(new Layout(2));
			TextItem title = new TextItem(Resources.strings.getString("login"));
			Font2 smallFont = Font2.createFont(32, 0, 8);
			Font2 underlinedFont = Font2.createFont(32, 4, 8);
			screenStack.add(title);
			screenStack.add(new TextItem());
			this.emailField = new InputField(Resources.strings.getString("email"),
					1);
			this.emailField.setLabelFont(smallFont, 0);
			// Read before the field is added, so the field shows the last stored name; null means
			// no "@usr" record with a name was found.
			String loginText = loadSavedEmail();
			if (loginText != null) {
				this.emailField.textBox.setText(loginText);
			}
			screenStack.add(this.emailField);
			this.passwordField = new InputField(Resources.strings
					.getString("password"), 65537);
			this.passwordField.setLabelFont(smallFont, 0);
			// Caps the password at 16 characters.
			this.passwordField.setMaxSize(16);
			screenStack.add(this.passwordField);
			this.registerButton = new ActionButton();
			String text = Resources.strings.getString("freeRegister");
			this.registerButton.setText(text);
			this.registerButton.getStyle().setFont(underlinedFont);
			this.registerButton.getStyle().setAlignment(null);
			this.registerButton.getStyle().setColor(0x0042FF);
			this.registerButton.getStyle().setPadding(0);
			this.registerButton.setAlignment(4);		
			this.registerButton.addListener(this);
			screenStack.add(this.registerButton);
			// Each text box is its own left, right and up neighbour (the password box its own left
			// and right), so those keys keep focus in place. The button does the same for up, down
			// and left.
			this.emailField.textBox.setNextFocusRight(this.emailField.textBox);
			this.emailField.textBox
					.setNextFocusLeft(this.emailField.textBox);
			this.emailField.textBox.setNextFocusUp(this.emailField.textBox);
			this.passwordField.textBox.setNextFocusRight(this.passwordField.textBox);
			this.passwordField.textBox.setNextFocusLeft(
					this.passwordField.textBox);
			this.registerButton.setNextFocusUp(this.registerButton);        
			this.registerButton.setNextFocusDown(this.registerButton);
			this.registerButton.setNextFocusLeft(this.registerButton);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void saveUserName(String username, String password) {
		RecordStore rs = null;
		try {
			rs = RecordStore.openRecordStore("YKRMS", true);
			if (rs.getNumRecords() > 0) {
				RecordEnumeration re = rs.enumerateRecords(null, null, false);
				Vector v = new Vector();
				while (re.hasNextElement()) {
					int r = re.nextRecordId();
					String record = new String(rs.getRecord(r));
					if (record.length() > 4) {
						String sub = record.substring(0, 4);
						if (sub.equals("@usr") || sub.equals("@pwd")) {
							v.addElement(new Integer(r));
						}
					}
				}
				for (int i = 0; i < v.size(); i++) {
					rs.deleteRecord(((Integer) v.elementAt(i)).intValue());
				}
			}
			// Only the user name is kept; the password is never stored, and an old "@pwd" record
			// goes above.
			if (!(username == null || password == null)) {
				String un = "@usr" + username;
				// Encoded with the platform default charset, matching the new String(byte[])
				// decoding in loadSavedEmail.
				rs.addRecord(un.getBytes(), 0, un.getBytes().length);
			}
		} catch (RecordStoreFullException e) {
			e.printStackTrace();
		} catch (RecordStoreNotFoundException e) {
			e.printStackTrace();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		} finally {
			closeStore(rs);
		}
	}

	private static String loadSavedEmail() {
		String emailId = null;
		RecordStore rs = null;
		try {
			rs = RecordStore.openRecordStore("YKRMS", true);
			if (rs.getNumRecords() > 0) {
				RecordEnumeration re = rs.enumerateRecords(null, null, false);
				while (re.hasNextElement()) {
					int r = re.nextRecordId();
					String record = new String(rs.getRecord(r));
					if (record.length() > 4) {
						String sub = record.substring(0, 4);
						if (sub.equals("@usr")) {
							emailId = record.substring(4);
						}
					}
				}
			}
		} catch (RecordStoreFullException e) {
			e.printStackTrace();
		} catch (RecordStoreNotFoundException e) {
			e.printStackTrace();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		} finally {
			closeStore(rs);
		}
		return emailId;
	}
}
