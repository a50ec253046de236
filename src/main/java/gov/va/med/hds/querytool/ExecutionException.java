package gov.va.med.hds.querytool;

/**
 * A query run failed.
 */
public class ExecutionException extends Exception
{
  /**
   * Makes the exception without a message.
   */
  public ExecutionException()
  {
    super();
  }

  /**
   * Makes the exception with a message.
   */
  public ExecutionException(String message)
  {
    super(message);
  }

  /**
   * Makes the exception with its cause.
   */
  public ExecutionException(Throwable cause)
  {
    super(cause);
  }

  /**
   * Makes the exception with a message and its cause.
   */
  public ExecutionException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
