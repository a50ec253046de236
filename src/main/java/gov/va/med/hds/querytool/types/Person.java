package gov.va.med.hds.querytool.types;

/**
 * Default implementation of a Person data type.
 */
public class Person extends AbstractType {

     /**
     * Uses a default display prompt for a 
     * person.
     * 
     */
     public String getEmptyDisplayText() {
          // Becomes the default display text when the value is constructed.
          return " < select a clinician > ";
     }
}
