package gov.va.med.hds.querytool;

/**
 * Utilities for queries.
 */
public interface IQueryUtil
{
}
