package gov.va.med.hds.querytool.ui;

/**
 * The chosen file cannot be written.
 */
public class CantWriteFileException extends Exception
{
  /**
   * Makes the exception without a message.
   */
  public CantWriteFileException()
  {
    super();
  }

  /**
   * Makes the exception with a message.
   */
  public CantWriteFileException(String message)
  {
    super(message);
  }

  /**
   * Makes the exception with its cause.
   */
  public CantWriteFileException(Throwable cause)
  {
    super(cause);
  }

  /**
   * Makes the exception with a message and its cause.
   */
  public CantWriteFileException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
