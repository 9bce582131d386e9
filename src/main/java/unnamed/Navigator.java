package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The stateful controller for running tasks.
 */
public class Navigator {
	/** A factory to create task instance when needed*/
	protected PageFactory factory;

	/** Mapping from task Id to index of stack*/
	private Hashtable indexById = new Hashtable();
	
	/** The stack of retained tasks.*/
	private Vector pageStack = new Vector();

	/** The current active media callback.*/
	private NavigatorPage current;

	/** The serial of the latest user request.*/
	private RequestSerial latestRequest;

	/**
	 * lock guards only the current field. The stack and the map are guarded by the synchronized
	 * methods.
	 */
	private Object lock = new Object();


	/**
	 * Removes the tasks from the stack position of the given task upward and
	 * returns the last one removed.
	 */
	private NavigatorPage evictFrom(final int taskId) {
		NavigatorPage data = null;
		int index = -1;

		// Ids are boxed because Hashtable keys must be objects.
		Integer id = new Integer(taskId);

		if (indexById.containsKey(id)) {
			index = ((Integer) indexById.get(id)).intValue();
		}

		if (index >= 0) {
			// Removing from the top down keeps the lower indexes valid while the loop runs.
			for (int j = pageStack.size() - 1; j >= index; j--) {
				// When the loop ends, data holds the task at index, which is the task that was
				// asked for.
				data = (NavigatorPage) pageStack.elementAt(j);

				// remove the data in stack
				NavigatorPage mc = removeAt(j);

				// the task itself is only destroyed when it has flag 0x20000000.
				if (index != j || data.isSupported(0x20000000)) {
					mc.onDestroy();
				}

				indexById.remove(new Integer(data.getPageId()));
			}
		} else if ((taskId & 0x4000000) == 0x4000000) {
			// The stack and map are emptied without onDestroy, and null is returned so acquire
			// creates the task anew.
			pageStack.removeAllElements();
			indexById.clear();
		}

		return data;
	}

	private NavigatorPage removeAt(int index) {
		NavigatorPage data = (NavigatorPage) pageStack.elementAt(index);
		pageStack.removeElementAt(index);
		return data;
	}

	/**
	 * Id 0x10000000 means go back: pop tasks until the top one lacks flag 0x10000000. Any other id
	 * brings that task to the top, reusing it or loading it from the factory.
	 */
	public final synchronized NavigatorPage acquire(final int taskId) {
		// The old task is kept so it can be restored on failure and stopped after a switch.
		NavigatorPage old = current;
		NavigatorPage newTask = current;

		// detach the current task.
		synchronized (lock) {
			current = null;
		}

		try {
			// A back request on an empty stack falls through to the else branch as an ordinary id.
			if (taskId == 0x10000000 
					&& pageStack.size() > 0) {
				// go back through the stack.
				do {
					if (!newTask
							.isSupported(
									0xC000000
									)) {
						NavigatorPage mc = removeAt(pageStack.size() - 1);
						mc.onDestroy();
						indexById.remove(new Integer(newTask.getPageId()));
					}
					else if (newTask.isSupported(0x8000000)) {
						newTask.onDestroy();
					}

					// get the task on the top of the stack.
					newTask = (NavigatorPage) pageStack
						.elementAt(pageStack.size() - 1);

				} while (pageStack.size() > 0 && newTask.isSupported(0x10000000));

				// The task left on top is mapped again to its new index.
				indexById.put(new Integer(newTask.getPageId()), 
					new Integer(pageStack.size() - 1));
				newTask.onResume();
			} else {
				// remove the tasks above this one from the stack.
				newTask = evictFrom(taskId);

				int id = taskId;

				if (newTask != null) {
					// A task with flag 0x20000000 was destroyed by evictFrom, so a fresh instance
					// replaces it.
					if (newTask.isSupported(0x20000000)) {
						// load the new task from the factory.
						if ((newTask = factory.createPage(id)) != null) {
							newTask.onCreate();
						}
					} else {
						newTask.onResume();
					}
				} else {
					// load the new task from the factory.
					if ((newTask = factory.createPage(id)) != null) {
						newTask.onCreate();
					}
				}

				// Tasks with flag 0x8000000 become current but are never pushed onto the stack.
				if (newTask != null && !newTask.isSupported(0x8000000)) {
					// push to stack
					pageStack.addElement(newTask);

					indexById.put(new Integer(id), 
							new Integer(pageStack.size() - 1));
				}
			}
		} catch (Exception exp) {
			// On any failure the previous task stays current.
			exp.printStackTrace();
			// A task that was already destroyed in the try block may still be restored here.
			newTask = old;
		}

		// switch the current task.
		synchronized (lock) {
			current = newTask;
		}

		// onStop runs only when the task changed, while onStart runs even when the same task is
		// acquired again.
		if (old != current && old != null) {
			old.onStop();
		}
		
		if (newTask != null) {
			newTask.onStart();	
		}

		// A collection is requested after every switch.
		System.gc();
		return newTask;
	}
	
	/**
	* Retrieves task id of current task.
	*/
	public final synchronized int currentId() {
		synchronized (lock) {
			// The result is -1 when no task is current.
			return current != null ? current.getPageId() : -1;
		}
	}
	
	/**
	 * Reads current without taking the lock.
	 */
	public final NavigatorPage getCurrent() {
		return current;
	}

	/**
	 * The event is handed to the current task outside the lock, and the result is false when no
	 * task is current.
	 */
	public final synchronized boolean dispatch(final ParamMap e) {
		NavigatorPage d;
		synchronized (lock) {
			d = current;
		}
	
		if (d != null) {
			return d.handleEvent(e);
		}

		return false;
	}
	
	public final RequestSerial getLatestRequest() {
		return latestRequest;
	}

	public final void setLatestRequest(final RequestSerial latestRequest) {
		this.latestRequest = latestRequest;
	}

	/**
	* Starts the current task again.
	*/
	public final synchronized void release() {
		NavigatorPage mc = null;
		synchronized (lock) {
			if (current != null) {
				mc = current;
			}
		}

		if (mc != null) {
			mc.onStart();
		}
	}
}
