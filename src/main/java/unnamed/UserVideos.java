package unnamed;

/**
 * The user's page of my videos, with the user name and password it was loaded with.
 */
public final class UserVideos extends ListModel {

	/**
	 * The login this page was loaded with, stored as given.
	 */
	private String user;
	private String password;

	/**
	 * @return the user
	 */
	public final String getUser() {
		return user;
	}

	/**
	 * @param user the user to set
	 */
	public final void setUser(String user) {
		this.user = user;
	}

	/**
	 * @return the password
	 */
	public final String getPassword() {
		return password;
	}

	/**
	 * @param password the password to set
	 */
	public final void setPassword(String password) {
		this.password = password;
	}

 }
