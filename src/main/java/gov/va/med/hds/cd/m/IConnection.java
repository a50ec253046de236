package gov.va.med.hds.cd.m;

import gov.va.med.hds.cd.security.UserCancelledAuthenticationException;
import gov.va.med.hds.util.IDisposable;

/**
 * A connection is used to connect to a MUMPS server.
 * This interface is implemented by specific connection
 * implementations.
 */ 

public interface IConnection
	extends IDisposable
{
	/**
	 * Connect to server.  
	 * 
	 * This method may be called several times (e.g.,
	 * a broker implementation may prompt for the
	 * endpoint).
	 *
	 * @throws ConnectException Connection not established -- there were problems -- connection exception aborted operation
	 */
	void connect()
		throws ConnectException,
			UserCancelledAuthenticationException;
}
