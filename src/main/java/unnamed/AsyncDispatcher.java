package unnamed;

public abstract class AsyncDispatcher
    implements RequestSender
{
	private DecodeWorker responseHandler;
	private ResultListener dispatchQueue;
	protected RequestFactory handler;
	/**
	 * Starts the dispatch thread before the decode worker, then lets the subclass set up in init.
	 */
	public AsyncDispatcher()
	{
		// Always null in a new object, so no worker is shut down here.
		if (responseHandler != null)
        {
            responseHandler.shutdown();
        }

        responseHandler = new DecodeWorker();
		DispatchThread dispatchthread = new DispatchThread(this);
		responseHandler.setListener(dispatchthread);
		dispatchthread.start();
		responseHandler.start();
		init();
	}

	protected abstract void init();

	public final void post(RequestTask task)
	{
		dispatchQueue.onResult(task);
	}

	public final void send(int operationType, Object requestData)
	{
		RequestTask request = handler.create(operationType, requestData);
		send(request);
	}

	public final void send(RequestTask request)
	{
		// The top two bits of the task id give the priority; priority 0 first reports the serial
		// to the listener's onRequestQueued.
		int priority = request.getTaskId() >>> 30;
		if (priority == 0)
		{
            EventHandler ehDispatcher = new EventHandler();
			Integer serial = new Integer(request.getSerial());
			ehDispatcher.put(0, serial);
            ResultListener handler = dispatchQueue;
			handler.onRequestQueued(ehDispatcher);
		}
		// The task is queued in every case, also after that report.
		request.clearFlag(1);
		responseHandler.enqueue(request);
	}

	public final void setListener(ResultListener resultListener)
	{
		dispatchQueue = resultListener;
	}

	public final void stop()
	{
		responseHandler.hold();
	}

	public final void start()
	{
		responseHandler.release();
	}
}
