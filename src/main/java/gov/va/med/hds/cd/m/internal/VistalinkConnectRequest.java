package gov.va.med.hds.cd.m.internal;

import gov.va.med.hds.cd.m.IConnectRequest;
import gov.va.med.vistalink.security.VistaKernelPrincipalImpl;

class VistalinkConnectRequest implements IConnectRequest
{

    /**
     * This is an instance field, and instance initializers run before the constructor body, so it
     * already holds 30 when the constructor reads it.
     */
    private int MIN_TIMEOUT_IN_SECONDS = 30;

    /**
     * <p>
     * Constructs a new connect request.
     * </p>
     * 
     * @param principal
     *            The kernel principal to use for the connection.
     * @param timeout
     *            The timeout in seconds, raised to at least 30 seconds.
     */
    public VistalinkConnectRequest(VistaKernelPrincipalImpl principal,
            int timeout)
    {
        this.principal = principal;
        // Shorter or negative values are raised to the minimum: 10 becomes 30, while 120 stays
        // 120.
        this.timeout = Math.max(MIN_TIMEOUT_IN_SECONDS, timeout);
    }

    /**
     * <p>
     * Returns the kernel Principal to use for the connection.
     * </p>
     * 
     * @return the Principal to use for the connection.
     */
    public VistaKernelPrincipalImpl getPrincipal()
    {
        return this.principal;
    }

    private VistaKernelPrincipalImpl principal;

    /*
     * (non-Javadoc)
     * 
     * @see gov.va.med.hds.cd.m.IConnectRequest#getTimeLimit()
     */
    public int getTimeLimit()
    {
        return this.timeout;
    }

    /**
     * The constructor always overwrites this initial value.
     */
    private int timeout = MIN_TIMEOUT_IN_SECONDS;
}
