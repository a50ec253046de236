package gov.va.med.hds.dashboard.dao;

import gov.va.med.hds.cd.daoregistry.IDataAccessObject;
import gov.va.med.hds.cd.m.IMumpsListener;
import gov.va.med.hds.dashboard.PatientParseException;
import gov.va.med.hds.dashboard.SensitivePatient;

import java.util.List;
import java.util.Map;

/**
 * This interface defines all of the methods that must be implemented by Patient List DAOs 
 * in DaoRegistry.
 */
public interface IPatientListDAO
extends IDataAccessObject
{
  // registry type mnemonic 
  public static final String ITEM_TYPE_ID = "dashboard.patient";
  
  // patient list type constants
  public static final int PATIENT_LIST_DEFAULT = 0;
  /**
   * List type codes run in sequence from PATIENT_LIST_DEFAULT at 0 with no gaps. How the
   * patientListID given to getDashboardPatientList is read depends on the list type.
   */
  public static final int PATIENT_LIST_PROVIDER = 1;
  /**
   * Each type is identified only by its integer code, so renumbering or reordering these constants
   * changes what an existing code means.
   */
  public static final int PATIENT_LIST_TEAM = 2;
  public static final int PATIENT_LIST_SPECIALITY = 3;
  public static final int PATIENT_LIST_CLINIC = 4;
  public static final int PATIENT_LIST_WARD = 5;
  /**
   * REGISTRY is the highest code at 6, and PATIENT_LIST_MAX sits one above it at 7, so it can
   * serve as a count or exclusive bound. A new type would take 7, with MAX raised to 8.
   */
  public static final int PATIENT_LIST_REGISTRY = 6;
  // keep the max and update after changes
  public static final int PATIENT_LIST_MAX = 7;

  /**
   * Returns the source of the default patient list.
   * @return String identifying the default patient list source
   */
  public String getDefaultPatientListSource();

  /***************************************************************************************************
   * Populates the dashboard grid with a list of patients
   * @param patientListID A string that points a list of patients, the contents of which depend on
   * the patient list type.
   * @param results Result vector that is filled with the specified patients and their basic 
   * information.
   * @param listener The callback handler for the MUMPS code.
   ***************************************************************************************************/
  public void getDashboardPatientList(Object patientListID, List results, IMumpsListener listener);
  
  /**
   * Retrieves basic patient demographics used upon a patient being selected in the HDS table.
   * @param patientID ID of patient whose demographics will be returned
   * @return the demographic data
   */
  public Object getPatientDemographics(Object patientID);
  
  /**
   * Retrieves the Sensitive Status of the selected patient.
   * 
   * @param patientID Values identifying the desired patient. The particular identifier depends on
   *                  the facility.
   * @return the sensitive status of the patient.
   * @throws SensitivePatient if patient qualifies as sensitive.
   */
  public boolean getSensitivePatient(Object patientID) throws SensitivePatient;

  /**
   * Logs access to a sensitive patient.
   * @param patient the sensitive patient.
   */
  public void logSensitivePatient(Object patient);
  
  /**
   * Parses a list of patients.
   * @param strPatientList the patient list to be parsed.
   * @return a list of patients in the fomat supported by the dashboard table model
   * @throws PatientParseException whenever the patient list cannot be parsed.
   */
  public List parsePatientList(Object strPatientList) throws PatientParseException;

  /**
   * Returns existing PRF's for patient
   * @param patient selected patient
   * @return PRF's (in rows, by prf flag)
   */
  public Map getPatientPRF(Object patient);

  /**
   * Retrieves a list of all errors currently in the Data Access Object
   * @return list of error response strings
   */
  public List getErrorStrings();
}
