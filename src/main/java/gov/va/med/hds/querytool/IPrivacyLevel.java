package gov.va.med.hds.querytool;

/**
 * The privacy level of a sensitive patient.
 */
public interface IPrivacyLevel
{
}
