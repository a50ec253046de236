package gov.va.med.hds.querytool.dao;

/**
 * The treating specialties.
 */
public interface ISpecialtyRefDAO extends INameValuePairDAO
{
}
