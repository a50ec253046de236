package gov.va.med.hds.querytool.dao;

/**
 * Names of consult services by id.
 */
public interface IConsServRefDAO extends INameValuePairDAO
{
}
