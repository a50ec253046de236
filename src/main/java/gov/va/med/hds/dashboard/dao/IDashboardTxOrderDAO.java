package gov.va.med.hds.dashboard.dao;

import gov.va.med.hds.signature.dao.ISignatureDAO;

/**
 * This interface defines all of the methods that must be implemented by transcribed order DAOs.
 */
public interface IDashboardTxOrderDAO
extends IDashboardItemDAO, ISignatureDAO
{
  // registry type mnemonic 
  public static final String ITEM_TYPE_ID = "dashboard.txorder";
}
