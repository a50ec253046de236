package gov.va.med.hds.dashboard.dao;

/**
 * This interface defines all of the methods that must be implemented by Event DAOs.
 */
public interface IDashboardEventsDAO
extends IDashboardItemDAO
{
  // registry type mnemonic 
  public static final String ITEM_TYPE_ID = "dashboard.events";
}
