package gov.va.med.hds.util;

/**
 * <p>Title: IDisposable.java</p>
 * <p>Description: Defines a contract for implementers of this interface
 * to expose a dispose method to release resources that were
 * created on their behalf.</p>
 */
public interface IDisposable
{
	/**
	 * Failure to release resources is reported as DisposeException.
	 */
	void dispose() throws DisposeException;
}
