package gov.va.med.hds.querytool.dao;

/**
 * A reference or list DAO could not read its data.
 */
public class QueryDataDAOException extends Exception
{
  /**
   * Makes the exception without a message.
   */
  public QueryDataDAOException()
  {
    super();
  }

  /**
   * Makes the exception with a message.
   */
  public QueryDataDAOException(String message)
  {
    super(message);
  }

  /**
   * Makes the exception with its cause.
   */
  public QueryDataDAOException(Throwable cause)
  {
    super(cause);
  }

  /**
   * Makes the exception with a message and its cause.
   */
  public QueryDataDAOException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
