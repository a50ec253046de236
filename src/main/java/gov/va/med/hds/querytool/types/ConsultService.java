package gov.va.med.hds.querytool.types;

/** 
 * Provides an empty display for the consult service editor.
 */
public class ConsultService extends AbstractType {

     public String getEmptyDisplayText() {
          // The padding spaces stay in the full display text beside the separator.
          return " < Select a consult service > ";
     }

}
