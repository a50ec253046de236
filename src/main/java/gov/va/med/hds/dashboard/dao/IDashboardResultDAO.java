package gov.va.med.hds.dashboard.dao;

/**
 * This interface defines all of the methods that must be implemented by Result DAOs in
 * DaoRegistry.
 */
public interface IDashboardResultDAO
extends IDashboardItemDAO
{
  // registry type mnemonic 
  public static final String ITEM_TYPE_ID = "dashboard.result";
}
