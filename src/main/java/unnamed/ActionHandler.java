/*
 * Callback contract through which a component receives a command event.
 */
package unnamed;

public interface ActionHandler {
	void handle(CommandEvent event);
}
