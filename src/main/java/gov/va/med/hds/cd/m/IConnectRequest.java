package gov.va.med.hds.cd.m;

/**
 * IConnectRequest is a decorator for a connect request.
 * This interface holds just the time out limit.
 */
public interface IConnectRequest {

	/**
	 * Gets the time limit for the connection request.
	 * @return The time to wait for the connection.
	 */
	public int getTimeLimit();

}
