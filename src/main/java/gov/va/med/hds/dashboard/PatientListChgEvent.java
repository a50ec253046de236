package gov.va.med.hds.dashboard;

import java.util.EventObject;
import java.util.List;

/**
 * Carries the patient list that was added or removed.
 */
public class PatientListChgEvent extends EventObject {
  
  private PatientList pList;
  private String name;
  private List ids;
  
  public PatientListChgEvent(Object source, PatientList patientList) {    
    super(source);
    pList = patientList;
  }
  
//  Return the patient list that was removed or added.
  public PatientList getPatientList() {
    return pList;
  }

}
