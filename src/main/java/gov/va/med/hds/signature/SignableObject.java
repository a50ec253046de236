package gov.va.med.hds.signature;

/**
 * Holds the two signing flags of a signable item: ready to sign and signed.
 */
public class SignableObject
{
    private boolean readyToSign = false;
    private boolean signed = false;

    /**
     * @return true if marked ready to sign
     */
    public boolean isReadyToSign()
    {
        return readyToSign;
    }

    /**
     * @param readyToSign the new state
     */
    public void setReadyToSign(boolean readyToSign)
    {
        this.readyToSign = readyToSign;
    }

    /**
     * @return true if signed
     */
    public boolean isSigned()
    {
        return signed;
    }

    /**
     * @param signed the new state
     */
    public void setSigned(boolean signed)
    {
        this.signed = signed;
    }
}
