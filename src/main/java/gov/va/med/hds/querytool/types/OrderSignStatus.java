/*
 * Gives the prompt shown while no order signature status is selected.
 */
package gov.va.med.hds.querytool.types;

public class OrderSignStatus extends AbstractType {

     public String getEmptyDisplayText() {
          return " < select an order signature status > ";
     }

}
