package gov.va.med.hds.task.data.internal;

import java.util.Date;

/**
 * Provides the current date/time as seen by the local machine.
 */
public class CurrentDateProvider 
{
	/**
	 * Returns the current date/time.
	 */
	public Date now()
	{
		// Local machine clock; MDateProvider falls back to this on errors.
		return new Date();
	}
}
