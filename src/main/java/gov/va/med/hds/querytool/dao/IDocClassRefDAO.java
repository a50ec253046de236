package gov.va.med.hds.querytool.dao;

/**
 * The document classes.
 */
public interface IDocClassRefDAO extends INameValuePairDAO
{
}
