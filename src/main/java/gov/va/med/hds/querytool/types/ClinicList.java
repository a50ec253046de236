package gov.va.med.hds.querytool.types;

/**
 * Provides an empty display for the clinic editor
 */
public class ClinicList extends AbstractType {

     /**
     * Uses a default display prompt for a clinic.
     * 
     */
     public String getEmptyDisplayText() {
          // Becomes the default display text when the value is constructed.
          return "< select a clinic >";
     }
}
