/*
 * A registration form with email, password and confirm-password fields. Command 0 goes to another
 * page. Command 1 checks the input and, if it passes, opens a page with action id 12 and sends the
 * registration. Command 300 opens the text editor of whichever field has focus. buildScreen must
 * have run first, since handleCommand reads the three fields it creates.
 */
package unnamed;

public final class RegisterScreen extends BaseScreen {

    public RegisterScreen(int id) {
        super(id);
    }

    public final void addCommands(){
        MenuCommand registerCommand = new MenuCommand(Resources.strings.getString("register"), 1);

        // Back is added before register, and this order is the order the screen stack receives
        // them.
        screenStack.addCommand(backCommand);

        screenStack.addCommand(registerCommand);	 
    }

    public final void handleCommand(CommandEvent event) {

    	MenuCommand command = event.getCommand();

    	switch (command.getCommandId()) {


		case 0:
			AppGlobals.navigator.acquire(134217739);

			break;


		case 1:
			
			ActionPage page = null;

			// register

			String uid = this.emailField.textBox.getText();
			String pass = this.passwordField.textBox.getText();
			String confirmPass = this.confirmField.textBox.getText();

			// Every failing check clears both flags together, so a rejected input shows message 3
			// and also stops the send.
			boolean inputValid = true;
			boolean passed = true;

			// Each later check runs only while passed is still true, so a null text never reaches
			// the length and character checks.
			if (uid == null || pass == null || confirmPass == null) {
				passed = false;
				inputValid = false;
			}

			if (passed) {
			// The email needs at least 3 characters, e.g. "a@b" passes, and neither password may
			// be empty.
			if (uid.length()   <   3 || pass.length()   ==   0 || confirmPass.length()   ==   0) {
				passed = false;
				inputValid = false;
			}
			}

			if (passed) {
			// Counts '@' characters; exactly one is required, so "a@b@c" with two fails.
			int j  =  0;
			for (int i = 0 ; i < uid.length() ; i++)
				if (uid.charAt(i) == '@') j++;
			if (j != 1) {
				passed = false;
				inputValid = false;
			}
			}

			if (passed) {
			// The two passwords must match exactly, case included.
			if (pass.equals(confirmPass) == false) {
				passed = false;
				inputValid = false;
			}
			}
			
    		if (inputValid == false)
    			MessageDialog.showMessage(3);

			if (passed) {
				// The acquired page is cast to ActionPage and given its action id before the
				// request is sent.
				page = (ActionPage)AppGlobals.navigator.acquire(134217731);
				page.setActionId(12);
				Resources.player.sendRegister(uid, pass);
			}

			break;
			
		case 300:
			
			// Components are compared by identity with the stack's focused component; if no field
			// has focus, nothing opens.
			if (this.emailField.textBox == screenStack.getFocused()) {
				this.emailField.textBox.openEditor();
			} else if (this.passwordField.textBox == screenStack.getFocused()) {
				this.passwordField.textBox.openEditor();
			} else if (this.confirmField.textBox == screenStack.getFocused()) {
				this.confirmField.textBox.openEditor();
			}
			
			break;

		}
    	
    }
	

    protected final void buildScreen() {
        try {
        	
        	screenStack.setLayout(new Layout(2));
        	
        	// A new font is created each time the screen is built and is used for all three
        	// labels.
        	Font2 titleFont = Font2.createFont(32, 0, 8);

            TextItem title = new TextItem(Resources.strings.getString("register"));
            screenStack.add(title);
            TextItem space = new TextItem();
            screenStack.add(space);

            this.emailField = new InputField(Resources.strings.getString("email"), 1);          

            this.emailField.setLabelFont(titleFont, 0);

            screenStack.add(this.emailField);

            this.passwordField = new InputField(Resources.strings.getString("password"), 65537);
            this.passwordField.setLabelFont(titleFont, 0);
            this.passwordField.setAnchor(16);

            screenStack.add(this.passwordField);

            this.confirmField = new InputField(Resources.strings.getString("passwordConfirm"), 65537);
            this.confirmField.setLabelFont(titleFont, 0);
            this.confirmField.setAnchor(16);

            screenStack.add(this.confirmField);

        	// Left and right point back to the same field, so horizontal keys never move focus out
        	// of a text box.
        	this.emailField.textBox.setNextFocusLeft(this.emailField.textBox);
            this.emailField.textBox.setNextFocusRight(this.emailField.textBox);
            this.emailField.textBox.setNextFocusUp(this.emailField.textBox);

        	this.passwordField.textBox.setNextFocusLeft(this.passwordField.textBox);
            this.passwordField.textBox.setNextFocusRight(this.passwordField.textBox);

        	this.confirmField.textBox.setNextFocusLeft(this.confirmField.textBox);
            this.confirmField.textBox.setNextFocusRight(this.confirmField.textBox);
            this.confirmField.textBox.setNextFocusDown(this.confirmField.textBox);

        } catch (Exception e) {
        	// Any exception is only printed; the screen keeps whatever was added before it.
        	e.printStackTrace();
        }
    }

    private InputField emailField;
    private InputField passwordField;
    private InputField confirmField;

}
