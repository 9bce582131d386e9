/*
 * Screen listing the videos of the player's current user. The constructor builds a greeting from
 * the stored user name. buildScreen adds that greeting, then either an empty-state message with
 * upload suggestions or a page navigator above a clip list built from the account's video vector.
 * addCommands rebuilds the menu from the current focus, so it runs again from onFocus, onBlur and
 * onResume. handleCommand maps command ids to playing, logout, help, sharing and page navigation,
 * and handleEvent swaps in thumbnails when event 100 names a video.
 */
package unnamed;

import java.util.Vector;

public final class MyVideosScreen extends BaseScreen
implements FocusListener
{
    /**
     * Reloaded from the player by both addCommands and buildScreen, so it reflects the latest user
     * video list.
     */
    private ListModel account = null;
    /**
     * Array copy of the account's video vector, made in buildScreen. Its indexes match the clip
     * list rows.
     */
    private VideoInfo[] clips;
    private String greeting = null;

    private ClipList clipList;
    private PageNavigator videoPager;

    /**
     * Command ids 1 to 4 correspond to the cases of handleCommand.
     */
    private MenuCommand playCommand = new MenuCommand(Resources.strings.getString("play"), 1);
    private MenuCommand logoutCommand = new MenuCommand(Resources.strings.getString("logout"), 2);
    private MenuCommand helpCommand = new MenuCommand(Resources.strings.getString("help"), 3);
    private MenuCommand shareCommand = new MenuCommand(Resources.strings.getString("share_menu"), 4);

    public MyVideosScreen(int id)
    {
        super(id);

        // 获取用户名，加入问候语
        String email = Resources.player.getSettings().getUser();
        String s = "";
        s = (new StringBuffer()).append(Resources.strings.getString("welcome")).append(", ").toString();
        // When a user is set, the text before the first '@' is appended. The greeting becomes the
        // welcome string, a comma and a space, then that name.
        if(email != null)
        {
            String name = email.substring(0, email.indexOf("@"));
            s = (new StringBuffer()).append(s).append(name).toString();
        }
        greeting = s;
    }

    public final synchronized void addCommands()
    {
        // The menu is cleared first, so repeated calls from focus changes never stack duplicate
        // commands.
        screenStack.clearCommands();
        account = loadAccount();

        if(account != null && account.getVideos() != null && account.getVideos().size() > 0)
        {
            // Only the first command depends on focus: play when the clip list is focused, or the
            // pager's select label when one of its arrows is.
            if(clipList != null && clipList.isFocused())
                screenStack.addCommand(playCommand);
            else
            if(videoPager != null && videoPager.hasFocusedArrow())
            {
                // Command id 5 is sent on to videoPager in handleCommand.
                MenuCommand command = new MenuCommand(PageNavigator.getSelectLabel(), 5);
                screenStack.addCommand(command);
            }

            screenStack.addCommand(backCommand);
            screenStack.addCommand(logoutCommand);
            screenStack.addCommand(helpCommand);
            screenStack.addCommand(shareCommand);
        }
        else
        {
            // Without videos there is nothing to play or share, and help comes first in the menu.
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
        // The greeting and the focus listener are added before the account check, so a null
        // account leaves a screen with just the greeting.
        screenStack.add(new TextItem(greeting));
        screenStack.addFocusListener(this);

        account = loadAccount();
        if(account == null)
        {
            return;
        }
        layout = new Layout(2);
        screenStack.setLayout(layout);
        // Empty-state branch: it shows an icon, a message and a title with two upload suggestions,
        // then returns without building the pager or the list.
        if(account.getVideos() == null || account.getVideos().size() <= 0)
        {
            Font2 adviceFont = Font2.createFont(32, 0, 8);
            Font2 messageFont = Font2.createFont(0, 1, 8);

            TextItem label = new TextItem();
            screenStack.add(label);

            TextItem noUploadIcon = new TextItem("");
            noUploadIcon.setIcon(Resources.images.getImage("default never upload"));
            noUploadIcon.setAlignment(4);
            screenStack.add(noUploadIcon);

            TextItem emptyMessage = new TextItem("");

            String s = Resources.strings.getString("myyouku_empty");
            emptyMessage.getStyle().setFont(messageFont);
            emptyMessage.setText(s);
            emptyMessage.getStyle().setColor(0);
            emptyMessage.setAlignment(4);
            emptyMessage.getStyle().setBorder(0);
            screenStack.add(emptyMessage);

            TextItem adviceTitle = new TextItem(Resources.strings.getString("searchAdviceTitle"));
            adviceTitle.getStyle().setColor(0x707070);
            adviceTitle.setAlignment(1);
            adviceTitle.getStyle().setFont(adviceFont);
            // Padding side 2 is cut to a quarter of its default: 8 becomes 2. The suggestions
            // below do the same to sides 0 and 2.
            adviceTitle.getStyle().setPadding(2, adviceTitle.getStyle().getPadding(2) / 4);
            screenStack.add(adviceTitle);

            TextItem suggestion1 = new TextItem(Resources.strings.getString("uploadSuggestion1"));
            suggestion1.getStyle().setFont(adviceFont);
            suggestion1.setAlignment(1);
            suggestion1.getStyle().setPadding(0, suggestion1.getStyle().getPadding(0) / 4);
            suggestion1.getStyle().setPadding(2, suggestion1.getStyle().getPadding(2) / 4);
            screenStack.add(suggestion1);

            TextItem suggestion2 = new TextItem(Resources.strings.getString("uploadSuggestion2"));
            suggestion2.getStyle().setFont(adviceFont);
            suggestion2.setAlignment(1);
            suggestion2.getStyle().setPadding(0, suggestion2.getStyle().getPadding(0) / 4);
            suggestion2.getStyle().setPadding(2, suggestion2.getStyle().getPadding(2) / 4);
            screenStack.add(suggestion2);
            return;
        }

        width = screenStack.getContentWidth();

        videoPager = new MyVideosPager(this, width, account.getCurrentPage(), account.getPageCount(), account.getTotalCount(), null);
        videoPager.addArrowFocusListener(this);
        videoPager.setTitle(Resources.strings.getString("my_upload_videos"));
        screenStack.add(videoPager);

        Vector vector = account.getVideos();
        clips = new VideoInfo[vector.size()];
        // copyInto fills the array in vector order, which keeps the clip rows aligned with the
        // indexes used in handleEvent.
        vector.copyInto(clips);
        clipList = new ClipList(clips, this);

        screenStack.add(clipList);

        // Initial focus goes to the first clip. The pager arrows move focus up to the pager itself
        // and down to that first clip.
        screenStack.setFocus(clipList.getFirstItem());
        ((ScreenContainer) screenStack).registerKeyFilter(clipList);
        videoPager.setArrowsNextFocusUp(videoPager);
        videoPager.setArrowsNextFocusDown(clipList.getFirstItem());
    }

    private static ListModel loadAccount()
    {
        return Resources.player.getUserVideos();
    }

    protected final void requestPage(int i)
    {
        // Assumes the loaded list model is also UserVideos; any other model throws
        // ClassCastException here.
        UserVideos creds = (UserVideos) this.account;
        // Requests page i with the account's stored user and password.
        Resources.player.requestMyVideos(creds.getUser(), creds.getPassword(), i);
    }

    public final void handleCommand(CommandEvent event)
    {
        MenuCommand command = event.getCommand();
        switch(command.getCommandId())
        {
        case 0:
            AppGlobals.navigator.acquire(0x10000000);
            return;

        case 1:
            play(clipList.getSelectedClip());
            return;

        case 2:
            // If logout returns false, the command is ignored and the screen stays.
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
            // Shares the selected clip's id through ShareHandler.
            ShareHandler.shareToSms(clipList.getSelectedClip().getId());
            return;

        case 5:
            videoPager.handle(event);
            return;

        default:
            break;
        }
    }

    /**
     * For event 100, every video whose id equals the event's id gets its thumbnail pushed into the
     * same row, so duplicate ids all update. It returns true when at least one matched. Other
     * event ids return false.
     */
    public final boolean handleEvent(ParamMap msg)
    {
        if(msg == null)
            return false;
        boolean flag = false;
        int type = msg.getId();
        switch(type)
        {
        case 100:
            Vector vector = account.getVideos();
            if(vector != null)
            {
                String videoId = msg.getString(100);
                VideoInfo video;
                for(int i = 0; i < vector.size(); i++)
                {
                    video = (VideoInfo)vector.elementAt(i);
                    if(video.getId().equals(videoId))
                    {
                        if(clipList != null)
                            clipList.setThumbnail(video.getThumbnail(), i);
                        flag = true;
                    }
                }

                // One repaint follows the loop instead of one per matching row.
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
        // On return to this screen, the list reloads and focus goes back to the first clip, then
        // the menu is rebuilt for that focus.
        if(clipList != null && clips != null && clips.length > 0)
        {
            clipList.reload();
            screenStack.setFocus(clipList.getFirstItem());
        }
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
        // The list is disposed and dropped. clips and account are kept.
        if(clipList != null)
        {
            clipList.dispose();
            clipList = null;
        }
    }
}
