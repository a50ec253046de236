package gov.va.med.hds.querytool.types;

/**
 *  Default implementation of a patient selection value
 */
public class PatientSelection extends AbstractType {

     /**
     * Uses a default display prompt for a patient list.
     * 
     */
     public String getEmptyDisplayText() {
          // Becomes the default display text when the value is constructed.
          return " < select patient list > ";
     }
}
