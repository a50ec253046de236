/*
 * Implementations decide how a tree's DAO is obtained from the runtime context and DAO registry
 * they are given.
 */
package gov.va.med.hds.querytool.ui.types;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.querytool.dao.ITreeModelDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;

/**
 * Finds the DAO that reads a tree.
 */
public interface ITreeModelDAOFactory
{
  /**
   * Failures are declared as the checked QueryDAOException, so every caller must catch or rethrow
   * it.
   */
  ITreeModelDAO getTreeModelDAO(IRuntimeContext runtime, IDaoRegistry daoRegistry) throws QueryDAOException;
}
