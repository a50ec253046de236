package gov.va.med.hds.querytool;

/**
 * A query list could not be changed.
 */
public class QueryListException extends Exception
{
  /**
   * Makes the exception without a message.
   */
  public QueryListException()
  {
    super();
  }

  /**
   * Makes the exception with a message.
   */
  public QueryListException(String message)
  {
    super(message);
  }

  /**
   * Makes the exception with its cause.
   */
  public QueryListException(Throwable cause)
  {
    super(cause);
  }

  /**
   * Makes the exception with a message and its cause.
   */
  public QueryListException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
