package unnamed;

public class Loader {

	public MediaCallback createElement(int ele) {
		MediaCallback r = null;

		switch (ele) {
		case 5:
			r = new Screen5(ele);
			break;
		case 14:
			r = new Screen14(ele);
			break;
		case 18:
			r = new Screen18(ele);
			break;
		case 25:
			r = new Screen25(ele);
			break;
		case 27:
			r = new Screen27(ele);
			break;
		case 28:
			r = new Screen28(ele);
			break;
		case 67108865:
			r = new Screen67108865(ele);
			break;
		case 134217728:
			r = new Screen134217728(ele);
			break;
		case 134217730:
			r = new Screen134217730(ele);
			break;
		case 134217731:
			r = new Screen134217731(ele);
			break;
		case 134217737:
			r = new VideoCanvas();
			break;
		case 134217738:
			r = new Screen134217738(ele);
			break;
		case 134217739:
			r = new LoginForm(ele);
			break;
		case 134217744:
			r = new RegisterScreen(ele);
			break;
		case 134217745:
			r = new Screen134217745(ele);
			break;
		case 134217748:
			r = new Screen134217748(ele);
			break;
		case 134217750:
			r = new Screen134217750(ele);
			break;
		case 134217751:
			r = new Screen134217751(ele);
			break;
		case 134217752:
			r = new Screen134217752(ele);
			break;
		case 134217754:
			r = new VideoMenuScreen(ele, Resources.player.getSelectedVideo());
			break;
		case 134217757:
			r = new Screen134217757(ele);
			break;
		case 134217758:
			r = new Screen134217758(ele);
			break;
		case 536870924:
			r = new ShareScreen(ele, Resources.player.getSelectedVideo());
			break;
		case 536870925:
			r = new Screen536870925(ele);
			break;
		case 536870927:
			r = new Screen536870927(ele);
			break;
		case 536870931:
			r = new Screen536870931(ele);
			break;
		}
		return r;
	}

}
