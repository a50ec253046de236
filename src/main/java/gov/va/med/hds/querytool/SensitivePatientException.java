package gov.va.med.hds.querytool;

/**
 * A sensitive patient could not be read or removed.
 */
public class SensitivePatientException extends Exception
{
  /**
   * Makes the exception without a message.
   */
  public SensitivePatientException()
  {
    super();
  }

  /**
   * Makes the exception with a message.
   */
  public SensitivePatientException(String message)
  {
    super(message);
  }

  /**
   * Makes the exception with its cause.
   */
  public SensitivePatientException(Throwable cause)
  {
    super(cause);
  }

  /**
   * Makes the exception with a message and its cause.
   */
  public SensitivePatientException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
