package gov.va.med.hds.task.data.internal;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.util.dao.IServerDateDAO;

import java.util.Date;

/**
 * Provides the current date/time as seen by M, using an
 * <code>IServerDateDAO</code> implementation.
 * If any error occurs, this implementation falls back to the current date/time
 * as seen by the machine that executes this code.
 */
public class MDateProvider extends CurrentDateProvider
{
	IRuntimeContext runtime;
	IServerDateDAO dateDAO;
	
	public MDateProvider(IRuntimeContext runtime)
	{
		this.runtime = runtime;
		// Null means not yet looked up; now() retries the lookup on every call until it succeeds.
		this.dateDAO = null;
	}
	
	private void init()
	{
		try
		{
			// Any failure here, including a missing registry, is only logged and leaves dateDAO
			// null.
			IDaoRegistry daoRegistry = (IDaoRegistry)runtime.getPluginInstance("gov.va.med.hds.cd.daoregistry");
			dateDAO = (IServerDateDAO)daoRegistry.getDAO(IServerDateDAO.class.getName());
		}
		catch (Exception e)
		{
			runtime.getLogger(getClass()).error("Unable to get reference to instance of "+ IServerDateDAO.class.getName(), e);
		}
	}
	
	/**
	 * Returns the current date/time as seen by M, or the 
	 * current date/time as seen by the client if some error occurs.
	 */
	public Date now()
	{
		if (this.dateDAO == null)
		{
			this.init();
		}
		// If init failed, dateDAO is still null and the NullPointerException is caught below, so
		// callers always get a date.
		try
		{
			return dateDAO.getDate();
		}
		catch (Exception e)
		{
			runtime.getLogger(MDateProvider.class).error("Unable to retrieve the current date/time from M; using client date/time", e);
			return new Date();
		}
	}	
}
