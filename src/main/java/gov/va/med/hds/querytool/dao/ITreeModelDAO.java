package gov.va.med.hds.querytool.dao;

import gov.va.med.hds.cd.daoregistry.IDataAccessObject;

import javax.swing.tree.TreeModel;

/**
 * Reads a tree from the server.
 */
public interface ITreeModelDAO extends IDataAccessObject
{
  /**
   * Returns the tree.
   */
  TreeModel getTree() throws QueryDAOException;
}
