package gov.va.med.hds.querytool;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.querytool.dao.ICompleteQueryDataDAO;
import gov.va.med.hds.querytool.dao.IMainRunDAO;
import gov.va.med.hds.querytool.dao.IRunDAO;
import gov.va.med.hds.querytool.dao.IRunSetupDAO;
import gov.va.med.hds.querytool.dao.ISensitiveDataDAO;
import gov.va.med.hds.querytool.dao.ISensitiveRunDAO;
import gov.va.med.hds.querytool.dao.IShutDownQueryDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;
import gov.va.med.hds.util.dao.IServerDateDAO;

import java.util.Date;

import javax.swing.event.EventListenerList;

/**
 * Runs the query on a background thread named "Run_Query" and reports progress to run listeners as
 * event codes: 2 paused for sensitive patients, 3 row limit passed, 4 error, 5 finished, 6
 * cleared.
 */
public class RunQuery implements IRunQuery
    {
	/**
	 * Unlimited by default. The limit only trips when the row count is strictly greater than it.
	 */
	private int maxRows = Integer.MAX_VALUE;
	private IQuery query;
	private int rowCount;
	private int patientCount;
	private int screenedCount;
	private ExecutionException exception;
	private EventListenerList listenerList = new EventListenerList(); 
	private Thread runThread;
	// Current run event code; 0 while the run continues
	private int runEvent;
	// Set when the main iteration ends and true until the user's sensitive review answers; cleared under the runThread lock
	private boolean paused;
	private IRuntimeContext runtime;
	private IRunSetupDAO runSetupDAO;
	private IMainRunDAO mainRunDAO;
	private IShutDownQueryDAO shutDownQueryDAO;
	private ISensitiveRunDAO sensitiveRunDAO;
	private ISensitiveDataDAO sensitiveDataDAO;
	private ISensitiveDataModel sensitiveDataModel;
	private ICompleteQueryDataDAO completeQueryDataDAO;
	private IServerDateDAO serverDateDAO;
	private IDaoRegistry daoRegistry;
	private Date startDate=new Date();
	
	
	
	public void setQuery(IQuery query)
	    {
		this.query = query;
	    }
	
	public int getRowCount()
	    {
		return rowCount;
	    }
	

	public int getScreenedCount()
	    {
		return screenedCount;
	    }
	
	
	public int getPatientCount()
	    {
		return patientCount;
	    }


	public boolean isRunning()
		{
		return (runThread != null && runThread.isAlive());
		}
	
	public void runQuery()
	    {
		// Counts and state are reset on every call, and each call starts a fresh thread.
		this.patientCount = 0;
		this.rowCount = 0;
		this.screenedCount = 0;
		this.exception = null;
		this.runEvent = 0;

		
		this.runThread = new Thread(new Runnable()
		    {
			public void run()
			    {
				try
				    {
					// Lookup happens once per instance. When it fails, event 4 has already been
					// fired.
					if(!setupDAOs()) return;
					startDate=serverDateDAO.getDate();
					runSetupDAO.setQuery(query);
					mainRunDAO.setInitialIterator(runSetupDAO.getIterator());
					
					
					runIterations(mainRunDAO);
					synchronized(runThread) {paused=true;}

					if(runEvent!=5)
					    {
						// If it is not the normal ending event, exit
						// with that event.  Typical other exit events
						// are if there is an exception or if the
						// process is cancelled.
						fireAction(runEvent);
						return;
					    }
					
					// Run through the list of patients that need
					//  to be checked for sensitivity
					if(sensitiveDataDAO.getSize()>0)
					    {
						// Listeners read this model through getSensitiveDataModel while the run is
						// paused.
						sensitiveDataModel=new SensitiveDataModel(runtime, sensitiveDataDAO);
						// Cleared unless a request already came, so the value left after waking shows
						// the user's choice: 0 from resumeFromPause, 5 from stopQuery, 6 from clear.
						synchronized(runThread) {if(paused) runEvent=0;}
						if(runEvent==0)
							fireAction(2);
						// Blocks until startThread clears paused, even if it did so before this wait began.
						synchronized(runThread) {while(paused) runThread.wait();}
						sensitiveDataModel=null;
					    }
					
					// Run the sensitive patients unless they have
					//  been withheld
					if(sensitiveDataDAO.getSize()>0&&runEvent==0)
					    {
						// Add these sensitive reports to the
						//  same central data model as the normal 
						//  data.
						sensitiveRunDAO.setInitialIterator("");
						runIterations(sensitiveRunDAO);
					    }
					// A run that was never stopped, cleared or limited is reported as finished.
					if(runEvent==0)
						runEvent=5;
					fireAction(runEvent);
				    }
				catch (Exception e)
					{
					// Any failure ends the run as event 4. The cause is kept for getException.
					exception = new ExecutionException(e);
					fireAction(4);
					return;
				    }
			    }

		    }, "Run_Query");

		runThread.start();
	    }
	
	
	private boolean setupDAOs()
	    {
		// DAOs are only fetched on the first run, so completeQueryDataDAO.setQuery is only called
		// then.
		if(this.daoRegistry==null)
		    {
			// Set up the dao objects 
			try
			    {
				this.daoRegistry= (IDaoRegistry) runtime.getPluginInstance("gov.va.med.hds.cd.daoregistry");
				runSetupDAO=(IRunSetupDAO)daoRegistry.getDAO(IRunSetupDAO.class.getName());
				mainRunDAO=(IMainRunDAO)daoRegistry.getDAO(IMainRunDAO.class.getName());

				sensitiveDataDAO=(ISensitiveDataDAO)daoRegistry.getDAO(ISensitiveDataDAO.class.getName());
				
				sensitiveRunDAO=(ISensitiveRunDAO)daoRegistry.getDAO(ISensitiveRunDAO.class.getName());

				completeQueryDataDAO = (ICompleteQueryDataDAO)daoRegistry.getDAO(ICompleteQueryDataDAO.class.getName());
				
				completeQueryDataDAO.setQuery(query);
				
				shutDownQueryDAO = (IShutDownQueryDAO)daoRegistry.getDAO(IShutDownQueryDAO.class.getName());

				serverDateDAO = (IServerDateDAO)daoRegistry.getDAO(IServerDateDAO.class.getName());
				
			    }
			catch (Exception e)
				{
				this.exception = new ExecutionException("Error setting up the data access objects to run query.",e);
				fireAction(4);
				return false;
			    }		
		    }
		return true;
	    }

	
	public void stopQuery()
		{
		// Ends the iteration loop after its current step. When the run is paused, this also skips
		// the sensitive run.
		synchronized(runThread)
			{
			this.runEvent = 5;
			startThread();
			}
		}
	
	
	/**
	 * Requires runQuery to have been called. Synchronizing on a null runThread throws
	 * NullPointerException.
	 */
	private void startThread()
		{
		synchronized(runThread)
			{
			paused=false;
			runThread.notify();
		    }
		}
	
	
	public ExecutionException  getException()
		{
		return exception;
		}
	
	
	/**
	 * Listeners are called on the calling thread, usually Run_Query.
	 */
	protected void fireAction(int eventID)
		{
		if(this.listenerList.getListenerCount()>0)
			{
			// There is at least one run listener registered
			IRunEvent event = new RunEvent(this, eventID);
			// Call all the run listeners
			IRunListener[] listeners = (IRunListener[])listenerList.getListeners(IRunListener.class);
			for (int i=0; i< listeners.length; i++) 
				{
				listeners[i].runEventRaised(event);
			    }
		    }
	    }
	
	
	
	/**
	 * Loops until runEvent is non-zero. Checking for a finished report first means an empty report
	 * runs no iteration. Example: with maxRows 100, reaching 101 rows sets event 3.
	 */
	private void runIterations(IRunDAO runDAO) throws QueryDAOException
	    {
		if(runDAO.isReportFinished())
			this.runEvent=5;
		
		// Loop through all iterations of this stage
		while(runEvent==0)
		    {
			runDAO.getNextIteration();
			// Each iteration counts as either a selected patient or a screened one.
			if(runDAO.isPatientSelected())
				this.patientCount++;
			else
				this.screenedCount++;
			this.rowCount += runDAO.getSize();
			if(rowCount>maxRows)
				this.runEvent=3;
			if(runDAO.isReportFinished())
				this.runEvent=5;
		    }
	    }
	
	
	
	public void setMaxRows(int maxRows)
		{
		this.maxRows=maxRows;
		}
	
	

	public void addRunListener(IRunListener listener)
		{
		this.listenerList.add(IRunListener.class,listener);
		}
	
	public void removeRunListener(IRunListener listener)
		{
		this.listenerList.remove(IRunListener.class,listener);
		}

	
	public void resumeFromPause()
		{
		startThread();
		}


	public void setRuntime(IRuntimeContext runtime)
		{
		this.runtime = runtime;
		}


	public ICompleteQueryDataDAO getCompleteQueryDataDAO()
		{
		return completeQueryDataDAO;
		}


	public ISensitiveDataModel getSensitiveDataModel()
		{
		return sensitiveDataModel;
		}

	
	public Date getStartDate()
		{
		return this.startDate;
		}


	public void clear()
		{
		// Wakes a paused run so it can exit, then spins until the thread has ended.
		synchronized(runThread)
			{
			this.runEvent = 6;
			startThread();
			}
		while(runThread!=null&&runThread.isAlive())
			{
			// Stay in an endless loop until the thread is finished.
			//  We want to get the application to a quiet state
			//  when returning.
			}		
		// Null when DAO setup never ran.
		if(this.shutDownQueryDAO!=null)
			{
			// This command is to indicate to the sever that 
			// it can be finished with the data.
			try
				{
				shutDownQueryDAO.getResult();
			    }
			catch (QueryDAOException e)
				{
				this.runtime.getLogger(this.getClass()).error("Error shutting down/clearing query on the server.", e);
			    }
		    }
			
	    }
	
	
    }
