/*
 * Public static fields holding one shared display, navigator, string bundle and config reader.
 */
package unnamed;

public class AppGlobals {
    public static ResultThread display;
    public static Navigator navigator;
    public static StringBundle strings;
    public static ConfigReader config;
}
