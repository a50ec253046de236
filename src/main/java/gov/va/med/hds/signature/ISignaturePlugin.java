package gov.va.med.hds.signature;

import gov.va.med.hds.dashboard.items.IItemEntry;

import java.util.Collection;

/**
 * The signature plug-in: gives the item types that require a signature.
 */
public interface ISignaturePlugin
{
    /**
     * @param id an item type identifier
     * @return the signable item type with that identifier, or null
     */
    public IItemEntry getSignableItem(String id);

    /**
     * @return every signable item type (IItemEntry)
     */
    public Collection values();
}
