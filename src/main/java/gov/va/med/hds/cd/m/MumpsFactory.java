package gov.va.med.hds.cd.m;

import gov.va.med.hds.cd.m.CallQueueConfigException;
import gov.va.med.hds.cd.m.CallQueueException;
import gov.va.med.hds.cd.m.InvalidSettingsException;
import gov.va.med.hds.cd.m.MumpsFactoryException;
import gov.va.med.hds.cd.m.internal.BrokerCallQueue;
import gov.va.med.hds.cd.m.internal.Mumps;
import gov.va.med.hds.cd.m.internal.MumpsConnectionSettings;
import gov.va.med.hds.cd.m.internal.VistalinkCallQueue;
import gov.va.med.hds.cd.m.internal.XmlCacheCallQueue;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IExtension;
import gov.va.med.hds.cd.runtime.IPlugin;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.InvalidConfigurationElementException;

import java.util.HashMap;

/**
 * Mumps plugin factory class. This class is responsible for creating {@link IMumps} instances that
 * share a single call queue.
 * <p>
 * Example usage:
 * 
 * <pre>
 * IMumpsFactory    factory = (IMumpsFactory)runtime.getPluginInstance(&quot;gov.va.med.hds.cd.m&quot;);
 * </pre>
 */
public class MumpsFactory implements IMumpsFactory, IPlugin
{	// -----------------------------------------------------------------------------------------
	// Class variables

	// The various possible drivers. These must be lowercase!
	/** Broker running communications and options. */
	public static final String		BROKER				= "broker";
	/** Vistalink running communications and options. */
	public static final String		VISTALINK			= "vistalink";
	/** Cache running communications and options on local machine. */
	public static final String		CACHE				= "cache";

	/** Default name for <tt>serverName</tt>. */
	public static final String		DEFAULT_SERVER_NAME	= "NOT CONNECTED TO SERVER: RUNNING FROM CACHE";

	// The elements and attributes for RPC.
	/** Root element for an RPC. */
	public static final String	RPC_ROOT_TAG		= "rpc";
	/** Key attribute for RPC. */
	public static final String	RPC_KEY_TAG			= "key";
	/** Value attribute for RPC. */
	public static final String	RPC_VALUE_TAG		= "value";

	/** Unique identifier for the RPC extension point. */
	public static final String		RPC_EXTENSTION_POINT	= "gov.va.med.hds.cd.m.rpc";

	// -----------------------------------------------------------------------------------------
	// IPlugin methods

	// Not used.
	public void shutdown()
	{}

	/**
	 * Save the runtime.
	 * 
	 * @param runtime A reference to the runtime.
	 * @param descriptor Not used.
	 * @exception Exception If any problems creating the plugin.
	 */
	public void startup(IRuntimeContext runtime, IPluginDescriptor descriptor) throws Exception
	{
		// The runtime is kept for createQueue, which reads its settings on the first create call,
		// so create must not run before startup.
		this.runtime = runtime;
	}

	// -----------------------------------------------------------------------------------------
	// IMumpsFactory methods

	/** Get method for name of the server to which this plugin is connected. */
	public String getServerName()
	{
		return serverName;
	}

	/** Get method for port number of the server to which this plugin is connected. */
	public int getServerPort()
	{
		return serverPort;
	}

	/**
	 * Create and return an instance of an IMumps implementation based on a given plugin descriptor.
	 * 
	 * @param desc The plugin descriptor containing the information required to create a proper IMumps
	 * implementation.
	 * @return A fully configured IMumps instance ready for use.
	 * @throws MumpsFactoryException Thrown if the desired IMumps instance could not be created.
	 */
	public IMumps create(IPluginDescriptor desc) throws MumpsFactoryException
	{
		// Create our call queue if we have not already done so.
		if (queue == null)
		{
			// The queue is built once and shared by every IMumps this factory creates. If a queue
			// constructor throws, queue stays null and the next create tries again.
			try
			{
				createQueue();
			}
			catch (Exception e)
			{
				throw new MumpsFactoryException("Could not create a call queue", e);
			}
		}

		// Get all RPC mappings.
		HashMap rpcKeyValues = new HashMap();
		// The mapping table is rebuilt from the given descriptor on every call, so each IMumps
		// gets its own table but all share one queue.
		createRpcKeyValues(rpcKeyValues, desc);

		return new Mumps(queue, new OptionContext(desc), rpcKeyValues);
	}

	// -----------------------------------------------------------------------------------------
	// Utility methods

	/**
	 * Create the RPC key to value mapping table.
	 * 
	 * @param rpcKeyValues Store RPC key/values in this HashMap.
	 * @param desc The Mumps plugin descriptor collection of extension/configuration element structs
	 * specifying RPC key/value pairs.
	 * @exception PluginDescriptorException If an RPC element lacks a required attribute. 
	 */
	private void createRpcKeyValues(HashMap rpcKeyValues, IPluginDescriptor desc)
	  throws PluginDescriptorException
	{
		// Read all RPC configurations and validate required attributes.
		IExtension[] exts = desc.getExtensions();
		// Extensions for other extension points are skipped. A descriptor with no matching
		// extensions yields an empty table.
		for (int i = 0; i < exts.length; i++)
		{
			IExtension ext = exts[i];

			// Is this an extension we create RPC mapping table from?
			if (!ext.getExtensionPointUniqueIdentifier().equals(RPC_EXTENSTION_POINT))
			{
				continue;
			}

			// Do we have any RPC key/value pairs?
			IConfigurationElement[] elems = ext.getConfigurationElements();
			// Only elements named rpc are read; other elements in the same extension are ignored.
			for (int j = 0; j < elems.length; j++)
			{
				IConfigurationElement elem = elems[j];

				// Is this an RPC we create mapping table from?
				if (!elem.getName().equals(RPC_ROOT_TAG))
				{
					continue;
				}

				// Get configuration parameters (throw exception if they do not exist).
				String key = elem.getAttribute(RPC_KEY_TAG);
				// A missing key or value attribute aborts the whole table, and create then returns
				// no instance.
				if (key == null)
				{
					throw new PluginDescriptorException("In the plugin +" + desc.getUniqueIdentifier()
					  + " the element " + RPC_ROOT_TAG + " must contain a " + RPC_KEY_TAG + " attribute.");
				}
				String value = elem.getAttribute(RPC_VALUE_TAG);
				if (value == null)
				{
					throw new PluginDescriptorException("In the plugin +" + desc.getUniqueIdentifier()
					  + " the element " + RPC_ROOT_TAG + " must contain a " + RPC_VALUE_TAG + " attribute.");
				}

				// A repeated key overwrites the earlier value, so the last rpc element with that
				// key wins.
				rpcKeyValues.put(key, value);
			}
		}
	}

	/**
	 * Create the call queue shared by all Mumps instances created by this factory.
	 */
	private void createQueue() throws CallQueueException, CallQueueConfigException,
	  InvalidConfigurationElementException
	{
		MumpsConnectionSettings settings;
		try
		{
			// Settings errors are rethrown as InvalidConfigurationElementException, which create
			// then wraps in MumpsFactoryException.
			settings = new MumpsConnectionSettings(runtime.getSettings());
		}
		catch (InvalidSettingsException c)
		{
			throw new InvalidConfigurationElementException(c);
		}

		// Get our RPC queue driver: Cache, Broker, or VistaLink otherwise.
		if (settings.getDriver().equals(CACHE))
		{
			// The driver is compared exactly and case-sensitively against the lowercase constants.
			// Any other value selects Vistalink. The cache driver leaves serverName at
			// DEFAULT_SERVER_NAME and serverPort at 0.
			queue = new XmlCacheCallQueue(runtime, settings);
		}
		else if (settings.getDriver().equals(BROKER))
		{
			queue = new BrokerCallQueue(runtime, settings);

			// Set server properties.
			serverName = settings.getServer();
			serverPort = settings.getPort();
		}
		else
		{
			queue = new VistalinkCallQueue(runtime, settings);

			// Set server properties.
			serverName = settings.getServer();
			serverPort = settings.getPort();
		}

		// Is the user setting the time limit for RPC's?
		if (settings.isRpcTimeoutOverride())
		{
			// The override is set on the shared queue, so it applies to every IMumps this factory
			// creates.
			queue.enableTimeLimitOverride(settings.getTimeoutOverride());
		}
	}

	// -----------------------------------------------------------------------------------------
	// Instance variables

	private IRuntimeContext	runtime;
	/**
	 * Stays null until the first successful create.
	 */
	private ICallQueue		queue		= null;
	/**
	 * Keeps this default and a port of 0 when the cache driver is used.
	 */
	private String			serverName	= DEFAULT_SERVER_NAME;
	private int				serverPort	= 0;
}
