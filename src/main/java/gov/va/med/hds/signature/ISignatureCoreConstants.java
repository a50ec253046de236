package gov.va.med.hds.signature;

/**
 * Public interface for signature classes.
 */
public interface ISignatureCoreConstants
{
    /**
     * The core plug-in identifier
     */
    public static final String PLUGIN_ID = "gov.va.med.hds.signature.core";
}
