/*
 * Reads connection settings from the first element named "mumpsConnection" among the given
 * configuration elements and keeps them as values that only getters expose. The constructor finds
 * that element, then construct runs one setup step per setting group. Each step reads child
 * elements through getChildren and then fills fields, leaves the declared defaults, or throws
 * InvalidSettingsException. The driver node is required, while server, port, recordParams,
 * cacheParams and rpcTimeoutOverride are optional. Once a recordParams or cacheParams node is
 * present, the nodes inside it become required.
 */
package gov.va.med.hds.cd.m.internal;

import gov.va.med.hds.cd.m.IMumpsConnectionSettings;
import gov.va.med.hds.cd.m.InvalidSettingsException;
import gov.va.med.hds.cd.runtime.IConfigurationElement;

/**
 * The class responsible for representing all of the XML DOM based settings required to create the connection.
 */
public class MumpsConnectionSettings implements IMumpsConnectionSettings
{
	/**
	 * Constructor that reads the settings from the mumpsConnection node
	 * 
	 * @param settings -
	 *            list of configurable settings
	 */
	public MumpsConnectionSettings(IConfigurationElement[] settings) throws InvalidSettingsException
	{
		// The flag lets the missing-node error be raised once, after the loop. Because of the
		// break, only the first "mumpsConnection" element is read and any later one is ignored. An
		// empty settings array ends in the exception, and the array itself must not be null.
		boolean foundIt = false;
		for (int i = 0; i < settings.length; i++)
		{
			if (settings[i].getName().equals("mumpsConnection"))
			{
				this.construct(settings[i]);
				foundIt = true;
				break;
			}
		}

		if (!foundIt)
			throw new InvalidSettingsException("Missing mumpsConnection node in settings");
	}

	@Override
	public boolean isDebug()
	{
		return this.debug;
	}

	@Override
	public String getDriver()
	{
		return this.driver;
	}

	@Override
	public int getPort()
	{
		return this.port;
	}

	@Override
	public String getServer()
	{
		return server;
	}

	@Override
	public boolean isSilent()
	{
		return silent;
	}

	/**
	 * Gettor for record fields:
	 */
	public boolean isRecordAppend()
	{
		return recordAppend;
	}

	
	/**
	 * Gettor for record fields:
	 */
	public String getRecordFileName()
	{
		return recordFileName;
	}

	/**
	 * Gettor for record fields:
	 */
	public boolean isRecord()
	{
		return record;
	}

	/**
	 * Gettor for useRpcTimeoutOverride
	 */
	public boolean isRpcTimeoutOverride()
	{
		// This is true only when rpcTimeoutOverride held a positive integer; in that case
		// getTimeoutOverride returns that value, otherwise it returns 0.
		return this.useRpcTimeoutOverride;
	}

	/**
	 * Gettor for rpcTimeoutOverride
	 */
	public int getTimeoutOverride()
	{
		return this.rpcTimeoutOverride;
	}

	public boolean isUseRecordedCacheLatencies()
	{
		return this.useRecordedCacheLatencies;
	}

	/**
	 * This returns null when no cacheParams node was given. Otherwise it returns the field's own
	 * array, with one entry per resourceName node in the order getChildren returned them.
	 */
	public String[] getCacheResourceNames()
	{
		return this.cacheResourceNames;
	}

	/**
	 * The driver is read first, so a missing or unsupported driver fails before any other group is
	 * examined. The first step that throws stops construction, and the constructor passes the
	 * exception on.
	 */
	private void construct(IConfigurationElement element) throws InvalidSettingsException
	{
		this.setupDriver(element);
		this.setupServer(element);
		this.setupPort(element);
		this.setupRecordParams(element);
		this.setupCacheParams(element);
		this.setupRpcTimeoutOverrideParams(element);
	}

	private void setupRpcTimeoutOverrideParams(IConfigurationElement rootElem) throws InvalidSettingsException
	{
		IConfigurationElement[] timeouts = rootElem.getChildren("rpcTimeoutOverride");
		// If there is no override node, useRpcTimeoutOverride stays false and rpcTimeoutOverride
		// stays 0.
		if (timeouts.length == 0)
			return;

		if (timeouts.length > 1)
			throw new InvalidSettingsException("There must be 1 or none rpcTimeoutOverride node in settings. There were " + timeouts.length);

		// check the int value to make sure it is usable:
		String tval = timeouts[0].getValue();
		// An empty or missing value is treated like an absent node instead of being parsed.
		if ((tval == null) || (tval.length() <= 0))
			return;

		// Non-numeric text makes Integer.parseInt throw NumberFormatException, which is unchecked
		// and not wrapped in InvalidSettingsException.
		int time = Integer.parseInt(timeouts[0].getValue());

		// For example, "30" gives useRpcTimeoutOverride true and rpcTimeoutOverride 30, while "0"
		// or "-5" are ignored and leave the defaults in place.
		if (time > 0)
		{
			this.useRpcTimeoutOverride = true;
			this.rpcTimeoutOverride = time;
		}
	}

	private void setupCacheParams(IConfigurationElement rootElem) throws InvalidSettingsException
	{
		IConfigurationElement[] params = rootElem.getChildren("cacheParams");
		if ((params == null) || (params.length == 0))
			return;

		if (params.length != 1)
			throw new InvalidSettingsException("There must no more than 1 cacheParams node in settings. There were " + params.length);

		// When the cacheParams node is present, both a single useCallLatency node and a resources
		// block with names are required.
		this.setupUseCacheLatencyFlag(params[0]);

		this.setupCacheResourceNames(params[0]);
	}

	private void setupCacheResourceNames(IConfigurationElement rootElem) throws InvalidSettingsException
	{
		IConfigurationElement[] resources = rootElem.getChildren("resources");
		// Exactly one resources node is allowed, and it must hold at least one resourceName node.
		if (resources.length != 1)
			throw new InvalidSettingsException("There must one and only 1 resources node in settings. There were " + resources.length);

		IConfigurationElement[] resourceNames = resources[0].getChildren("resourceName");
		if (resourceNames.length == 0)
			throw new InvalidSettingsException("There must one or more resourceName node in settings. There were " + resourceNames.length);

		this.cacheResourceNames = new String[resourceNames.length];
		// Each resource name is stored as its raw element text, without trimming or checks.
		for (int i = 0; i < resourceNames.length; i++)
			this.cacheResourceNames[i] = resourceNames[i].getValue();

	}

	private void setupUseCacheLatencyFlag(IConfigurationElement element) throws InvalidSettingsException
	{
		IConfigurationElement[] latencyFlags = element.getChildren("useCallLatency");
		if ((latencyFlags == null) || (latencyFlags.length == 0))
			throw new InvalidSettingsException("Missing useCallLatency node in settings");

		if (latencyFlags.length != 1)
			throw new InvalidSettingsException("There must be 1 and only 1 useCallLatency node in settings. There were " + latencyFlags.length);

		// Boolean.valueOf gives true only for "true" in any letter case; "yes", "1", an empty
		// value or null all give false.
		this.useRecordedCacheLatencies = Boolean.valueOf(latencyFlags[0].getValue()).booleanValue();

	}

	/**
	 * When the recordParams node is present, each of record, fileName and appendToFile must appear
	 * exactly once, and they are read in that order.
	 */
	private void setupRecordParams(IConfigurationElement rootElem) throws InvalidSettingsException
	{
		IConfigurationElement[] params = rootElem.getChildren("recordParams");
		if ((params == null) || (params.length == 0))
			return;

		if (params.length != 1)
			throw new InvalidSettingsException("There must no more than 1 recordParams node in settings. There were " + params.length);

		this.record = validateRecord(params[0]);
		this.recordFileName = validateFileName(params[0]);
		this.recordAppend = validateAppend(params[0]);

	}

	private boolean validateAppend(IConfigurationElement element) throws InvalidSettingsException
	{
		IConfigurationElement[] appends = element.getChildren("appendToFile");
		if ((appends == null) || (appends.length == 0))
			throw new InvalidSettingsException("Missing appendToFile node in settings");

		if (appends.length != 1)
			throw new InvalidSettingsException("There must be 1 and only 1 appendToFile node in settings. There were " + appends.length);
		
		return Boolean.valueOf(appends[0].getValue()).booleanValue();
		
	}

	private String validateFileName(IConfigurationElement element) throws InvalidSettingsException
	{
		IConfigurationElement[] filenames = element.getChildren("fileName");
		if ((filenames == null) || (filenames.length == 0))
			throw new InvalidSettingsException("Missing fileName node in settings");

		if (filenames.length != 1)
			throw new InvalidSettingsException("There must be 1 and only 1 fileName node in settings. There were " + filenames.length);
		
		return filenames[0].getValue();
	}

	private boolean validateRecord(IConfigurationElement element) throws InvalidSettingsException
	{
		IConfigurationElement[] records = element.getChildren("record");
		if ((records == null) || (records.length == 0))
			throw new InvalidSettingsException("Missing record node in settings");

		if (records.length != 1)
			throw new InvalidSettingsException("There must be 1 and only 1 record node in settings. There were " + records.length);
		
		return Boolean.valueOf(records[0].getValue()).booleanValue();
	}

	private void setupPort(IConfigurationElement rootElem) throws InvalidSettingsException
	{
		IConfigurationElement[] ports = rootElem.getChildren("port");
		// If there is no port node, the port stays 0. A non-numeric value throws
		// NumberFormatException from parseInt.
		if (ports.length == 0)
			return;

		if (ports.length > 1)
			throw new InvalidSettingsException("There must be 1 or none port node in settings. There were " + ports.length);

		this.port = Integer.parseInt(ports[0].getValue());
	}

	private void setupServer(IConfigurationElement rootElem) throws InvalidSettingsException
	{
		IConfigurationElement[] servers = rootElem.getChildren("server");
		// If there is no server node, the server stays the empty string.
		if (servers.length == 0)
			return;

		if (servers.length > 1)
			throw new InvalidSettingsException("There must be 1 or none server node in settings. There were " + servers.length);

		this.server = servers[0].getValue();
	}

	private void setupDriver(IConfigurationElement rootElem) throws InvalidSettingsException
	{
		IConfigurationElement[] drivers = rootElem.getChildren("driver");
		if ((drivers == null) || (drivers.length == 0))
			throw new InvalidSettingsException("Missing driver node in settings");

		if (drivers.length != 1)
			throw new InvalidSettingsException("There must be 1 and only 1 driver node in settings. There were " + drivers.length);

		// All three driver settings are attributes of this single element. "connection" is
		// required, while "test" (stored as silent) and "debug" are optional.
		IConfigurationElement driverElem = drivers[0];

		// Validate the connection string:
		this.driver = this.validateDriverAttr(driverElem.getAttribute("connection"));

		// Validate the silent string:
		// note this is not required
		this.silent = this.validateSilentAttr(driverElem.getAttribute("test"));

		// check for debug attribute:
		// this is optional, as if the developer does not specify, we assume non-debug :-)
		this.debug = this.validateDebugAttr(driverElem.getAttribute("debug"));
	}

	private boolean validateDebugAttr(String debugStr)
	{
		// A missing attribute means false; otherwise "TRUE" gives true and "yes" gives false,
		// following Boolean.valueOf.
		if (debugStr == null)
			return false;

		return Boolean.valueOf(debugStr).booleanValue();
	}

	private boolean validateSilentAttr(String silentStr)
	{
		if (silentStr == null)
			return false;

		return Boolean.valueOf(silentStr).booleanValue();
	}

	// the connection attribute must name one of the supported drivers
	private String validateDriverAttr(String driverVal) throws InvalidSettingsException
	{
		// Matching is case-sensitive, so "Broker" is rejected; a null driverVal is rejected too.
		if (!"vistalink".equals(driverVal) && (!"broker".equals(driverVal)) && (!"cache".equals(driverVal)))
			throw new InvalidSettingsException(
					"The connection attribute of the driver must be a \"vistalink\", \"broker\", or a \"cache\"");

		return driverVal;
	}

	/**
	 * These initial values are what the getters return for every optional setting that is left out
	 * of the configuration.
	 */
	private boolean record = false;
	private boolean recordAppend = false;
	private boolean useRecordedCacheLatencies = false;

	private String[] cacheResourceNames = null;
	private String recordFileName = "";
	private String server = "";
	private int port = 0;
	private String driver = "";
	private boolean silent = false;
	private boolean debug = false;

	private boolean useRpcTimeoutOverride = false;
	private int rpcTimeoutOverride = 0;
}
