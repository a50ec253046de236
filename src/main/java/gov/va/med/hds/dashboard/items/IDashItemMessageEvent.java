package gov.va.med.hds.dashboard.items;

/**
 * Read-only view of one message event: the sender and the text.
 */
public interface IDashItemMessageEvent
{
    /**
     * Returns reference to object instance sending the message.
     */
    public Object getSource();
    
    /**
     * Returns the specific message.
     */
    public String getMessage();
}
