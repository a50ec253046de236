package gov.va.med.hds.dashboard.dao;

import gov.va.med.hds.dashboard.items.IDashboardPatient;

import java.util.List;

/**
 * This interface defines all of the methods that must be implemented by Notification DAOs 
 * in DaoRegistry
 */
public interface IDashboardNotificationsDAO
extends IDashboardItemDAO
{
  // registry type mnemonic
  public static final String ITEM_TYPE_ID = "dashboard.notification";

  /**
   * Retrieves list of Notifications for a given patient.
   * @param patient IDashboardPatient object.
   * @return List of IDashboardItem objects.
   */
  public List getNotifications(IDashboardPatient patient);
}
