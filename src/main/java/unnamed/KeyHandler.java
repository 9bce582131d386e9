/*
 * One-method contract: receive an integer key code, return a boolean.
 */
package unnamed;

public interface KeyHandler {
    public boolean handleKey(int code);
}
