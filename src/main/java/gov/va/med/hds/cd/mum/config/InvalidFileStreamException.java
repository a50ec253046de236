package gov.va.med.hds.cd.mum.config;

import gov.va.med.hds.cd.mum.boot.MUMException;

/**
 * Exception to be thrown when an invalid jar or zip file is
 * being loaded.
 */
public class InvalidFileStreamException extends MUMException {

  /**
   * The constructors mirror the message and cause forms of MUMException.
   */
  public InvalidFileStreamException() {}

  public InvalidFileStreamException(String s) {super(s);}

  public InvalidFileStreamException(String s, Throwable cause) {
    super(s,cause);
  }

  public InvalidFileStreamException(Throwable cause) {super(cause);}

}//end class InvalidFileStreamException
