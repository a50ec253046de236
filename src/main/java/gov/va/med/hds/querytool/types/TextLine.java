package gov.va.med.hds.querytool.types;

/**
 * Default implementation of a text field.
 *
 */
public class TextLine extends AbstractType {

     /**
     * Uses a default display prompt for a text entry.
     * 
     */
     public String getEmptyDisplayText() {
          // Becomes the default display text when the value is constructed.
          return " < enter text > ";
     }
}
