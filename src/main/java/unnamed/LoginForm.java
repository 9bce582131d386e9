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
	private ActionButton submitButton;
	
	public LoginForm(int id) {
		super(id);
	}

	public final void addCommands() {
		MenuCommand c = new MenuCommand(Resources.strings.getString("login"),
				1);
		screenStack.addCommand(this.backCommand);
		screenStack.addCommand(c);
	}

	public final void handleCommand(CommandEvent e) {
		MenuCommand cmd = e.getCommand();
		boolean valid = false;
		if (cmd != null) {
			switch (cmd.getCommandId()) {
			case 0:
				AppGlobals.navigator.acquire(268435456);
				break;
			case 1:
				String username = this.emailField.editor.getValue();
				String password = this.passwordField.editor.getValue();
				saveCredentials(username, password);
				if (username == null || password == null) {
					MessageDialog.showMessage(3);
					valid = false;
					
				} else if (username.length() < 3 || password.length() == 0) {
					MessageDialog.showMessage(3);
					valid = false;
				} else {
					int length = username.length();
					int atCount = 0;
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
					ActionPage session = (ActionPage) AppGlobals.navigator
							.acquire(134217730);
					session.setActionId(15);
					Resources.player.sendLogin(username, password);
				}
				break;
			case 300:
				if (this.emailField.editor == screenStack.getCurrentItem()) {
					this.emailField.editor.requestFocus();
				} else
					if (this.passwordField.editor == screenStack.getCurrentItem()) {
					this.passwordField.editor.requestFocus();
				}
				break;
			}
		} else if (e.getSource() == this.submitButton) {
			AppGlobals.navigator.acquire(134217744);
		}
	}

	protected final void buildScreen() {
		try {
			CheckBox checkBox = (CheckBox) Toolkit.getInstance().getCurrent();
			checkBox.setLabels(Resources.strings.getString("check"),
					Resources.strings.getString("uncheck"));
			screenStack.setLayout(new Layout(2));
			TextItem title = new TextItem(Resources.strings.getString("login"));
			Font2 smallFont = Font2.createFont(32, 0, 8);
			Font2 smallBoldFont = Font2.createFont(32, 4, 8);
			screenStack.append(title);
			screenStack.append(new TextItem());
			this.emailField = new InputField(Resources.strings.getString("email"),
					1);
			this.emailField.setFont(smallFont, 0);
			String loginText = loadSavedEmail();
			if (loginText != null) {
				this.emailField.editor.setText(loginText);
			}
			screenStack.append(this.emailField);
			this.passwordField = new InputField(Resources.strings
					.getString("password"), 65537);
			this.passwordField.setFont(smallFont, 0);
			this.passwordField.setMaxSize(16);
			screenStack.append(this.passwordField);
			this.submitButton = new ActionButton();
			String text = Resources.strings.getString("freeRegister");
			this.submitButton.setLabel(text);
			this.submitButton.getTextStyle().setFont(smallBoldFont);
			this.submitButton.getTextStyle().setAlignment(null);
			this.submitButton.getTextStyle().setColor(0x0042FF);
			this.submitButton.getTextStyle().setPadding(0);
			this.submitButton.setStyle(4);		
			this.submitButton.addListener(this);
			screenStack.append(this.submitButton);
			this.emailField.editor.linkNext(this.emailField.editor);
			this.emailField.editor
					.linkPrevious(this.emailField.editor);
			this.emailField.editor.linkDown(this.emailField.editor);
			this.passwordField.editor.linkNext(this.passwordField.editor);
			this.passwordField.editor.linkPrevious(
					this.passwordField.editor);
			this.submitButton.linkUp(this.submitButton);        
			this.submitButton.linkDown(this.submitButton);
			this.submitButton.linkLeft(this.submitButton);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void saveCredentials(String username, String password) {
		try {
			RecordStore rs = RecordStore.openRecordStore("YKRMS", true);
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
			if (!(username == null || password == null)) {
				String un = "@usr" + username;
				String pw = "@pwd" + password;
				rs.addRecord(un.getBytes(), 0, un.getBytes().length);
				rs.addRecord(pw.getBytes(), 0, pw.getBytes().length);
			}
			rs.closeRecordStore();
		} catch (RecordStoreFullException e) {
			e.printStackTrace();
		} catch (RecordStoreNotFoundException e) {
			e.printStackTrace();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
	}

	private static String loadSavedEmail() {
		String emailId = null;
		try {
			RecordStore rs = RecordStore.openRecordStore("YKRMS", true);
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
			rs.closeRecordStore();
		} catch (RecordStoreFullException e) {
			e.printStackTrace();
		} catch (RecordStoreNotFoundException e) {
			e.printStackTrace();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
		return emailId;
	}
}
