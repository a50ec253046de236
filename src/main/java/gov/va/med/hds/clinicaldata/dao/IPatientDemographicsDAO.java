package gov.va.med.hds.clinicaldata.dao;

import gov.va.med.hds.cd.daoregistry.IDataAccessObject;
import gov.va.med.hds.clinicaldata.IPatientDemographics;

/**
 * Makes patient demographics from the text the server gives for a patient.
 */
public interface IPatientDemographicsDAO extends IDataAccessObject
{
    /**
     * @param text the patient text
     * @return the patient's demographics
     * @throws Exception the text holds no patient
     */
    IPatientDemographics createPatient(String text) throws Exception;
}
