package gov.va.med.hds.cd.m.internal;

import gov.va.med.crypto.VistaKernelHash;
import gov.va.med.exception.FoundationsException;
import gov.va.med.hds.cd.m.CallDoesNotExistInCacheException;
import gov.va.med.hds.cd.m.CallQueueConfigException;
import gov.va.med.hds.cd.m.CallQueueException;
import gov.va.med.hds.cd.m.CallRequestCacheException;
import gov.va.med.hds.cd.m.EncryptException;
import gov.va.med.hds.cd.m.ICallRequest;
import gov.va.med.hds.cd.m.IConnectRequest;
import gov.va.med.hds.cd.m.IMumpsUserInfo;
import gov.va.med.hds.cd.m.TimedResult;
import gov.va.med.hds.cd.runtime.IRuntimeContext;

/**
 * <p>
 * Call queue that returns results of RPCs from an XML cache loaded from the
 * cache resources named in the connection settings.
 * </p>
 * <p>
 * When the settings ask for recorded cache latencies, each call waits the
 * amount of time recorded when the call was originally cached.
 * </p>
 */
public class XmlCacheCallQueue extends CallQueueBase
{

    /**
     * <p>
     * The name of the element containing call request parameters.
     * </p>
     */
    public static final String CACHE_PARAMS_ELEMENT_NAME = "cacheParams";

    /**
     * <p>
     * The name of the element containing the name or path to the resource
     * containing the calls and their associated responses as well as user
     * information.
     * </p>
     */
    public static final String RESOURCE_NAME_ELEMENT_NAME = "resourceName";

    /**
     * <p>
     * The name of the attribute that indicates whether or not to wait the
     * recorded call times.
     * </p>
     */
    public static final String WAIT_ON_CALL_TIMES_ATTR_NAME = "waitOnCallTimes";

    /**
     * <p>
     * Decrypts the data provided using the VistaKernelHash decryption routine.
     * </p>
     * 
     * @param data
     *            the data to be decrypted
     * @return the decrypted data.
     */
    public String decrypt(String data)
    {
        return VistaKernelHash.decrypt(data);
    }

    /**
     * <p>
     * Encrypts the data provided using the VistaKernelHash encryption routine.
     * </p>
     * 
     * @param data
     *            the data to be encrypted
     * @return the encrypted data.
     */
    public String encrypt(String data) throws EncryptException
    {
        try
        {
            return VistaKernelHash.encrypt(data, false);
        } catch (FoundationsException e)
        {
            // Library failures surface as EncryptException, keeping the original as the cause.
            throw new EncryptException(e);
        }
    }

    /**
     * <p>
     * Creates a new <code>XmlCacheCallQueue</code> object.
     * </p>
     * 
     * @exception CallQueueConfigException
     *                if the cache cannot be created or loaded.
     */
    public XmlCacheCallQueue(IRuntimeContext runtime, MumpsConnectionSettings settings)
            throws CallQueueException, CallQueueConfigException
    {
        super(runtime, settings);
        this.runtime = runtime;
        // Loading runs during construction, so a bad cache resource makes the constructor fail.
        setupCache(settings);
    }

    /**
     * Returns the <code>IMumpsUserInfo</code> object retrieved from the cache.
     * 
     * @return the <code>IMumpsUserInfo</code> object retrieved from the cache.
     */
    IMumpsUserInfo getMumpsUserInfo()
    {
        return cache.retrieveUserInfo();
    }

    private void setupCache(MumpsConnectionSettings settings)
            throws CallQueueConfigException
    {
        try
        {
            this.cache = new CallRequestCache(runtime);
        } catch (CallRequestCacheException e)
        {
            throw new CallQueueConfigException(e);
        }

        String resourcePath = null;

        // Read once here, so later changes to the settings do not affect this queue.
        this.waitOnCallTimes = settings.isUseRecordedCacheLatencies();

        // Null resource names leave the cache without any loaded resource.
        if (settings.getCacheResourceNames() != null)
        {
            // Resources load in array order through Class.getResourceAsStream, so paths without a
            // leading slash are relative to this class's package. The first failing load aborts
            // construction.
            for (int i = 0; i < settings.getCacheResourceNames().length; i++)
            {
                resourcePath = settings.getCacheResourceNames()[i];
                try
                {
                    this.cache.load(this.getClass().getResourceAsStream(
                            resourcePath));
                } catch (CallRequestCacheException e)
                {
                    throw new CallQueueConfigException(e);
                }
            }
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see CallQueueBase#processConnectInit()
     */
    protected void processConnectInit()
    {
    }

    /*
     * (non-Javadoc)
     * 
     * @see CallQueueBase#processConnect(gov.va.med.hds.cd.m.IConnectRequest)
     */
    protected void processConnect(IConnectRequest connectRequest)
    {
    }

    /*
     * (non-Javadoc)
     * 
     * @see CallQueueBase#processDisconnect()
     */
    protected void processDisconnect()
    {
    }

    /*
     * (non-Javadoc)
     * 
     * @see CallQueueBase#processRequest(gov.va.med.hds.cd.m.ICallRequest)
     */
    protected String processRequest(ICallRequest request) throws Exception
    {
        // A request that is not found in the cache yields null and is reported by its call name.
        TimedResult result = this.cache.getResult(request);
        if (result == null)
        {
            throw new CallDoesNotExistInCacheException("The call "
                    + request.getCallName() + " does not exist in the cache");
        }

        // if we are to wait on execution time for each call and the recorded
        // time is residing in the cache
        if (this.waitOnCallTimes && result.elapsedTime > 0)
        {
            // wait on this thread for the given amount of time
            synchronized (this)
            {
                // Object.wait takes milliseconds, so a recorded 250 pauses up to a quarter second.
                // The check above matters because wait(0) waits with no limit and a negative value
                // throws. Waiting releases this queue's monitor and may end early on a notify or a
                // spurious wakeup; an interrupt propagates as InterruptedException.
                this.wait(result.elapsedTime);
            }
        }
        return result.result;
    }

    /**
     * Stores the request/result pairs loaded from the cache resources.
     */
    private CallRequestCache cache = null;

    /**
     * This determines if we should wait the amount of time the original call
     * to the RPC took (as cached with the XML file).
     */
    private boolean waitOnCallTimes = false;
    
    private IRuntimeContext runtime;

}
