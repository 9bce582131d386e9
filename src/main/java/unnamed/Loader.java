package unnamed;

public class Loader {

	public MediaCallback createElement(int ele) {
		MediaCallback r = null;

		switch (ele) {
		case 5:
			r = new TabScreen(ele);
			break;
		case 14:
			r = new MenuPage(ele);
			break;
		case 18:
			r = new BlankPage(ele);
			break;
		case 25:
			r = new UploadDialog(ele);
			break;
		case 27:
			r = new RoamingWarningScreen(ele);
			break;
		case 28:
			r = new UpdatePrompt(ele);
			break;
		case 67108865:
			r = new MainScreen(ele);
			break;
		case 134217728:
			r = new StartLoadingPage(ele);
			break;
		case 134217730:
			r = new LoginWaitPage(ele);
			break;
		case 134217731:
			r = new RegisterWaitPage(ele);
			break;
		case 134217737:
			r = new VideoCanvas();
			break;
		case 134217738:
			r = new RegisterScreen(ele);
			break;
		case 134217739:
			r = new LoginForm(ele);
			break;
		case 134217744:
			r = new AgreementScreen(ele);
			break;
		case 134217745:
			r = new NoticeScreen(ele);
			break;
		case 134217748:
			r = new Dialog(ele);
			break;
		case 134217750:
			r = new SearchWaitPage(ele);
			break;
		case 134217751:
			r = new ChannelWaitPage(ele);
			break;
		case 134217752:
			r = new MyVideosWaitPage(ele);
			break;
		case 134217754:
			r = new VideoMenuScreen(ele, Resources.player.getSelectedVideo());
			break;
		case 134217757:
			r = new UpgradeCheckPage(ele);
			break;
		case 134217758:
			r = new UpgradeLaunchPage(ele);
			break;
		case 536870924:
			r = new VideoMenuScreen(ele, Resources.player.getSelectedVideo());
			break;
		case 536870925:
			r = new MyVideosScreen(ele);
			break;
		case 536870927:
			r = new ChannelScreen(ele);
			break;
		case 536870931:
			r = new SearchScreen(ele);
			break;
		}
		return r;
	}

}
