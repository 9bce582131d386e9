/*
 * Shows a modal message window chosen by an int code and returns the id of the command picked.
 * showMessage and showMessageWithArg reset the shared static message, button list and dialog type,
 * fill them from the code's string resources, and then call showDialog. showDialog disposes any
 * earlier window, builds a MessageWindow with the error or information icon, styles its buttons,
 * centres it vertically and shows it. After showing, it disposes the window and returns the
 * command id, or 1000 when no command comes back. A single static window is held at a time.
 */
package unnamed;

import java.util.Vector;

public final class MessageDialog
{
    private MessageDialog()
    {
    }

    private static int showDialog()
    {
        Image2 icon;

        // Type 0 gets the error icon and type 1 the information icon; showMessage sets the type
        // from the code's top bit.
        if (dialogType == 0)
            icon = Resources.images.getImage("error");
        else
            icon = Resources.images.getImage("information");

        // Any window left from an earlier call is disposed before the new one is built, so at most
        // one is held.
        dismiss();

        dialog = new MessageWindow(icon, message);

        // buttons is the static list filled by showMessage or showMessageWithArg just before this
        // call.
        for (int i = 0; i < buttons.size(); i++) {
            dialog.addCommand((MenuCommand) buttons.elementAt(i));
        }

        dialog.getHeaderStyle().setMargin(0, 0, 0, 0);
        dialog.getHeaderStyle().setPadding(0, 0, 0, 0);

        for (int i = 0; i < dialog.getButtonCount(); i++)
        {
            ActionButton button = dialog.getButton(i);
            button.getStyle().setMargin(0, 0, 0, 0);
            button.getStyle().setPadding(5, 5, 5, 5);
            String s = button.getText();
            // Only buttons with non-empty text get the border image set as their alignment; the
            // others keep the zero margin and 5-pixel padding set above.
            if (s != null && s.length() > 0)
            {
                Image2 topImage = Resources.images.getImage("borderTop");
                Image2 topLeftImage = Resources.images.getImage("borderTopLeft");
                Image2 centerImage = Resources.images.getImage("borderCenter");
                Alignment alignment = Alignment.create();
                alignment.setImageSet(Alignment.imageSet(topImage, topLeftImage, centerImage));
                button.getStyle().setAlignment(alignment);
            }
        }

        int screenHeight = AppRuntime.getInstance().getScreenHeight();
        Size size = dialog.computeSize();
        int height = size.getHeight();
        // Centres vertically. For example, a 320-pixel screen and a 120-pixel dialog give y = (320
        // - 120) / 2 = 100, passed as the first two arguments of show.
        int y = (screenHeight - height) / 2;
        MenuCommand command = dialog.show(y, y, 5, 5, false);
        // Disposed right after show returns, whether or not a command was picked, so the static
        // dialog is null again.
        dismiss();
        // 1000 stands apart from the 1001 and 1002 button ids, so callers can tell "nothing
        // picked" from either button.
        if (command != null)
            return command.getCommandId();
        else
            return 1000;
    }

    public static void dismiss()
    {
        if (dialog != null)
        {
            dialog.dispose();
            dialog = null;
        }
    }

    public static int showMessage(int msg)
    {
        // The static state is reset first, so buttons and text from the previous dialog do not
        // carry over.
        buttons.removeAllElements();
        // Any code with the top bit set, that is any negative int, gives type 1. For example,
        // -2147483640 & 0x80000000 is nonzero, while 24 gives type 0 and the error icon.
        dialogType = hasFlag(msg, 0x80000000) ? 1 : 0;
        message = null;
        switch (msg)
        {
        // Any code not listed below gets a single ok button (1001) and a null message.
        default:
            buttons.addElement(new MenuCommand(Resources.strings.getString("ok"), 1001));
            break;

        // Two-button cases return 1001 for the first button and 1002 for the second.
        case -2147483640:
            message = Resources.strings.getString("registerSucceed");
            buttons.addElement(new MenuCommand(Resources.strings.getString("yes"), 1001));
            buttons.addElement(new MenuCommand(Resources.strings.getString("no"), 1002));
            break;
        case -2147483637:
            message = Resources.strings.getString("myyouku_empty");
            buttons.addElement(new MenuCommand(Resources.strings.getString("ok"), 1001));
            break;
        case -2147483635:
            message = Resources.strings.getString("fetchPasswordDone");
            buttons.addElement(new MenuCommand(Resources.strings.getString("ok"), 1001));
            break;
        case -2147483617:
            message = Resources.strings.getString("playCheckNetwork");
            buttons.addElement(new MenuCommand(Resources.strings.getString("ok"), 1001));
            break;

        // Codes 1 and 2 set an empty message and add no buttons, so the window gets no commands
        // from this list.
        case 1:
            message = "";
            break;
        case 2:
            message = "";
            break;
        case 3:
            message = Resources.strings.getString("invalidIdPasswordNotice");
            buttons.addElement(new MenuCommand(Resources.strings.getString("ok"), 1001));
            break;
        case 4:
            message = Resources.strings.getString("networkConnectionFail");
            buttons.addElement(new MenuCommand(Resources.strings.getString("ok"), 1001));
            break;
        case 5:
            message = Resources.strings.getString("registerFailReason1");
            buttons.addElement(new MenuCommand(Resources.strings.getString("ok"), 1001));
            break;
        case 6:
            message = Resources.strings.getString("registerFailReason2");
            buttons.addElement(new MenuCommand(Resources.strings.getString("ok"), 1001));
            break;
        case 7:
            message = Resources.strings.getString("registerFailReason3");
            buttons.addElement(new MenuCommand(Resources.strings.getString("ok"), 1001));
            break;
        case 9:
            message = Resources.strings.getString("playfail");
            buttons.addElement(new MenuCommand(Resources.strings.getString("ok"), 1001));
            break;
        // Code 10 offers retry as 1001 and exit as 1002, and uses the error icon because its top
        // bit is clear.
        case 10:
            message = Resources.strings.getString("networkFailInfo");
            buttons.addElement(new MenuCommand(Resources.strings.getString("retry"), 1001));
            buttons.addElement(new MenuCommand(Resources.strings.getString("exit"), 1002));
            break;
        case 22:
            message = Resources.strings.getString("fileSizeTooLarge");
            buttons.addElement(new MenuCommand(Resources.strings.getString("ok"), 1001));
            break;
        case 23:
            message = Resources.strings.getString("logout_confirm");
            buttons.addElement(new MenuCommand(Resources.strings.getString("yes"), 1001));
            buttons.addElement(new MenuCommand(Resources.strings.getString("no"), 1002));
            break;
        case 24:
            message = Resources.strings.getString("exit_confirm");
            buttons.addElement(new MenuCommand(Resources.strings.getString("yes"), 1001));
            buttons.addElement(new MenuCommand(Resources.strings.getString("no"), 1002));
            break;
        case 25:
            message = Resources.strings.getString("share_confirm");
            buttons.addElement(new MenuCommand(Resources.strings.getString("yes"), 1001));
            buttons.addElement(new MenuCommand(Resources.strings.getString("no"), 1002));
            break;
        case 27:
            message = Resources.strings.getString("uploadFailReason1");
            buttons.addElement(new MenuCommand(Resources.strings.getString("ok"), 1001));
            break;
        case 28:
            message = Resources.strings.getString("uploadFailReason2");
            buttons.addElement(new MenuCommand(Resources.strings.getString("ok"), 1001));
            break;
        case 29:
            message = Resources.strings.getString("uploadFailReason3");
            buttons.addElement(new MenuCommand(Resources.strings.getString("ok"), 1001));
            break;
        case 30:
            message = Resources.strings.getString("upload2Fail");
            buttons.addElement(new MenuCommand(Resources.strings.getString("ok"), 1001));
            break;
        }
        return showDialog();
    }

    public static int showMessageWithArg(int code, Object value)
    {
        buttons.removeAllElements();
        dialogType = hasFlag(code, 0x80000000) ? 1 : 0;
        message = null;

        switch (code)
        {
        default:
            buttons.addElement(new MenuCommand(Resources.strings.getString("ok"), 1001));
            break;

        // value must be a Boolean here, or the cast throws. true puts the up_menu text and false
        // the down_menu text in place of %1 in commentNotice.
        case -2147483622:
            String prefix = Resources.strings.getString("commentNotice");
            String action = ((Boolean) value).booleanValue() ? Resources.strings.getString("up_menu") : Resources.strings.getString("down_menu");
            message = StringUtil.replace(prefix, "%1", action);
            buttons.addElement(new MenuCommand(Resources.strings.getString("ok"), 1001));
            break;

        case 12:
            message = Resources.strings.getString("fetchPasswordNotice");
            // The argument is appended straight after the notice, followed by "?". For example,
            // "abc" gives notice + "abc?", and null gives notice + "?".
            if (value != null)
                message += (String) value + "?";
            else
                message += "?";
            buttons.addElement(new MenuCommand(Resources.strings.getString("yes"), 1001));
            buttons.addElement(new MenuCommand(Resources.strings.getString("no"), 1002));
            break;
        }
        return showDialog();
    }

    private static String message = null;
    /**
     * Shared by both show methods and showDialog; each show call fills it again before the window
     * is built.
     */
    private static Vector buttons = new Vector();
    private static int dialogType;
    private static MessageWindow dialog;

    /**
     * True when any bit of mask is set in flags.
     */
    private static boolean hasFlag(int flags, int mask)
    {
        if ((flags & mask) != 0)
            return true;
        return false;
    }
}
