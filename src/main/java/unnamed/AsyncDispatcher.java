/*
 * Sends RequestTask objects to a background RequestWorker and reports back to a ResultListener.
 * The constructor creates the worker and a DispatchThread bound to this dispatcher, sets the
 * DispatchThread as the worker's listener, starts both threads and then calls the subclass's init.
 * send builds or takes a task, tells the listener about priority-0 serials, and enqueues the task.
 * stop and start hold and release the worker.
 */
package unnamed;

public abstract class AsyncDispatcher
    implements RequestSender
{
	private RequestWorker requestWorker;
	private ResultListener resultHandler;
	protected RequestFactory requestFactory;
	public AsyncDispatcher()
	{
		if (requestWorker != null)
        {
            requestWorker.shutdown();
        }

        requestWorker = new RequestWorker();
		DispatchThread dispatchthread = new DispatchThread(this);
		requestWorker.setListener(dispatchthread);
		dispatchthread.start();
		requestWorker.start();
		init();
	}

	protected abstract void init();

	public final void post(RequestTask task)
	{
		// resultHandler is set only by setListener, so that call must come before post or a
		// priority-0 send.
		resultHandler.onResult(task);
	}

	public final void send(int operationType, Object requestData)
	{
		// requestFactory is not assigned in this class; a subclass must set it, for example in
		// init, before this overload is used.
		RequestTask request = requestFactory.create(operationType, requestData);
		send(request);
	}

	public final void send(RequestTask request)
	{
		// The top two bits of the task id give the priority; priority 0 first reports the serial
		// to the listener's onRequestQueued.
		int priority = request.getTaskId() >>> 30;
		if (priority == 0)
		{
            RequestSerial serialReport = new RequestSerial();
			Integer serial = new Integer(request.getSerial());
			serialReport.put(0, serial);
			resultHandler.onRequestQueued(serialReport);
		}
		request.clearFlag(1);
		requestWorker.enqueue(request);
	}

	public final void setListener(ResultListener resultListener)
	{
		resultHandler = resultListener;
	}

	public final void stop()
	{
		requestWorker.hold();
	}

	public final void start()
	{
		requestWorker.release();
	}
}
