package gov.va.med.hds.querytool.ui;

/**
 * An editor factory could not be found or made.
 */
public class FactoryException extends Exception
{
  /**
   * Makes the exception without a message.
   */
  public FactoryException()
  {
    super();
  }

  /**
   * Makes the exception with a message.
   */
  public FactoryException(String message)
  {
    super(message);
  }

  /**
   * Makes the exception with its cause.
   */
  public FactoryException(Throwable cause)
  {
    super(cause);
  }

  /**
   * Makes the exception with a message and its cause.
   */
  public FactoryException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
