package gov.va.med.hds.querytool.dao;

/**
 * A query tool DAO call failed.
 */
public class QueryDAOException extends Exception
{
  /**
   * Makes the exception without a message.
   */
  public QueryDAOException()
  {
    super();
  }

  /**
   * Makes the exception with a message.
   */
  public QueryDAOException(String message)
  {
    super(message);
  }

  /**
   * Makes the exception with its cause.
   */
  public QueryDAOException(Throwable cause)
  {
    super(cause);
  }

  /**
   * Makes the exception with a message and its cause.
   */
  public QueryDAOException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
