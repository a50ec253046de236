package gov.va.med.hds.querytool.dao;

/**
 * Reads the text of a document row.
 */
public interface IDocDetailDAO extends IDetailDAO
{
}
