package gov.va.med.hds.cd.m;

import gov.va.med.hds.cd.runtime.IPluginDescriptor;

/**
 * A MUMPS factory creates a particular logical MUML connection.
 * This interface is implemented by specific broker implementations.
 */ 

public interface IMumpsFactory
{
	//-----------------------------------------------------------------------------------------------
	//  Constants
	//-----------------------------------------------------------------------------------------------
	
	public static final String		SETTINGS_ROOT_ELEMENT_NAME = "mumpsConnection";
	/**
	 * Element names read beneath SETTINGS_ROOT_ELEMENT_NAME. Changing any of these string values
	 * breaks existing declarations that still use the old spelling.
	 */
	public static final String		SETTINGS_SERVER_ELEMENT_NAME = "server";
	public static final String		SETTINGS_PORT_ELEMENT_NAME = "port";
	public static final String		SETTINGS_DRIVER_ELEMENT_NAME = "driver";
	/**
	 * Pairs with isRpcTimeoutOverride and getTimeoutOverride in IMumpsConnectionSettings, which
	 * choose between this value and the declared timeout.
	 */
	public static final String		SETTINGS_RPC_TIMEOUT_OVERRIDE = "rpcTimeoutOverride";

	
	/**
	 * This one and the two below are attribute names, not element names, so they are looked up as
	 * attributes rather than as child elements.
	 */
	public static final String		SETTINGS_CONNECTION_ATTR_NAME = "connection";

	public static final String		SETTINGS_TEST_ATTR_NAME = "test";
	public static final String		SETTINGS_DEBUG_ATTR_NAME = "debug";

	/**
	 * Record settings, matching isRecord, getRecordFileName and isRecordAppend in
	 * IMumpsConnectionSettings.
	 */
	public static final String		SETTINGS_RECORDPARAMS_ELEMENT_NAME = "recordParams";
	public static final String		SETTINGS_RECORD_ELEMENT_NAME = "record";
	public static final String		SETTINGS_FILENAME_ELEMENT_NAME = "fileName";
	public static final String		SETTINGS_APPEND_ELEMENT_NAME = "appendToFile";

	public static final String		SETTINGS_VISTALINK = "vistalink";
	public static final String		SETTINGS_BROKER = "broker";

	
	/**
	 * Names read from the cache parameters section; like the others, they must match the
	 * declaration text exactly.
	 */
	public static final String		SETTINGS_CACHE = "cache";
	public static final String		SETTINGS_CACHEPARAMS_ELEMENT_NAME = "cacheParams";
	public static final String		SETTINGS_RESOURCES_ELEMENT_NAME = "resources";
	public static final String		SETTINGS_RESOURCE_NAME_ELEMENT_NAME = "resourceName";
	public static final String		SETTINGS_USE_CALL_LATENCY_ELEMENT_NAME = "useCallLatency";

	//-----------------------------------------------------------------------------------------------
	//  Extension & Agent
	//-----------------------------------------------------------------------------------------------
	
	/** MUML ID reserved name */
	String PLUGIN_ID = "gov.va.med.hds.cd.m";

	/** MUML call queue extension point name */
	String CALLQUEUE_EXTENSION_NAME = "gov.va.med.hds.cd.m.callqueue";

	/** MUML call queue declaration configuration name */
	String CALLQUEUE_ELEMENT_NAME = "callqueue";

	/** MUML call queue class factory name */
	String CALLQUEUE_CLASSFACTORY_ATTRIBUTE_NAME = "classFactory";

	//----------------------------------------------------------------------------------------------------
	// Properties
	//----------------------------------------------------------------------------------------------------
	
	/**
	 * @return Server name
	 */
	String getServerName();
	
	
	/**
	 * @return Server port
	 */
	int getServerPort();

	
	//----------------------------------------------------------------------------------------------------
	// Methods
	//----------------------------------------------------------------------------------------------------

	/**
	 * Create an instance of the MUML
	 * 
	 * @param pluginDescriptor Descriptor of plug-in making API call
	 * @return Instance of the interface
	 * @throws MumpsFactoryException Errors
	 */
	IMumps create(IPluginDescriptor pluginDescriptor)
		throws MumpsFactoryException;
}
