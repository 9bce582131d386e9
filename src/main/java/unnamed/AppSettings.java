package unnamed;

/**
 * The account of the session: the user (an email) and password of the last successful log in.
 */
public final class AppSettings {
    /**
     * Both null while nobody is logged in; logout sets them back to null.
     */
    private String userName;
    private String password;

    public final String getUser() {
        return userName;
    }

    public final void setUserName(String userName) {
        this.userName = userName;
    }

    public final String getPassword() {
        return password;
    }

    public final void setPassword(String password) {
        this.password = password;
    }
}
