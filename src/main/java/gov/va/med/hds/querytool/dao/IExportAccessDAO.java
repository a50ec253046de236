package gov.va.med.hds.querytool.dao;

/**
 * Tells whether the user may print and export results.
 */
public interface IExportAccessDAO extends IBooleanDAO
{
  /**
   * Returns true when the user holds the export key.
   * @throws QueryDAOException when the server call fails
   */
  boolean getResult() throws QueryDAOException;
}
