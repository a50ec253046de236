package gov.va.med.hds.querytool.types;

/**
 * Provides the empty display text for a display group search
 * value.
 */
public class DisplayGroup extends AbstractType {

     /**
     * Uses a default display prompt for a display group.
     * 
     */
     public String getEmptyDisplayText() {
          // The padding spaces stay in the full display text beside the separator.
          return " < select a display group > ";
     }
}
