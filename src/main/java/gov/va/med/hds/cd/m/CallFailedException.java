package gov.va.med.hds.cd.m;

/**
 * Reports to a listener that an RPC call failed.
 */
public class CallFailedException
	extends MumpsException
{
	/**
	 * Creates the exception without a message.
	 */
	public CallFailedException()
	{
		super();
	}
}
