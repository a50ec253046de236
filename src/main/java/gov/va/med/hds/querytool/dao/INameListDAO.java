package gov.va.med.hds.querytool.dao;

/**
 * Names of persons by id.
 */
public interface INameListDAO extends INameValuePairDAO
{
}
