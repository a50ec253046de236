package gov.va.med.hds.querytool;

import gov.va.med.hds.clinicaldata.IPatientDemographics;

import java.util.EventListener;

/**
 * Receives the demographics of a report row's patient when they arrive.
 */
public interface IPatDetailReceivable extends EventListener
{
  /**
   * Hands over the patient.
   */
  void setPatient(IPatientDemographics patient);
}
