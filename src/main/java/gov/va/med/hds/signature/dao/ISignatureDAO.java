package gov.va.med.hds.signature.dao;

import java.security.SignatureException;
import java.util.List;

/**
 * Data access for signable items: the items waiting to be signed, and signing them.
 */
public interface ISignatureDAO
{
    /**
     * @return the items marked ready to sign (ISignableItem)
     */
    public List getSignatureCandidates();

    /**
     * @param id an item identifier
     * @return the item, or null
     */
    public Object getItem(Object id);

    /**
     * Signs the candidates with the given electronic signature code.
     * @param code the electronic signature code
     * @throws SignatureException if the code is refused or an item could not be signed
     */
    public void sign(Object code) throws SignatureException;
}
