package gov.va.med.hds.querytool.types;

/**
 * Provides an empty display for the document status editor.
 */
public class DocumentStatus extends AbstractType {
    
     /**
     * Uses a default display prompt for a document status.
     * 
     */
     public String getEmptyDisplayText() {
          // The padding spaces stay in the full display text beside the separator.
          return " < select a document status > ";
     }
}
