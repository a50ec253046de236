/*
 * Gives the prompt this value's editor shows while nothing is selected.
 */
package gov.va.med.hds.querytool.types;

public class OrderStatus extends AbstractType {

     public String getEmptyDisplayText() {
          return " < select a consult status > ";
     }
}
