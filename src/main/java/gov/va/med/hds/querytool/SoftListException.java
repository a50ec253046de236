package gov.va.med.hds.querytool;

/**
 * A soft list item could not be loaded.
 */
public class SoftListException extends Exception
{
  /**
   * Makes the exception without a message.
   */
  public SoftListException()
  {
    super();
  }

  /**
   * Makes the exception with a message.
   */
  public SoftListException(String message)
  {
    super(message);
  }

  /**
   * Makes the exception with its cause.
   */
  public SoftListException(Throwable cause)
  {
    super(cause);
  }

  /**
   * Makes the exception with a message and its cause.
   */
  public SoftListException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
