package gov.va.med.hds.querytool;

import gov.va.med.hds.cd.spectrum.checklist.ICheckable;

/**
 * A sensitive patient found by a run: patient id, name and privacy level, checked while the user
 * keeps the patient in the report.
 */
public interface ISensitiveListItem extends ICheckable
{
  /**
   * Returns the patient id.
   */
  Object getPatientID();

  /**
   * Sets the patient id.
   */
  void setPatientID(Object patientID);

  /**
   * Returns the patient name.
   */
  String getName();

  /**
   * Sets the patient name.
   */
  void setName(String name);

  /**
   * Returns the privacy level.
   */
  IPrivacyLevel getPrivacyLevel();

  /**
   * Sets the privacy level.
   */
  void setPrivacyLevel(IPrivacyLevel privacyLevel);
}
