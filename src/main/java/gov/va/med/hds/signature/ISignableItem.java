package gov.va.med.hds.signature;

/**
 * An item that can be put on the sign list and signed.
 */
public interface ISignableItem
{
    /**
     * @return the item identifier
     */
    public String getID();

    /**
     * @return the identifier of the item type
     */
    public String getTypeID();

    /**
     * @return a short title shown on the sign list
     */
    public String getShortTitle();

    /**
     * @return true if the item has been marked ready to sign
     */
    public boolean isReadyToSign();

    /**
     * Marks the item ready (or not ready) to sign.
     * @param readyToSign the new state
     */
    public void setReadyToSign(boolean readyToSign);

    /**
     * @return true if the item has been signed
     */
    public boolean isSigned();

    /**
     * Sets the signed state.
     * @param signed the new state
     */
    public void setSigned(boolean signed);

    /**
     * @return the patient the item belongs to
     */
    public ISignaturePatient getSignaturePatient();
}
