/*
 * Gives the prompt shown while no orderable items are selected.
 */
package gov.va.med.hds.querytool.types;

public class OrderableItem extends AbstractType {

     public String getEmptyDisplayText() {
          return "< select orderable items > ";
     }
}
