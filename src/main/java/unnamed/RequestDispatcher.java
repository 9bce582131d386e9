/*
 * Turns completed request tasks into result maps for the host. The constructor makes this object
 * the sender's listener, so finished tasks return through onResult, which picks a handler by task
 * id. Each handler stores parsed data in the model and builds a ResultMap whose id tells success
 * or failure. onResult then stamps the task serial on it and dispatches it. Queued requests are
 * reported through onRequestQueued.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

public class RequestDispatcher extends VideoApiClient implements ResultListener {

	public RequestDispatcher(Listener listener) {
		super(listener);
		sender.setListener(this);
	}

	public final void onResult(RequestTask task) {
		ParamMap response = null;
		// tasks carrying flag 1 are handed back to the sender without a response
		if (task.hasFlag(1)) {
			sender.send(task);
			return;
		}
		// Ids not listed here leave response null, so nothing is dispatched. Several handlers cast
		// the task or its tag to a concrete class, so a task must carry the type its id implies or
		// a ClassCastException follows.
		switch (task.getTaskId()) {
		case 100:
			response = onTopVideos(task);
			break;
		case 101:
			response = onRelatedVideos(task);
			break;
		case 103:
			response = onChannelList(task);
			break;
		case 111:
			response = onVideoGroup(task);
			break;
		case 131:
			response = onLogin(task);
			break;
		case 141:
			response = onChannelInfo(task);
			break;
		case 151:
			response = onRegister(task);
			break;
		case 161:
			response = onMyVideos(task);
			break;
		case 171:
			response = onKeywords(task);
			break;
		case 181:
			response = onPasswordMail(task);
			break;
		case 1073741926:
			response = onThumbnail(task);
			break;
		case 1073741928:
			response = onChannelIcon(task);
			break;
		case 1073741945:
			response = onVote(task);
			break;
		default:
			break;
		}
		if (null != response) {
			// key 0 carries the serial of the originating task
			response.put(0, new Integer(task.getSerial()));
			host.dispatch(response);
		}
	}

	private ParamMap onPasswordMail(RequestTask task) {
		if (task.hasSucceeded()) {
			// The tag must be a decimal string; anything else makes parseInt throw
			// NumberFormatException. The id goes back under key 108.
			int id = Integer.parseInt((String) task.getTag());
			ParamMap response = new ResultMap(14);
			response.put(108, new Integer(id));
			return response;
		} else {
			// Each failed request returns a failure map whose id is the success id with the sign
			// bit set, e.g. 14 here against -2147483634.
			return new ResultMap(-2147483634);
		}
	}

	private ParamMap onVote(RequestTask task) {
		if (task.hasSucceeded()) {
			VoteRequest req = (VoteRequest) task;
			String response = (String) task.getTag();
			// Counts change locally only when the reply is "0". Any other reply still returns
			// success map 8, which leaves the counts as they were.
			if (response.equals("0")) {
				VideoInfo votedVideo = req.getVideoInfo();
				if (req.isVoteUp()) {
					votedVideo.setUpCount(votedVideo.getUpCount() + 1);
				} else {
					votedVideo.setDownCount(votedVideo.getDownCount() + 1);
				}
			}
		} else {
			return new ResultMap(-2147483640);
		}
		return new ResultMap(8);
	}

	private ParamMap onRelatedVideos(RequestTask task) {
		if (task.hasSucceeded()) {
			RelatedVideosRequest req = (RelatedVideosRequest) task;
			// The list is stored under the request's video id before processVideoList handles it.
			model.setRelatedVideos(req.getVideoId(), (Vector) task.getTag());
			processVideoList(task.getTag());
		} else {
			return new ResultMap(-2147483639);
		}
		return new ResultMap(9);
	}

	private ParamMap onChannelList(RequestTask task) {
		if (task.hasSucceeded()) {
			this.model.setChannelItems((Vector) task.getTag());
			// Each channel's icon is loaded after the list; result 101 refreshes its entry.
			if (task.getTag() != null) {
				for (Enumeration e = ((Vector) task.getTag()).elements(); e.hasMoreElements();) {
					// Each channel item becomes the payload of a request with id 1073741928, which
					// comes back through onChannelIcon.
					sender.send(1073741928, e.nextElement());
				}
			}
			return new ResultMap(10);
		} else {
			return new ResultMap(-2147483638);
		}
	}

	private ParamMap onMyVideos(RequestTask task) {
		if (task.hasSucceeded()) {
			model.setUserVideos((UserVideos) task.getTag());
			processVideoList(((UserVideos) task.getTag()).getVideos());
		} else {
			return new ResultMap(-2147483635);
		}
		return new ResultMap(13);
	}

	private ParamMap onRegister(RequestTask task) {
		if (task.hasSucceeded()) {
			RegisterRequest req = (RegisterRequest) task;
			String response = (String) task.getTag();
			String userName = req.getEmail();
			String password = req.getPassword();
			ParamMap res = new ResultMap(12);
			res.put(106, userName);
			res.put(107, password);
			// Reply "0" sets key 104 true. Codes 1 to 3 are copied to key 105, so "2" gives 104
			// false and 105 = 2. Other numbers leave 105 unset, and a non-numeric reply makes
			// parseInt throw.
			if (response.equals("0")) {
				res.put(104, new Boolean(true));
			} else {
				res.put(104, new Boolean(false));
				switch (Integer.parseInt(response)) {
				case 1:
					res.put(105, new Integer(1));
					break;
				case 2:
					res.put(105, new Integer(2));
					break;
				case 3:
					res.put(105, new Integer(3));
					break;
				default:
					break;
				}
			}
			return res;
		} else {
			return new ResultMap(-2147483636);
		}
	}

	private ParamMap onChannelInfo(RequestTask task) {
		if (task.hasSucceeded()) {
			model.setChannelPage((ChannelInfo) task.getTag());
			processVideoList(((ChannelInfo) task.getTag()).getVideos());
		} else {
			return new ResultMap(-2147483637);
		}
		return new ResultMap(11);
	}

	private ParamMap onVideoGroup(RequestTask task) {
		if (task.hasSucceeded()) {
			model.setVideoGroup((VideoGroup) task.getTag());
			processVideoList(((VideoGroup) task.getTag()).getVideos());
		} else {
			return new ResultMap(-2147483642);
		}
		return new ResultMap(6);
	}

	private ParamMap onKeywords(RequestTask task) {
		if (task.hasSucceeded()) {
			Vector response = (Vector) task.getTag();
			// The array is sized to the vector, so an empty reply stores an empty array.
			String[] keywordArray = new String[response.size()];
			response.copyInto(keywordArray);
			model.setNames(keywordArray);
		} else {
			return new ResultMap(-2147483641);
		}
		return new ResultMap(7);
	}

	private ParamMap onThumbnail(RequestTask task) {
		if (task.hasSucceeded()) {
			VideoInfo video = ((ThumbnailRequest) task).getVideo();
			String id = video.getId();
			ParamMap response = new ResultMap(100);
			// The video id under key 100 lets screens find which thumbnail to redraw.
			response.put(100, id);
			return response;
		} else {
			// Unlike the others, a failed thumbnail yields null, so no message is dispatched.
			return null;
		}
	}

	private ParamMap onChannelIcon(RequestTask task) {
		if (task.hasSucceeded()) {
			ItemInfo item = ((IconRequest) task).getItem();
			String id = item.getId();
			ParamMap response = new ResultMap(101);
			response.put(101, id);
			return response;
		} else {
			return null;
		}
	}

	private ParamMap onTopVideos(RequestTask task) {
		if (task.hasSucceeded()) {
			model.setEntries((Vector) task.getTag());
			processVideoList(task.getTag());
		} else {
			return new ResultMap(-2147483643);
		}
		return new ResultMap(5);
	}

	private ParamMap onLogin(RequestTask task) {
		if (task.hasSucceeded()) {
			UserRequest req = (UserRequest) task;
			// Credentials are saved to the account only for reply "0"; makeLoginResult then turns
			// the same reply into key 102.
			if (((String) task.getTag()).equals("0")) {
				model.getAccount().setUserName(req.getUserName());
				model.getAccount().setPassword(req.getPassword());
			}
			String response = (String) task.getTag();
			return makeLoginResult(response, req.getUserName());
		} else {
			return new ResultMap(-2147483633);
		}
	}

	private ParamMap makeLoginResult(String code, String userName) {
		ParamMap map = new ResultMap(15);
		map.put(109, userName);
		// A null code counts as failure: key 102 is false and key 103 holds the localized
		// login_fail text.
		if (null != code && code.equals("0")) {
			map.put(102, new Boolean(true));
		} else {
			map.put(102, new Boolean(false));
			map.put(103, Resources.strings.getString("login_fail"));
		}
		return map;
	}

	public final void onRequestQueued(RequestSerial handler) {
		host.dispatchRequestSerial(handler);
	}
	
}
