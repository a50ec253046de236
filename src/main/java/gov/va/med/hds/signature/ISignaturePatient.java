package gov.va.med.hds.signature;

import gov.va.med.hds.clinicaldata.ui.PatientLine;

/**
 * The patient a signable item belongs to.
 */
public interface ISignaturePatient
{
    /**
     * @return the patient identifier
     */
    public Object getPatientId();

    /**
     * @return the patient header line
     */
    public PatientLine getPatientLine();
}
