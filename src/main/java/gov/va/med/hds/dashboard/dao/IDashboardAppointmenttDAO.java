package gov.va.med.hds.dashboard.dao;

/**
 * This interface defines all of the methods that must be implemented by Appointment DAOs.
 */
public interface IDashboardAppointmenttDAO
extends IDashboardItemDAO
{
  // registry type mnemonic 
  public static final String ITEM_TYPE_ID = "dashboard.appointment";
}
