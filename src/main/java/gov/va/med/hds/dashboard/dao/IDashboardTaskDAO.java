package gov.va.med.hds.dashboard.dao;

/**
 * This interface defines all of the methods that must be implemented by Task DAOs in DaoRegistry.
 */
public interface IDashboardTaskDAO
extends IDashboardItemDAO
{
  // registry type mnemonic
  public static final String ITEM_TYPE_ID = "dashboard.task";
  
  /**
   * Task prefix string for task items; the trailing colon is part of the value.
   */
  public static final String prefix = "TSK:";
}
