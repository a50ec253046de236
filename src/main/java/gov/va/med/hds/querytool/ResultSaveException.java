package gov.va.med.hds.querytool;

/**
 * The report results could not be saved to a file.
 */
public class ResultSaveException extends Exception
{
  /**
   * Makes the exception without a message.
   */
  public ResultSaveException()
  {
    super();
  }

  /**
   * Makes the exception with a message.
   */
  public ResultSaveException(String message)
  {
    super(message);
  }

  /**
   * Makes the exception with its cause.
   */
  public ResultSaveException(Throwable cause)
  {
    super(cause);
  }

  /**
   * Makes the exception with a message and its cause.
   */
  public ResultSaveException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
