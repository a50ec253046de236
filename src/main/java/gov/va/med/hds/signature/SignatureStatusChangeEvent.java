package gov.va.med.hds.signature;

import java.util.EventObject;

/**
 * The signature status of an item changed.
 * Event types: 0 = ready to sign, 1 = not ready to sign, 2 = signed.
 */
public class SignatureStatusChangeEvent extends EventObject
{
    private int eventType;

    /**
     * @param source the item whose status changed
     * @param eventType the kind of change
     */
    public SignatureStatusChangeEvent(ISignableItem source, int eventType)
    {
        super(source);
        this.eventType = eventType;
    }

    /**
     * @return the kind of change
     */
    public int getEventType()
    {
        return eventType;
    }
}
