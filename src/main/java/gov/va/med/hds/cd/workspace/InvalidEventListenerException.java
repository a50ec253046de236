/*
 * Checked exception declared by IMulticaster.addListener and passed on unchanged by
 * EventRegistrar.connectListeners; each constructor only forwards its arguments to Exception.
 */
package gov.va.med.hds.cd.workspace;

public class InvalidEventListenerException extends Exception
{

  public InvalidEventListenerException()
  {
    super();
  }

  /**
   * @param message
   */
  public InvalidEventListenerException(String message)
  {
    super(message);
  }

  /**
   * @param message
   * @param cause
   */
  public InvalidEventListenerException(String message, Throwable cause)
  {
    super(message, cause);
  }

  /**
   * @param cause
   */
  public InvalidEventListenerException(Throwable cause)
  {
    super(cause);
  }

}
