package gov.va.med.hds.dashboard.dao;

import gov.va.med.hds.cd.daoregistry.IDataAccessObject;

/**
 * This interface defines all of the methods that must be implemented by 
 * Permissions DAO in DaoRegistry
 */
public interface IDashboardPermissionsDAO
extends IDataAccessObject
{
  /** Assoc array name to check access for */
  public static final String VALIDATE_KEY = "HASKEY";

  /**
   * Returns a boolean indicating if this system will allow the system to operate.
   * @return boolean True if this instance of HDS may access data; false otherwise.
   */
  public boolean isValidKey(String privateKey);
}
