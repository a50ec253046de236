package gov.va.med.hds.querytool;

import gov.va.med.hds.cd.runtime.IRuntimeContext;

import javax.swing.text.Document;

/**
 * The sensitive patients found by a run and the warning message for one of them.
 */
public interface ISensitiveDataModel
{
  /**
   * Returns the sensitive pt list.
   */
  ISensitiveList getSensitivePtList();

  /**
   * Sets the sensitive message patient.
   */
  void setSensitiveMessagePatient(ISensitiveListItem item) throws SensitivePatientException;

  /**
   * Sets the runtime.
   */
  void setRuntime(IRuntimeContext runtime);

  /**
   * Returns the sensitive message model.
   */
  Document getSensitiveMessageModel();

  /**
   * Removes a patient's sensitive record.
   */
  void remove(Object patientKey) throws SensitivePatientException;
}
