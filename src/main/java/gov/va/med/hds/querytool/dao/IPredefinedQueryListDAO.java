package gov.va.med.hds.querytool.dao;

/**
 * Reads the predefined queries.
 */
public interface IPredefinedQueryListDAO extends IQueryListDAO
{
}
