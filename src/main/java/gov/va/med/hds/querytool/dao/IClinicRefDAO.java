package gov.va.med.hds.querytool.dao;

/**
 * Names of clinics by id.
 */
public interface IClinicRefDAO extends INameValuePairDAO
{
}
