package gov.va.med.hds.util.swingworker;

import javax.swing.SwingUtilities;

/**
 * Runs work off the event dispatch thread. Subclasses put the work in construct(), which runs on
 * a new thread once start() is called; finished() then runs on the event dispatch thread, and
 * get() returns the value construct() returned. The worker's own monitor is left to subclasses.
 */
public abstract class SwingWorker
{
	private final Object lock = new Object();
	private Object value;
	private boolean done;
	private Thread thread;

	/**
	 * Makes the worker thread; start() starts it.
	 */
	public SwingWorker()
	{
		thread = new Thread(new Runnable()
		{
			public void run()
			{
				Object result = null;
				try
				{
					result = construct();
				}
				finally
				{
					synchronized (lock)
					{
						value = result;
						done = true;
						thread = null;
						lock.notifyAll();
					}
				}
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						finished();
					}
				});
			}
		}, "SwingWorker");
	}

	/**
	 * Does the work, on the worker thread.
	 * @return the result that get() returns
	 */
	public abstract Object construct();

	/**
	 * Called on the event dispatch thread after construct() has returned. Does nothing unless
	 * overridden.
	 */
	public void finished()
	{
	}

	/**
	 * Starts the worker thread.
	 */
	public void start()
	{
		Thread t;
		synchronized (lock)
		{
			t = thread;
		}
		if (t != null)
		{
			t.start();
		}
	}

	/**
	 * Interrupts the worker thread, if it is still running.
	 */
	public void interrupt()
	{
		Thread t;
		synchronized (lock)
		{
			t = thread;
		}
		if (t != null)
		{
			t.interrupt();
		}
	}

	/**
	 * Waits for construct() to finish and returns its result.
	 * @return the result, or null if the waiting thread is interrupted first
	 */
	public Object get()
	{
		synchronized (lock)
		{
			while (!done)
			{
				try
				{
					lock.wait();
				}
				catch (InterruptedException e)
				{
					Thread.currentThread().interrupt();
					return null;
				}
			}
			return value;
		}
	}
}
