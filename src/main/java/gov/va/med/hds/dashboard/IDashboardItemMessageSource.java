package gov.va.med.hds.dashboard;

import gov.va.med.hds.dashboard.items.IDashItemMessageListener;

/**
 * Delivers plain text messages from dashboard items to registered IDashItemMessageListener
 * objects, kept apart from item change events.
 */
public interface IDashboardItemMessageSource
{
    /**
     * Key for the message model. It differs from the item change key "dashboard.item.change".
     */
    public static final String MODEL_ID = "dashboard.item.message";
    
    /**
     * Triggers the message generated event.
     * 
     * @param message the message to be delivered to listeners.
     */
    public void fireMessageGenerated(String message);

    /**
     * Add listener to receive messages from dashboard items.
     * 
     * @param listener object implementing IDashItemMessageListener interface.
     * 
     * @see IDashItemMessageListener
     */
    public void addDashItemMessageListener(IDashItemMessageListener listener);

    /**
     * Remove listener from receiving messages from dashboard items.
     * 
     * @param listener object implementing IDashItemMessageListener interface.
     * 
     * @see IDashItemMessageListener
     */
    public void removeDashItemMessageListener(IDashItemMessageListener listener);
}
