package gov.va.med.hds.querytool.dao;

/**
 * The criteria of a query could not be read.
 */
public class ConstraintDAOException extends Exception
{
  /**
   * Makes the exception without a message.
   */
  public ConstraintDAOException()
  {
    super();
  }

  /**
   * Makes the exception with a message.
   */
  public ConstraintDAOException(String message)
  {
    super(message);
  }

  /**
   * Makes the exception with its cause.
   */
  public ConstraintDAOException(Throwable cause)
  {
    super(cause);
  }

  /**
   * Makes the exception with a message and its cause.
   */
  public ConstraintDAOException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
