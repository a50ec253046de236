/*
 * Checked exception declared by IMulticaster.addSource and passed on unchanged by
 * EventRegistrar.connectSources; each constructor only forwards its arguments to Exception.
 */
package gov.va.med.hds.cd.workspace;

public class InvalidEventSourceException extends Exception
{

  public InvalidEventSourceException()
  {
    super();
  }

  /**
   * @param message
   */
  public InvalidEventSourceException(String message)
  {
    super(message);
  }

  /**
   * @param message
   * @param cause
   */
  public InvalidEventSourceException(String message, Throwable cause)
  {
    super(message, cause);
  }

  /**
   * @param cause
   */
  public InvalidEventSourceException(Throwable cause)
  {
    super(cause);
  }

}
