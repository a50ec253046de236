package gov.va.med.hds.signature;

import java.util.Hashtable;

import javax.swing.event.EventListenerList;

/**
 * Default implementation of a signature event source.
 */
public class SignatureEventSource
    extends Hashtable
    implements ISignatureEventSource
{

    /**
     * List of signature event listeners.
     */
    private EventListenerList listenerList =
        new EventListenerList();

    /**
     * Default constructor.
     */
    public SignatureEventSource()
    {
        super();
    }

    /* (non-Javadoc)
     * @see gov.va.med.hds.signature.ISignatureEventSource#addSignatureStatusChangeListener(gov.va.med.hds.signature.ISignatureStatusChangeListener)
     */
    public void addSignatureStatusChangeListener(ISignatureStatusChangeListener l)
    {
        // EventListenerList ignores a null listener, and a listener added twice is kept twice and
        // notified twice.
        listenerList.add(ISignatureStatusChangeListener.class, l);
    }

    /* (non-Javadoc)
     * @see gov.va.med.hds.signature.ISignatureEventSource#removeSignatureStatusChangeListener(gov.va.med.hds.signature.ISignatureStatusChangeListener)
     */
    public void removeSignatureStatusChangeListener(ISignatureStatusChangeListener l)
    {
        listenerList.remove(ISignatureStatusChangeListener.class, l);
    }

    /**
     * Fires the signature status changed event to all registered
     * signature status change listeners.
     */
    public void fireSignatureStatusChange(ISignableItem item, int eventType)
    {
        SignatureStatusChangeEvent event = new SignatureStatusChangeEvent(item, eventType);
        // getListeners returns a new array, so listeners added or removed during a callback only
        // take effect on the next fire; an exception from one listener skips the rest.
        ISignatureStatusChangeListener[] listeners = (ISignatureStatusChangeListener[]) listenerList.getListeners(ISignatureStatusChangeListener.class);
        for(int i = 0; i < listeners.length; i++)
        {
            listeners[i].signatureStatusChanged(event);
        }
    }
}
