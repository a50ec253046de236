package gov.va.med.hds.querytool.dao;

/**
 * The wards.
 */
public interface IWardRefDAO extends INameValuePairDAO
{
}
