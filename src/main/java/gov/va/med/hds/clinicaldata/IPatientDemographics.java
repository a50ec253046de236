package gov.va.med.hds.clinicaldata;

/**
 * The demographics of a patient, as display strings.
 */
public interface IPatientDemographics
{
    /** @return the patient id */
    String getPatientId();

    /** @return the patient name */
    String getPatientName();

    /** @return the social security number */
    String getSsn();

    /** @return the date of birth as dd MMM yyyy */
    String getDob();

    /** @return the age in whole years */
    String getAge();
}
