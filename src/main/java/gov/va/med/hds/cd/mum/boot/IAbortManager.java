package gov.va.med.hds.cd.mum.boot;

/**
 * Ends a start that failed.
 */
public interface IAbortManager
{
	/**
	 * @param e the failure
	 * @param warnUser whether to tell the user before ending
	 */
	void abort(Throwable e, boolean warnUser);
}
