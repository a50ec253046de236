package gov.va.med.hds.querytool.types;

/**
 * Provides an empty display for the consult procedure display.
 */
public class Procedure extends AbstractType {
    
     /**
     * Uses a default display prompt for a procedure.
     * 
     */
     public String getEmptyDisplayText() {
          // Becomes the default display text when the value is constructed.
          return " < enter a procedure > ";
     }
}
