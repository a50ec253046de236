package gov.va.med.hds.querytool.ui.types;

/**
 * A parameter editor could not be made or set up.
 */
public class EditorException extends Exception
{
  /**
   * Makes the exception without a message.
   */
  public EditorException()
  {
    super();
  }

  /**
   * Makes the exception with a message.
   */
  public EditorException(String message)
  {
    super(message);
  }

  /**
   * Makes the exception with its cause.
   */
  public EditorException(Throwable cause)
  {
    super(cause);
  }

  /**
   * Makes the exception with a message and its cause.
   */
  public EditorException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
