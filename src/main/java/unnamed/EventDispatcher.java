/*
 * Keeps a list of listeners and delivers action, focus or range events to a snapshot of it. A fire
 * method copies the listeners into a typed array under the lock, then calls them outside the lock.
 * On the event thread it calls them at once. From any other thread it queues a new dispatcher
 * holding the array and the event, and that dispatcher's run() delivers them. run() picks the kind
 * of delivery from the array's element type.
 */
package unnamed;

import java.util.Vector;

/**
 * Holds listeners and delivers events to them; a delivery asked for off the event thread is queued
 * via runOnEventThread with a dispatcher of its own as the task.
 */
final class EventDispatcher implements Runnable {
	// handlers and event of one delivery queued for the event thread
	private Object[] pending;
	private Object pendingEvent;
	
	private Vector listeners;

	/**
	 * The vector is made on the first add, so a dispatcher with no listeners holds none, and the
	 * fire methods return early.
	 */
	public final synchronized void addListener(Object listener) {
		if (this.listeners == null)
			this.listeners = new Vector();

		this.listeners.addElement(listener);
	}

	public final synchronized void removeListener(Object listener) {
		this.listeners.removeElement(listener);
	}

	/**
	 * Calls itemsChanged(start, end) on every listener in the array; run() reaches it with a
	 * two-element int array holding start and end.
	 */
	private static void dispatchRange(ItemListener[] i, int start, int end) {
		for (int counter = 0; counter < i.length; counter++) {
			i[counter].itemsChanged(start, end);
		}
	}

	public final void fireAction(CommandEvent event) {
		// With no listeners nothing is copied or queued.
		if (this.listeners == null || this.listeners.size() == 0) {
			return;
		}

		ActionHandler[] handlers = null;

		// The listeners are copied under the lock, so listeners added or removed during a delivery
		// do not change it. Each must be an ActionHandler, or the cast throws ClassCastException.
		synchronized (this) {
			handlers = new ActionHandler[this.listeners.size()];

			for (int counter = 0; counter < handlers.length; counter++) {
				handlers[counter] = (ActionHandler) this.listeners
						.elementAt(counter);
			}
		}

		if (AppRuntime.getInstance().isEventThread()) {
			dispatchAction(handlers, event);
		} else {
			// Each delivery is queued with a dispatcher of its own holding its snapshot and event,
			// so a second fire from another thread before run() executes keeps both.
			EventDispatcher delivery = new EventDispatcher();
			delivery.pending = handlers;
			delivery.pendingEvent = event;
			AppRuntime.getInstance().runOnEventThread(delivery);
		}
	}

	private static void dispatchAction(ActionHandler[] handlers,
			CommandEvent event) {
		for (int counter = 0; counter < handlers.length; counter++) {
			handlers[counter].handle(event);
		}
	}

	/**
	 * Works like fireAction, but every listener must be a FocusListener.
	 */
	public final void fireFocusChanged(Component component) {
		if (this.listeners == null || this.listeners.size() == 0) {
			return;
		}

		FocusListener[] listeners = null;

		synchronized (this) {
			listeners = new FocusListener[this.listeners.size()];

			for (int counter = 0; counter < listeners.length; counter++) {
				listeners[counter] = (FocusListener) this.listeners
						.elementAt(counter);
			}
		}

		if (AppRuntime.getInstance().isEventThread()) {
			dispatchFocusChanged(listeners, component);
		} else {
			EventDispatcher delivery = new EventDispatcher();
			delivery.pending = listeners;
			delivery.pendingEvent = component;
			AppRuntime.getInstance().runOnEventThread(delivery);
		}
	}

	private static void dispatchFocusChanged(FocusListener[] listeners,
			Component component) {
		// Focus or blur is decided by the component's isFocused() at the time of delivery, which
		// for a queued delivery is when run() executes.
		if (component.isFocused()) {
			for (int counter = 0; counter < listeners.length; counter++) {
				listeners[counter].onFocus(component);
			}
		} else {
			for (int counter = 0; counter < listeners.length; counter++) {
				listeners[counter].onBlur(component);
			}
		}
	}

	/**
	 * Runs only a queued delivery on the event thread and throws IllegalStateException anywhere
	 * else. The class of the pending array picks the dispatch; a dispatcher with nothing pending
	 * does nothing.
	 */
	public final void run() {
		if (!AppRuntime.getInstance().isEventThread()) {
			throw new IllegalStateException(
					"This method should not be invoked by external code!");
		}
		
		if (this.pending instanceof ActionHandler[]) {
			dispatchAction((ActionHandler[]) this.pending,
					(CommandEvent) this.pendingEvent);
		} else if (this.pending instanceof FocusListener[]) {
			dispatchFocusChanged((FocusListener[]) this.pending,
					(Component) this.pendingEvent);
		} else if (this.pending instanceof ItemListener[]) {
			dispatchRange((ItemListener[]) this.pending,
					((int[]) this.pendingEvent)[0],
					((int[]) this.pendingEvent)[1]);
		}
	}
}
