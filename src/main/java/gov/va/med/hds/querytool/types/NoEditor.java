package gov.va.med.hds.querytool.types;

/**
 * NoEditor is a default implementation of a value
 * that has no editor.
 * 
 */
public class NoEditor extends AbstractType {

     public NoEditor() {
          super();
          // Read-only from construction. The empty prompt leaves the full text as just the display
          // text.
          super.setIsReadOnly(true);
     }
     
     public NoEditor(String id) {
          super(id);
          super.setIsReadOnly(true);
     }
     
     public String getEmptyDisplayText() {
          return "";
     }
}
