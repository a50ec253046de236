package gov.va.med.hds.signature.dao.m;

import gov.va.med.hds.cd.daoregistry.IDataAccessObject;
import gov.va.med.hds.cd.m.IMumps;
import gov.va.med.hds.cd.m.IMumpsFactory;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.logging.ILogger;
import gov.va.med.hds.signature.ISignatureCoreConstants;
import gov.va.med.hds.signature.dao.ISignatureDAO;

import java.security.SignatureException;
import java.util.ArrayList;
import java.util.List;

/**
 * M implementation of IDataAccessObject and ISignatureDAO.  Implements the 
 * minimum methods necessary for validation checking only.
 */
public class SignatureDAO
    implements IDataAccessObject,
               ISignatureDAO
{
    /**
     * Reference to the Runtime Context.
     */
    protected IRuntimeContext runtime;

    /**
     * Reference to IMumps used for the M RPC calls.
     */
    protected IMumps mumps = null;

    /**
     * Reference to ILogger so we don't have to keep getting it.
     */
    protected ILogger logger = null;

    /**
     * Default constructor.
     */
    public SignatureDAO()
    {
        super();
    }

    /**
     * Return null - no collection for the Signature sub-system to manage.
     *
     * @see gov.va.med.hds.signature.dao.ISignatureDAO#getSignatureCandidates()
     */
    @Override
	public List getSignatureCandidates()
    {
        return null;
    }

    /**
     * Return nothing - no item for the Signature sub-system to manage.
     *
     * @see gov.va.med.hds.signature.dao.ISignatureDAO#getItem(java.lang.Object)
     */
    public Object getItem(Object id)
    {
        return null;
    }

    /**
     * Validate the signature code through the M "VALIDSIG" RPC.
     *
     * @see gov.va.med.hds.signature.dao.ISignatureDAO#sign(java.lang.Object)
     * @throws SignatureException if the RPC cannot be executed successfully
     *         or if the RPC returns non-success.
     */
	public void sign(Object signature)
        throws SignatureException
    {
        boolean success = true;
        StringBuffer unsuccessful = new StringBuffer();

        // setInitializationData must run first: mumps and logger are null until then, and a null
        // logger would throw from the catch block.
        try
        {
            // Encrypt the signature code before sending it to M.
            String sigCode = this.mumps.encrypt(signature.toString());

            // The encrypted code is the only RPC parameter.
            List params = new ArrayList(1);
            params.add(sigCode);
            // Only the exact reply "1" means valid; any other value, including null, is treated as
            // a wrong code.
            if(!"1".equals(mumps.callRPC("VALIDSIG", params)))
            {
                success = false;
                unsuccessful.append("\n\tYou have entered an incorrect Electronic Signature Code...Try again!");
            }
        }
        catch(Exception e)
        {
            // Encryption errors, RPC errors and a null signature all end up here and are reported
            // as a SignatureException.
            logger.error(e.getLocalizedMessage(), e);
            unsuccessful.append("\n" + e.getMessage());
            success = false;
        }

        if(!success)
        {
            // The message starts with a newline and holds one line per failure.
            throw new SignatureException(unsuccessful.toString());
        }
    }

    /* (non-Javadoc)
     * @see gov.va.med.hds.cd.daoregistry.IDataAccessObject#setInitializationData(gov.va.med.hds.cd.runtime.IRuntimeContext, gov.va.med.hds.cd.runtime.IConfigurationElement, java.lang.String, java.lang.Object)
     */
    public void setInitializationData(IRuntimeContext runtime,
                                      IConfigurationElement config,
                                      String propertyName,
                                      Object data)
        throws Exception
    {
        this.runtime = runtime;
        logger = runtime.getLogger(this.getClass());
        // The M connection is created for this plug-in's descriptor. Any lookup or creation
        // failure is thrown to the caller.
        IPluginDescriptor desc = runtime.getPluginRegistry()
            .getPluginDescriptor(ISignatureCoreConstants.PLUGIN_ID);
        this.mumps = ((IMumpsFactory) runtime.getPluginInstance("gov.va.med.hds.cd.m"))
            .create(desc);
    }
}
