/*
 * Serves per-plugin configuration objects to callers. It caches one read configuration and one
 * mutable configuration per plugin id, and registers the read one as a change listener of the
 * mutable one, whichever of the two is requested first. A blocking variant wraps the
 * callback-based lookup in a private listener that waits on its own monitor until a ready or
 * failed callback arrives or the timeout lapses. Parameter definitions are fetched through a DAO
 * taken from the runtime's DAO registry. This object receives the DAO's completion event and
 * forwards it to the listener stored by the latest query. startup must run first, because creating
 * configurations and querying definitions both use the runtime it stores.
 */
package gov.va.med.hds.cd.config.internal;

import gov.va.med.hds.cd.config.ConfigDAOEvent;
import gov.va.med.hds.cd.config.ConfigurationException;
import gov.va.med.hds.cd.config.ConfigurationReadyEvent;
import gov.va.med.hds.cd.config.ICallResultHandler;
import gov.va.med.hds.cd.config.IConfigDAO;
import gov.va.med.hds.cd.config.IConfigDAOListener;
import gov.va.med.hds.cd.config.IConfiguration;
import gov.va.med.hds.cd.config.IConfigurationReadyListener;
import gov.va.med.hds.cd.config.IConfigurator;
import gov.va.med.hds.cd.config.IParameterDefinitionCallListener;
import gov.va.med.hds.cd.config.ParameterDefinitionException;
import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.m.CallRequest;
import gov.va.med.hds.cd.runtime.IPlugin;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.InvalidPluginDescriptorException;
import gov.va.med.hds.cd.runtime.PluginNotFoundException;
import gov.va.med.hds.cd.runtime.PluginStartupException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Configurator implements IConfigurator, IPlugin, IConfigDAOListener {

	/**
	 * Read configurations keyed by plugin id; an entry is reused on later requests, so every
	 * caller asking for the same id gets the same instance.
	 */
	private Map configMap = new HashMap();
	private Map mutableConfigMap = new HashMap();
	private Map preferencePageMap = new HashMap();
	private IPluginDescriptor plugin;
	private IRuntimeContext runtime;
	private IDaoRegistry daoRegistry;
	private IConfigDAO configDAO;
	
	private static final String GET_PARAETER_DEF_LIST_RPC_KEY = "PARAM DEF LIST";
	private List parameterDefinitions = null;
	private IParameterDefinitionCallListener parameterDefinitionListener;
	

	/**
	 * Turns the callback form of getConfiguration into a blocking call; a new instance is made per
	 * request, so gotResult and configuration always start unset.
	 */
	private class SynchronousConfigurationReadyListener implements IConfigurationReadyListener {
		private IConfiguration configuration;
		private boolean gotResult = false;

		/**
		 * If the configuration is already cached, the callback runs on this thread before the
		 * wait, gotResult is already true and no wait happens; a timeOut of 0 makes Object.wait
		 * block until notified.
		 */
		public IConfiguration getConfiguration(String pluginId, int timeOut) throws ConfigurationException {

			Configurator.this.getConfiguration(pluginId, this);

			synchronized (this) {
				if (!gotResult) {
					try {
						this.wait(timeOut);

					} catch (InterruptedException e) {

						throw new ConfigurationException(e);
					}
				}
			}

			// A failure callback also leaves configuration null, so failures and timeouts both end
			// in this same exception.
			if (configuration == null) {
				throw new ConfigurationException("time out!!!");
			}
			return configuration;
		}

		public void configurationReady(ConfigurationReadyEvent cre) {

			configuration = cre.getConfiguration();

			// gotResult is set under the monitor so that a callback arriving before the waiting
			// thread checks it is not missed.
			synchronized (this) {
				gotResult = true;
				this.notify();
			}

		}

		public void configurationCallFailed(ConfigurationException ce) {

			configuration = null;

			synchronized (this) {
				gotResult = true;
				this.notify();
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * gov.va.med.hds.cd.config.IConfigurator#getConfiguration(java.lang.String,
	 * int)
	 */
	public IConfiguration getConfiguration(String pluginId, int timeOut) throws ConfigurationException {

		SynchronousConfigurationReadyListener l = new SynchronousConfigurationReadyListener();
		return l.getConfiguration(pluginId, timeOut);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * gov.va.med.hds.cd.config.IConfigurator#getConfiguration(java.lang.String,
	 * gov.va.med.hds.cd.config.IConfigurationReadyListener)
	 */
	public IConfiguration getConfiguration(String pluginId, IConfigurationReadyListener crl)
			throws ConfigurationException {
		IConfiguration pluginConfig;

		// A cached configuration is reported to the listener at once on the calling thread; a new
		// one receives the listener through its constructor instead of being notified here.
		if (configMap.containsKey(pluginId)) {
			pluginConfig = (Configuration) configMap.get(pluginId);
			crl.configurationReady(new ConfigurationReadyEvent(pluginConfig));
		} else {
			pluginConfig = new Configuration(pluginId, runtime, crl);
			configMap.put(pluginId, pluginConfig);
		}

		// Registers the read configuration as a change listener of an existing mutable one;
		// getMutableConfiguration makes the same link when the two are requested in the other
		// order.
		if (mutableConfigMap.containsKey(pluginId)) {
			IConfiguration pluginMutableConfig = (IConfiguration) mutableConfigMap.get(pluginId);
			pluginMutableConfig.addConfigurationChangeListener((Configuration) pluginConfig);
		}
		return pluginConfig;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * gov.va.med.hds.cd.config.IConfigurator#getMutableConfiguration(java.
	 * lang.String, gov.va.med.hds.cd.config.IConfigurationReadyListener)
	 */
	public IConfiguration getMutableConfiguration(String pluginId, IConfigurationReadyListener crl)
			throws ConfigurationException {
		IConfiguration pluginMutableConfig;

		if (mutableConfigMap.containsKey(pluginId)) {
			pluginMutableConfig = (IConfiguration) mutableConfigMap.get(pluginId);
		} else {
			pluginMutableConfig = new MutableConfiguration(pluginId, runtime, crl);
			mutableConfigMap.put(pluginId, pluginMutableConfig);
		}

		if (configMap.containsKey(pluginId)) {
			IConfiguration pluginConfig = (Configuration) configMap.get(pluginId);
			pluginMutableConfig.addConfigurationChangeListener((Configuration) pluginConfig);
		}
		return pluginMutableConfig;
	}

	public void parameterDefinitionQuery(IParameterDefinitionCallListener listener)
			throws ConfigurationException {
		// Only one listener is held, so if a second query starts before the first finishes, both
		// completion events reach the newer listener.
		parameterDefinitionListener = listener;

		CallRequest request = new CallRequest(GET_PARAETER_DEF_LIST_RPC_KEY);
		ICallResultHandler handler = new ParameterDefinitionListHandler();

		// The registry and DAO are looked up again on every query; runtime must already have been
		// set by startup.
		try {
			daoRegistry = (IDaoRegistry) runtime
					.getPluginInstance("gov.va.med.hds.cd.daoregistry");
		} catch (PluginStartupException e) {
			throw new ConfigurationException(e);
		} catch (PluginNotFoundException e) {
			throw new ConfigurationException(e);
		}
		
		try {
			configDAO = (IConfigDAO) daoRegistry
						.getDAO(IConfigDAO.class.getName());
		} catch (Exception e) {
				throw new ConfigurationException(e);
		}
		
		// Passing this as the DAO listener routes the completion event to callFinished.
		configDAO.query(request, handler, this);
	}

	public void callFinished(ConfigDAOEvent configDAOEvent) {
		// A non-null exception in the event means failure and is wrapped for the listener;
		// otherwise the result object is handed on cast to a List.
		if (configDAOEvent.getException() != null){
			parameterDefinitionListener.callFailed(new ParameterDefinitionException(configDAOEvent.getException()));
		} else {
			parameterDefinitionListener.callSucceeded((List) configDAOEvent.getResultObject());
		}
	}

	

	

	/*
	 * (non-Javadoc)
	 * 
	 * @see gov.va.med.hds.cd.runtime.IPlugin#shutdown()
	 */
	public void shutdown() throws Exception {

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * gov.va.med.hds.cd.runtime.IPlugin#startup(gov.va.med.hds.cd.runtime.
	 * IRuntimeContext, gov.va.med.hds.cd.runtime.IPluginDescriptor)
	 */
	public void startup(IRuntimeContext runtime, IPluginDescriptor plugin) throws Exception {

		// Any other descriptor id is rejected before runtime and plugin are stored, so both stay
		// unset.
		if (!plugin.getUniqueIdentifier().equals("gov.va.med.hds.cd.config")) {
			throw new InvalidPluginDescriptorException(
					"invalid plugin passed to Configurator: " + plugin.getUniqueIdentifier());
		}

		this.runtime = runtime;
		this.plugin = plugin;
	}

}
