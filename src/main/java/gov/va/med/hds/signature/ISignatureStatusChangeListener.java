package gov.va.med.hds.signature;

import java.util.EventListener;

/**
 * Listener for signature status changes.
 */
public interface ISignatureStatusChangeListener extends EventListener
{
    /**
     * @param e the change
     */
    public void signatureStatusChanged(SignatureStatusChangeEvent e);
}
