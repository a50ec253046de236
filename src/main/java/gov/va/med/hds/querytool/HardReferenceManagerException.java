package gov.va.med.hds.querytool;

/**
 * An item could not be added to or removed from the hard reference manager.
 */
public class HardReferenceManagerException extends Exception
{
  /**
   * Makes the exception without a message.
   */
  public HardReferenceManagerException()
  {
    super();
  }

  /**
   * Makes the exception with a message.
   */
  public HardReferenceManagerException(String message)
  {
    super(message);
  }

  /**
   * Makes the exception with its cause.
   */
  public HardReferenceManagerException(Throwable cause)
  {
    super(cause);
  }

  /**
   * Makes the exception with a message and its cause.
   */
  public HardReferenceManagerException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
