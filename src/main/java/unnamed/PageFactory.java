/*
 * Maps a navigation id to a newly built page, passing the id to the page's constructor for every
 * case except VideoCanvas. Each call creates a fresh instance, and an id with no case gives null.
 */
package unnamed;

public class PageFactory {

	public NavigatorPage createPage(int navigationId) {
		NavigatorPage r = null;

		switch (navigationId) {
		case 5:
			r = new TabScreen(navigationId);
			break;
		case 14:
			r = new MenuPage(navigationId);
			break;
		case 18:
			r = new BlankPage(navigationId);
			break;
		case 25:
			r = new UploadDialog(navigationId);
			break;
		case 27:
			r = new RoamingWarningScreen(navigationId);
			break;
		case 28:
			r = new UpdatePrompt(navigationId);
			break;
		case 67108865:
			r = new MainScreen(navigationId);
			break;
		case 134217728:
			r = new StartLoadingPage(navigationId);
			break;
		case 134217730:
			r = new LoginWaitPage(navigationId);
			break;
		case 134217731:
			r = new RegisterWaitPage(navigationId);
			break;
		case 134217737:
			r = new VideoCanvas();
			break;
		case 134217738:
			r = new RegisterScreen(navigationId);
			break;
		case 134217739:
			r = new LoginForm(navigationId);
			break;
		case 134217744:
			r = new AgreementScreen(navigationId);
			break;
		case 134217745:
			r = new NoticeScreen(navigationId);
			break;
		case 134217748:
			r = new Dialog(navigationId);
			break;
		case 134217750:
			r = new SearchWaitPage(navigationId);
			break;
		case 134217751:
			r = new ChannelWaitPage(navigationId);
			break;
		case 134217752:
			r = new MyVideosWaitPage(navigationId);
			break;
		case 134217754:
			// This id and 536870924 both build a VideoMenuScreen for the video selected in
			// Resources.player at the moment the page is created.
			r = new VideoMenuScreen(navigationId, Resources.player.getSelectedVideo());
			break;
		case 134217757:
			r = new UpgradeCheckPage(navigationId);
			break;
		case 134217758:
			r = new UpgradeLaunchPage(navigationId);
			break;
		case 536870924:
			r = new VideoMenuScreen(navigationId, Resources.player.getSelectedVideo());
			break;
		case 536870925:
			r = new MyVideosScreen(navigationId);
			break;
		case 536870927:
			r = new ChannelScreen(navigationId);
			break;
		case 536870931:
			r = new SearchScreen(navigationId);
			break;
		}
		// Callers must handle null, which is returned for any id outside the cases above.
		return r;
	}

}
