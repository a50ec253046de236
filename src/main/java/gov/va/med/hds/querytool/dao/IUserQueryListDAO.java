package gov.va.med.hds.querytool.dao;

/**
 * Reads the user's own queries.
 */
public interface IUserQueryListDAO extends IQueryListDAO
{
}
