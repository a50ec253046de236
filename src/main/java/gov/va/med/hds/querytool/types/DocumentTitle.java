package gov.va.med.hds.querytool.types;

/**
 * Provides an empty display for the document title editor.
 */
public class DocumentTitle extends AbstractType {
    
     /**
     * Uses a default display prompt for a document title.
     * 
     */
     public String getEmptyDisplayText() {
          // The padding spaces stay in the full display text beside the separator.
          return " < select title > ";
     }
}
