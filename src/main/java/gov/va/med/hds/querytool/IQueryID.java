package gov.va.med.hds.querytool;

/**
 * The unique identifier of a query.
 */
public interface IQueryID extends Comparable
{
}
