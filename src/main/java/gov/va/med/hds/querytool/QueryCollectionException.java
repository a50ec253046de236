package gov.va.med.hds.querytool;

/**
 * The query collection could not be read or changed.
 */
public class QueryCollectionException extends Exception
{
  /**
   * Makes the exception without a message.
   */
  public QueryCollectionException()
  {
    super();
  }

  /**
   * Makes the exception with a message.
   */
  public QueryCollectionException(String message)
  {
    super(message);
  }

  /**
   * Makes the exception with its cause.
   */
  public QueryCollectionException(Throwable cause)
  {
    super(cause);
  }

  /**
   * Makes the exception with a message and its cause.
   */
  public QueryCollectionException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
