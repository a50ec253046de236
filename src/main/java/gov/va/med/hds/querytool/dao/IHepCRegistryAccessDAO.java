package gov.va.med.hds.querytool.dao;

/**
 * Tells whether the user may use the Hepatitis C registry.
 */
public interface IHepCRegistryAccessDAO extends IBooleanDAO
{
  /**
   * Returns true when the user holds the Hepatitis C registry key.
   * @throws QueryDAOException when the server call fails
   */
  boolean getResult() throws QueryDAOException;
}
