package gov.va.med.hds.dashboard;

import java.util.EventListener;

/**
 * Notified when a patient list is added to or deleted from the available lists.
 */
public interface IPatientListChgListener extends EventListener {
  
//  Triggered when a patient list is added
  public void patientListAdded(PatientListChgEvent event);
  
//  Triggered when a patient list is deleted
  public void patientListDeleted(PatientListChgEvent event);

}
