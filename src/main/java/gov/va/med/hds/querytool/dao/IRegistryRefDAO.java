package gov.va.med.hds.querytool.dao;

/**
 * The patient registries.
 */
public interface IRegistryRefDAO extends INameValuePairDAO
{
}
