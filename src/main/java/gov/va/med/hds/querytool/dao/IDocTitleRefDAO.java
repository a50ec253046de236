package gov.va.med.hds.querytool.dao;

/**
 * Names of document titles by id.
 */
public interface IDocTitleRefDAO extends INameValuePairDAO
{
}
