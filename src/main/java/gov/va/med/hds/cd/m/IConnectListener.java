package gov.va.med.hds.cd.m;

/**
 * Notify the application about remote facility connections.
 */
public interface IConnectListener {

      /**
	   * Notifies the implementer that connect failed.
	   * @param request	contains the connect request
	   * @param exception	the exception which explains the failure
	   */
	   public void ConnectFailed(IConnectRequest request, Exception exception);
	   
	  /**
	   * Notifies the implementer that connect was successful.
	   * @param request	contains the connect request
	   */
	   public void ConnectSucceeded(IConnectRequest request);

}
