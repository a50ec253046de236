package gov.va.med.hds.signature;

/**
 * Source of signature status change events.
 */
public interface ISignatureEventSource
{
    /**
     * @param l the listener to add
     */
    public void addSignatureStatusChangeListener(ISignatureStatusChangeListener l);

    /**
     * @param l the listener to remove
     */
    public void removeSignatureStatusChangeListener(ISignatureStatusChangeListener l);

    /**
     * Tells every listener that the signature status of an item changed.
     * @param item the item
     * @param eventType 0 = ready to sign, 1 = not ready to sign, 2 = signed
     */
    public void fireSignatureStatusChange(ISignableItem item, int eventType);
}
