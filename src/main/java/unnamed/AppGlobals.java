package unnamed;

/**
 * Shared static references, set elsewhere before use.
 */
public class AppGlobals {
    public static GameDisplay display;
    public static ResourceCache navigator;
    public static StringBundle strings;
    public static ConfigReader config;
}
