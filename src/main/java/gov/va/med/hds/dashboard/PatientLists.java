/*
 * Holds one static, synchronized map from list name to PatientList that PatientList.getPatientList
 * reads and adds to.
 */
package gov.va.med.hds.dashboard;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class PatientLists {
  
  public static Map lists = Collections.synchronizedMap(new HashMap());
  

  /**
   * Constructor for PatientLists.
   */
  public PatientLists() {
    super();
  }

}
