package unnamed;

import java.util.Vector;

/**
 * Signed-in user's page: a greeting, an upload pager and the user's clip list, or an empty-state
 * hint when the user has no clips.
 */
public final class HomeScreen2 extends BaseScreen
implements CommandListener2
{
    private ListModel account = null;
    private VideoInfo[] clips;
    private String greeting = null;

    private ClipList clipList;
    private PageNavigator uploadItem;

    private MenuCommand playCommand = new MenuCommand(Resources.strings.getString("play"), 1);
    private MenuCommand logoutCommand = new MenuCommand(Resources.strings.getString("logout"), 2);
    private MenuCommand helpCommand = new MenuCommand(Resources.strings.getString("help"), 3);
    private MenuCommand shareCommand = new MenuCommand(Resources.strings.getString("share_menu"), 4);

    public HomeScreen2(int id)
    {
        super(id);

        // 获取用户名，加入问候语
        String email = Resources.player.getSettings().getUser();
        String s = "";
        s = (new StringBuffer()).append(Resources.strings.getString("welcome")).append(", ").toString();
        if(email != null)
        {
            // Assumes an email containing '@'; without one indexOf returns -1 and substring
            // throws.
            String name = email.substring(0, email.indexOf("@"));
            s = (new StringBuffer()).append(s).append(name).toString();
        }
        greeting = s;
    }

    public final synchronized void addCommands()
    {
        screenStack.clearCommands();
        account = loadAccount();

        // The play, pager and share commands apply only when clips exist; the empty page offers
        // only help, back and logout.
        if(account != null && account.getVideos() != null && account.getVideos().size() > 0)
        {
            if(clipList != null && clipList.isFocused())
                screenStack.addCommand(playCommand);
            else
            if(uploadItem != null && uploadItem.hasFocusTarget())
            {
                // Command id 5 is sent on to uploadItem in handleCommand.
                MenuCommand command = new MenuCommand(PageNavigator.getTitle(), 5);
                screenStack.addCommand(command);
            }

            screenStack.addCommand(backCommand);
            screenStack.addCommand(logoutCommand);
            screenStack.addCommand(helpCommand);
            screenStack.addCommand(shareCommand);
        }
        else
        {
            screenStack.addCommand(helpCommand);
            screenStack.addCommand(backCommand);
            screenStack.addCommand(logoutCommand);
        }
    }

    @Override
    protected final void buildScreen()
    {
        Layout layout = null;
        int width = 0;
        screenStack.add(new TextItem(greeting));
        screenStack.addFocusListener(this);

        account = loadAccount();
        // With no account data loaded, only the greeting is shown.
        if(account == null)
        {
            return;
        }
        layout = new Layout(2);
        screenStack.setLayout(layout);
        if(account.getVideos() == null || account.getVideos().size() <= 0)
        {
            BaseScreen basescreen = this;

            Font2 font22 = Font2.createFont(32, 0, 8);
            Font2 font3 = Font2.createFont(0, 1, 8);

            TextItem label = new TextItem();
            basescreen.screenStack.add(label);

            TextItem textitem2 = new TextItem("");
            textitem2.setIcon(Resources.images.getImage("default never upload"));
            textitem2.setAlignment(4);
            basescreen.screenStack.add(textitem2);

            TextItem textitem1 = new TextItem("");

            String s = Resources.strings.getString("myyouku_empty");
            textitem1.getStyle().setFont(font3);
            textitem1.setText(s);
            textitem1.getStyle().setColor(0);
            textitem1.setAlignment(4);
            textitem1.getStyle().setBorder(0);
            basescreen.screenStack.add(textitem1);

            TextItem advicetitre = new TextItem(Resources.strings.getString("searchAdviceTitle"));
            advicetitre.getStyle().setColor(0x707070);
            advicetitre.setAlignment(1);
            advicetitre.getStyle().setFont(font22);
            // Padding index 2 is cut to a quarter, so the advice lines sit close together.
            advicetitre.getStyle().setPadding(2, advicetitre.getStyle().getPadding(2) / 4);
            basescreen.screenStack.add(advicetitre);

            TextItem textitem3 = new TextItem(Resources.strings.getString("uploadSuggestion1"));
            textitem3.getStyle().setFont(font22);
            textitem3.setAlignment(1);
            textitem3.getStyle().setPadding(0, textitem3.getStyle().getPadding(0) / 4);
            textitem3.getStyle().setPadding(2, textitem3.getStyle().getPadding(2) / 4);
            basescreen.screenStack.add(textitem3);

            TextItem textitem = new TextItem(Resources.strings.getString("uploadSuggestion2"));
            textitem.getStyle().setFont(font22);
            textitem.setAlignment(1);
            textitem.getStyle().setPadding(0, textitem.getStyle().getPadding(0) / 4);
            textitem.getStyle().setPadding(2, textitem.getStyle().getPadding(2) / 4);
            basescreen.screenStack.add(textitem);
            return;
        }

        width = screenStack.getContentWidth();

        // The pager is given the current page, the page count and the total count from the loaded
        // list model.
        uploadItem = new ActionListItem(this, width, account.getCurrentPage(), account.getPageCount(), account.getTotalCount(), null);
        uploadItem.handleArrowsInput(this);
        uploadItem.setTitle(Resources.strings.getString("my_upload_videos"));
        screenStack.add(uploadItem);

        Vector vector = account.getVideos();
        clips = new VideoInfo[vector.size()];
        // Copies the Vector into an array; later refreshes of the model do not change this array.
        vector.copyInto(clips);
        clipList = new ClipList(clips, this);

        screenStack.add(clipList);

        // Focus starts on the first clip; the pager's down link points there, so moving down from
        // the pager lands in the list.
        screenStack.setFocus(clipList.getFirstItem());
        ((ScreenContainer) screenStack).registerFocusable(clipList);
        uploadItem.setArrowsFocusable(uploadItem);
        uploadItem.clearArrowsFocusable(clipList.getFirstItem());
    }

    private static ListModel loadAccount()
    {
        return Resources.player.getUserVideos();
    }

    protected final void saveProgress(int i)
    {
        // Assumes the loaded list model is also Credentials; any other model throws
        // ClassCastException here.
        Credentials creds = (Credentials) this.account;
        Resources.player.requestMyVideos(creds.getUser(), creds.getPassword(), i);
    }

    public final void handleCommand(CommandEvent event)
    {
        MenuCommand command = event.getCommand();
        switch(command.getCommandId())
        {
        case 0: // '\0'
            // Id 0 is backCommand, inherited from BaseScreen.
            AppGlobals.navigator.acquire(0x10000000);
            return;

        case 1: // '\001'
            play(clipList.getSelectedClip());
            return;

        case 2: // '\002'
            // Navigates away only when logout() reports success; otherwise the screen stays.
            if(logout())
            {
                AppGlobals.navigator.acquire(0x4000001);
                return;
            }
            break;

        case 3:
            AppGlobals.navigator.acquire(5);
            return;

        case 4:
            ShareHandler.shareToSms(clipList.getSelectedClip().getId());
            return;

        case 5:
            uploadItem.handle(event);
            return;

        default:
            break;
        }
    }

    public final boolean handleEvent(ParamMap msg)
    {
        if(msg == null)
            return false;
        boolean flag = false;
        int type = msg.getId();
        switch(type)
        {
        // Type 100 reports a loaded thumbnail; every clip with a matching id is updated,
        // duplicates included.
        case 100:
            Vector vector = account.getVideos();
            if(vector != null)
            {
                String channelID = msg.getString(100);
                VideoInfo channel;
                for(int i = 0; i < vector.size(); i++)
                {
                    channel = (VideoInfo)vector.elementAt(i);
                    if(channel.getId().equals(channelID))
                    {
                        if(clipList != null)
                            clipList.setThumbnail(channel.getThumbnail(), i);
                        flag = true;
                    }
                }

                if(clipList != null)
                    clipList.repaint();
            }
            break;
        }
        return flag;
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        // Reloads only when a clip list was built, so the empty-state page keeps its layout.
        if(clipList != null && clips != null && clips.length > 0)
        {
            clipList.reload();
            screenStack.setFocus(clipList.getFirstItem());
        }
        // Commands depend on which item has focus, so they are rebuilt on every show, focus and
        // blur.
        addCommands();
    }

    public final void onFocus(Component component)
    {
        addCommands();
    }

    public final void onBlur(Component component)
    {
        addCommands();
    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();
        if(clipList != null)
        {
            clipList.dispose();
            clipList = null;
        }
    }
}
