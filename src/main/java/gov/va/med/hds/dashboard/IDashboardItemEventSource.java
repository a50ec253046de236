package gov.va.med.hds.dashboard;

import gov.va.med.hds.dashboard.items.IDashboardItem;

/**
 * Source of item change events. The event type must be 0 to 4, because it indexes
 * DashItemChangeEvent's description table.
 */
public interface IDashboardItemEventSource
{
    /**
     * Key for the item change model. It differs from the message model key
     * "dashboard.item.message".
     */
    public static final String MODEL_ID = "dashboard.item.change";

    /**
     * Broadcasts dashboard item events to listener.
     * 
     * @param dashboardItem the dashboard item that has changed.
     * @param eventType one of DashItemChangeEvent.ITEM_ADDED, ITEM_MODIFIED, ITEM_DELETED, 
     * ITEM_SIGNED, ITEM_COMPLETED.
     * @see gov.va.med.hds.dashboard.items.DashItemChangeEvent
     */
    public void fireDashItemChange(IDashboardItem dashboardItem, int eventType);

}
