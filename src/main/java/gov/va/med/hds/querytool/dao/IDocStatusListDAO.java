package gov.va.med.hds.querytool.dao;

/**
 * The document statuses.
 */
public interface IDocStatusListDAO extends INameValuePairDAO
{
}
