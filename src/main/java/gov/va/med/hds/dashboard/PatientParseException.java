/*
 * Checked exception for failures while parsing patient data, with the four usual message and cause
 * constructors.
 */
package gov.va.med.hds.dashboard;

public class PatientParseException extends Exception {
   public PatientParseException() {
      super();
   }
   public PatientParseException(String message) {
      super(message);
   }
   public PatientParseException(Throwable cause) {
      super(cause);
   }
   public PatientParseException(String message,Throwable cause) {
      super(message,cause);
   }
}
