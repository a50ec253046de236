package gov.va.med.hds.cd.config.test;

import gov.va.med.hds.cd.config.ConfigDAOEvent;
import gov.va.med.hds.cd.config.ConfigDAOException;
import gov.va.med.hds.cd.config.ConfigurationChangeEvent;
import gov.va.med.hds.cd.config.ConfigurationException;
import gov.va.med.hds.cd.config.IConfigDAO;
import gov.va.med.hds.cd.config.IConfigDAOListener;
import gov.va.med.hds.cd.config.IConfiguration;
import gov.va.med.hds.cd.config.IConfigurationChangeListener;
import gov.va.med.hds.cd.config.IConfigurationReadyListener;
import gov.va.med.hds.cd.config.IParameter;
import gov.va.med.hds.cd.config.IParameterCategory;
import gov.va.med.hds.cd.config.IParameterChangeListener;
import gov.va.med.hds.cd.config.IParameterTree;
import gov.va.med.hds.cd.config.NonExistentParameterException;
import gov.va.med.hds.cd.config.ParameterCategoryException;
import gov.va.med.hds.cd.config.ParameterChangeEvent;
import gov.va.med.hds.cd.config.internal.ParameterCategory;
import gov.va.med.hds.cd.config.internal.ParameterTree;
import gov.va.med.hds.util.mumps.StringUtil;

import java.util.EventListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.event.EventListenerList;

/**
 * Mock IConfiguration backed by MockConfigDAO. Lookups go through three flat maps built from the
 * category tree: projectionMap maps short key to value, indexMap maps short key to full key, and
 * catMap maps full key to its owning category.
 */
public class MockConfiguration implements IConfiguration {

	/** Event listener list to facilitate broadcasting events. */
	private EventListenerList configurationListeners;

	private IConfigDAO configDAO;

	private IParameterTree parameterTree;

	private IParameterCategory parameterRoot;

	private Map projectionMap;

	private Map indexMap;

	private Map catMap;

	/**
	 * Ctor should be called only from Configurator
	 * 
	 * @param pluginId
	 */
	MockConfiguration(String pluginId) throws ConfigurationException {

		configurationListeners = new EventListenerList();

		configDAO = new MockConfigDAO();
		// configDAO must be a MockConfigDAO for these casts to succeed.
		parameterTree = ((MockConfigDAO) configDAO).getParameterTree(pluginId);
		parameterRoot = ((MockConfigDAO) configDAO).getParameterRoot(pluginId);

		projectionMap = new HashMap();
		indexMap = new HashMap();
		catMap = new HashMap();
		// If the DAO could not build a root, parameterRoot is null and the maps stay empty, so
		// every lookup finds nothing.
		buildProjection(parameterRoot);
	}

	/**
	 * recursively populate the simple key/value projection Map from the category
	 * tree.
	 * 
	 * @param pCat
	 */
	private void buildProjection(IParameterCategory pCat) {

		if (pCat == null) {
			return;
		}

		Iterator keyIt = pCat.parameters().keySet().iterator();

		while (keyIt.hasNext()) {
			String fullKey = (String) keyIt.next();
			// The short key is piece 1 of the '^'-delimited full key. When two full keys share a
			// short key, the one visited last wins in projectionMap and indexMap. catMap keeps
			// both, since it is keyed by the full key.
			String ezKey = StringUtil.piece(fullKey, '^', 1);
			String value = pCat.getParameterValue(fullKey);

			projectionMap.put(ezKey, value);
			indexMap.put(ezKey, fullKey);
			catMap.put(fullKey, pCat);
		}

		// Children are visited depth first after the category's own parameters. This order decides
		// which duplicate short key wins.
		Iterator scIt = pCat.children().iterator();

		while (scIt.hasNext()) {
			// Children must be ParameterCategory instances; any other IParameterCategory fails
			// this cast.
			IParameterCategory subCat = (ParameterCategory) scIt.next();
			if (subCat != null) {
				buildProjection(subCat);
			}
		}
	}

	/**
	 * Add a configuration change listener.
	 * 
	 * @param ccl
	 */
	public void addConfigurationChangeListener(IConfigurationChangeListener ccl) {
		configurationListeners.add(IConfigurationChangeListener.class, ccl);
	}

	/**
	 * Remove a configuration change listener.
	 * 
	 * @param ccl
	 */
	public void removeConfigurationChangeListener(
			IConfigurationChangeListener ccl) {
		configurationListeners.remove(IConfigurationChangeListener.class, ccl);
	}

	/**
	 * Add a parameter change listener.
	 * 
	 * @param pcl
	 */
	@Override
	public void addParameterChangeListener(IParameterChangeListener pcl) {
		configurationListeners.add(IParameterChangeListener.class, pcl);
	}

	/**
	 * Remove a parameter change listener.
	 * 
	 * @param pcl
	 */
	@Override
	public void removeParameterChangeListener(IParameterChangeListener pcl) {
		configurationListeners.remove(IParameterChangeListener.class, pcl);
	}

	/**
	 * Broadcasts ConfigurationChangeEvents to all registered configuration
	 * change listeners.
	 * 
	 * @param subject
	 * @param object
	 * @param verb
	 */
	protected void fireConfigurationChanged(IParameterCategory subject,
			IParameterCategory object, int verb) {

		// getListeners returns an array snapshot, so listeners added or removed during dispatch do
		// not change this round.
		EventListener[] ccl = configurationListeners
				.getListeners(IConfigurationChangeListener.class);

		// No event object is created when nobody listens.
		if (ccl.length == 0) {
			return;
		}

		ConfigurationChangeEvent ccevent = new ConfigurationChangeEvent(this,
				subject, object, verb);

		for (int i = 0; i < ccl.length; i++) {
			IConfigurationChangeListener listener = (IConfigurationChangeListener) ccl[i];
			listener.configurationChanged(ccevent);
		}
	}

	/**
	 * Event firing method for callers wishing to fire parameter change events.
	 * 
	 * @param parameter
	 */
	protected void fireParameterChanged(IParameter parameter) {

		EventListener[] pcl = configurationListeners
				.getListeners(IParameterChangeListener.class);

		if (pcl.length == 0) {
			return;
		}

		ParameterChangeEvent pcevent = new ParameterChangeEvent(this, parameter);

		for (int i = 0; i < pcl.length; i++) {
			IParameterChangeListener listener = (IParameterChangeListener) pcl[i];
			listener.parameterChanged(pcevent);
		}
	}

	/**
	 * Get the parameter tree.
	 * 
	 * @return parameterTree
	 */
	@Override
	public IParameterTree getParameterTree() {
		return parameterTree;
	}

	/**
	 * get the tree from the top.
	 * 
	 * @return root of parameter category tree
	 */
	@Override
	public IParameterCategory getParameterRoot() {
		return parameterRoot;
	}

	/**
	 * Writes the parameter tree back through the DAO.
	 */
	public void commitChanges() throws ConfigDAOException {
		configDAO.putParameterTree(parameterTree);
	}

	/**
	 * Remove a designated parameter category through the DAO.
	 * 
	 * @param pc
	 * @throws ConfigurationException
	 */
	public void removeParameterCategory(IParameterCategory pc) throws ConfigurationException {
		try {
			configDAO.removeParameterCategory(pc);

		} catch (ParameterCategoryException e) {
			throw new ConfigurationException("Configuration Exception: "
					+ e.getMessage());

		} catch (ConfigDAOException e) {
			throw new ConfigurationException("Configuration Exception: "
							+ e.getMessage());
		}
		
	}

	/**
	 * Get a parameter value from the projection Map
	 * 
	 * @param ezKey
	 * @return value
	 */
	@Override
	public String getParameterValue(String ezKey) {
		return (String) projectionMap.get(ezKey);
	}

	/**
	 * Put a parameter value into the projection Map and its category, then
	 * store it through the DAO.
	 * 
	 * @param ezKey
	 * @param value
	 * @throws NonExistentParameterException
	 * @throws ConfigurationException
	 */
	@Override
	public void putParameter(String ezKey, String value)
			throws NonExistentParameterException, ConfigurationException {

		// The projection is written only after the key is found. An unknown key gets no
		// projection entry, and NonExistentParameterException is thrown below.

		String fullKey = (String) indexMap.get(ezKey);
		IParameterCategory pCat = (ParameterCategory) catMap.get(fullKey);

		if (pCat == null) {
			throw new NonExistentParameterException(
					"Parameter not defined on Server");
		}

		projectionMap.put(ezKey, value);

		// Order is category, then DAO, then event. If the DAO call fails, the category and
		// projection keep the new value and no event is fired.
		pCat.putParameter(fullKey, value);

		try {
			configDAO.putParameter(fullKey, value);
			// Listeners receive the IParameter read back from its category. A
			// NonExistentParameterException from this lookup is reported as
			// ConfigurationException.
			IParameter modParam = getParameter(ezKey);
			fireParameterChanged(modParam);

		} catch (ConfigDAOException e) {
			throw new ConfigurationException("Configuration Exception: "
					+ e.getMessage());

		} catch (NonExistentParameterException nPe) {
			throw new ConfigurationException("Configuration Exception: "
					+ nPe.getMessage());
		}

	}

	/**
	 * Put a parameter into its category, then store it through the DAO.
	 * 
	 * @param parameter
	 * @throws ConfigurationException
	 */
	@Override
	public void putParameter(IParameter parameter) throws ConfigurationException {

		// The category is found by the short key, so the parameter's key must map to one already
		// present in indexMap.
		IParameterCategory pCat = getCategoryForParameter(StringUtil.piece(
				parameter.getKey(), '^', 1));

		// instanceof also acts as the null check: an unknown short key yields null and takes the
		// else branch.
		if (pCat instanceof IParameterCategory) {

			pCat.putParameter(parameter);
			projectionMap.put(StringUtil.piece(parameter.getKey(), '^', 1),
					parameter.getValue());

			try {
				configDAO.putParameter(parameter.getKey(), parameter.getValue());
				fireParameterChanged(parameter);

			} catch (ConfigDAOException e) {
				throw new ConfigurationException("Configuration Exception: "
						+ e.getMessage());
			}

		} else {
			throw new ConfigurationException(
					"Category not found for Parameter: " + parameter.getName());
		}
	}

	/**
	 * given a parameter key, return its IParameterCategory context.
	 * 
	 * @param ezKey
	 * @return IParameterCategory
	 */
	@Override
	public IParameterCategory getCategoryForParameter(String ezKey) {

		String fullKey = (String) indexMap.get(ezKey);

		// HashMap accepts a null key, so an unknown short key returns null rather than throwing.
		return (ParameterCategory) catMap.get(fullKey);
	}

	/**
	 * Return the number of listeners of a given class type.
	 * 
	 * @return count
	 */
	@Override
	public int getListenerCount(Class type) {
		// EventListenerList counts entries registered under exactly this class. The same listener
		// added twice counts twice, and each remove takes out one entry.
		return configurationListeners.getListenerCount(type);
	}

	/**
	 * Get a designated parameter from its category.
	 * 
	 * @param ezKey
	 * @return IParameter object
	 * @throws NonExistentParameterException
	 */
	@Override
	public IParameter getParameter(String ezKey)
			throws NonExistentParameterException {

		String fullKey = (String) indexMap.get(ezKey);
		IParameterCategory pCat = (ParameterCategory) catMap.get(fullKey);

		if (pCat == null) {
			throw new NonExistentParameterException(
					"Parameter not defined on Server");
		}

		return pCat.getParameter(fullKey);
	}

	/**
	 * Update a designated parameter category through the DAO.
	 * 
	 * @param parameterCategory
	 * @throws ConfigDAOException
	 */
	public void updateParameterCategory(IParameterCategory parameterCategory)
			throws ConfigDAOException {

		configDAO.updateParameterCategory(parameterCategory);
	}

	public void addConfigurationReadyListener(IConfigurationReadyListener crl) {
		
	}

	public void removeConfigurationReadyListener(IConfigurationReadyListener crl) {
		
	}

	
	/**
	 * Broadcasts a ConfigurationException to all configuration ready
	 * listeners in the case of error conditions or problems.
	 * 
	 * @param configEx
	 */
	protected void fireConfigurationCallFailed( ConfigurationException configEx ) {
		
		// addConfigurationReadyListener registers nothing, so no listener is stored under this
		// class and the method returns at once.
		EventListener[] ccl = configurationListeners.getListeners(IConfigurationReadyListener.class);
		
		if ( ccl.length == 0 ) {
			return;
		}

		for ( int i = 0; i < ccl.length; i++ ) {
			IConfigurationReadyListener listener = (IConfigurationReadyListener) ccl[i];
			listener.configurationCallFailed( configEx );
		}
	}

	public void fireConfigurationReady() {
		// Not needed here.

	}

	public void insertParameterCategory(IParameterCategory pc,
			IParameterCategory parent) throws ConfigDAOException {
		// Not used
	}
	
	/**
	 * On a DAO error it reports through fireConfigurationCallFailed. Otherwise it replaces the
	 * root and tree and rebuilds the maps.
	 */
	class ConfigurationCallListener implements IConfigDAOListener {

		public void callFinished(ConfigDAOEvent configDAOEvent) {

			if (configDAOEvent.getException() != null) {
				fireConfigurationCallFailed(new ConfigurationException(
						configDAOEvent.getException()));

			} else {
				parameterRoot = (IParameterCategory) configDAOEvent
						.getResultObject();
				
				parameterTree = new ParameterTree(parameterRoot);
				// buildProjection does not clear the maps, so keys missing from the new tree keep
				// their old entries.
				buildProjection(parameterRoot);
				fireConfigurationReady();

			}

		} // callFinished

	}

	public IParameterCategory getMutableParameterRoot()
			throws ConfigurationException {
		
		// Always returns null; this mock hands out no mutable root.
		return null;
	}

	public IParameterTree getMutableParameterTree() throws ConfigurationException {
		
		return null;
	}

} // end MockConfiguration Class definition
