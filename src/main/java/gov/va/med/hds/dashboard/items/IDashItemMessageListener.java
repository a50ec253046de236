package gov.va.med.hds.dashboard.items;

import java.util.EventListener;

/**
 * Receives the text messages fired through IDashboardItemMessageSource.fireMessageGenerated.
 */
public interface IDashItemMessageListener extends EventListener
{
    /**
     * Handles a message generated event.
     * 
     * @param event IDashItemMessageEvent encapsulating the message to be
     * received.
     * 
     * @see IDashItemMessageEvent
     */
    public void messageGenerated(IDashItemMessageEvent event);
}
