package gov.va.med.hds.cd.m.internal;

/**
 * Exception to indicate a specific failure during
 * the Processor Connect Initialization.
 *
 */
public class CallQueueProcessConnectInitException extends Exception {

  /**
   * Creates a new instance of <code>CallQueueProcessConnectInitException</code> without detail message.
   */
  public CallQueueProcessConnectInitException() {
  }


  /**
   * Constructs an instance of <code>CallQueueProcessConnectInitException</code> with the specified detail message.
   * @param msg the detail message.
   */
  public CallQueueProcessConnectInitException(String msg) {
    // Thrown from processConnectInit. The processor thread prints it and still services calls, so
    // this exception does not stop the queue.
    super(msg);
  }

  /**
   * Constructs an instance of <code>CallQueueProcessConnectInitException</code> with the specified detail message
   * and cause.
   * @param msg the detail message.
   * @param cause the exception that caused this exception.
   */
  public CallQueueProcessConnectInitException(String msg, Throwable cause) {
    // Keep the cause so that the printed stack trace shows the underlying failure.
    super(msg, cause);
  }

  /**
   * Constructs an instance of <code>CallQueueProcessConnectInitException</code> with the specified cause.
   * @param cause the exception that caused this exception.
   */
  public CallQueueProcessConnectInitException(Throwable cause) {
    super(cause);
  }
}
