package gov.va.med.hds.querytool.dao;

/**
 * Iterates the main run of a query over the patients.
 */
public interface IMainRunDAO extends IRunDAO
{
}
