package gov.va.med.hds.querytool.types;

/**
 * Provides an empty display for the document class editor
 */
public class DocumentClass extends AbstractType {
    
     public String getEmptyDisplayText() {
          // The padding spaces stay in the full display text beside the separator.
          return " < select a document class > ";
     }
}
