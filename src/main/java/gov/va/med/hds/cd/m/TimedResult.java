package gov.va.med.hds.cd.m;

/**
 * This timed result holds results and execution time.
 */
public class TimedResult
{
	public String result;		// Result
	/**
	 * Public, mutable fields; the constructor stores both values unchecked.
	 */
	public long elapsedTime;
	
	public TimedResult( String result, long elapsedTime )
	{
		this.result = result;
		this.elapsedTime = elapsedTime;
	}
} // end class
