package gov.va.med.hds.cd.config.internal;

import gov.va.med.hds.cd.config.ConfigDAOEvent;
import gov.va.med.hds.cd.config.ConfigDAOException;
import gov.va.med.hds.cd.config.ConfigurationChangeEvent;
import gov.va.med.hds.cd.config.ConfigurationException;
import gov.va.med.hds.cd.config.ConfigurationReadyEvent;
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
import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.m.CallRequest;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.PluginNotFoundException;
import gov.va.med.hds.cd.runtime.PluginStartupException;
import gov.va.med.hds.cd.security.CouldNotCreateUserInfoException;
import gov.va.med.hds.cd.security.ISecurity;
import gov.va.med.hds.cd.security.IUserInfo;
import gov.va.med.hds.util.mumps.StringUtil;

import java.util.ArrayList;
import java.util.EventListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

/**
 * This class implements a configuration system that can be modified at runtime.
 * It supports methods for reading and modifying the parameters and parameter
 * categories.
 */
public class MutableConfiguration implements IConfiguration, TreeModelListener {
    private EventListenerList configurationListeners = new EventListenerList();
    private IConfigDAO configDAO;
    /**
     * Short key (first '^' piece of the full key) to value. Filled only by buildProjection; if two
     * full keys share a first piece, the last one visited wins here and in indexMap.
     */
    private Map projectionMap = new HashMap();
    /**
     * Short key to full key; this is the entry point for every lookup by short key.
     */
    private Map indexMap = new HashMap();
    /**
     * Full key to the category that owns it. Together with indexMap it lets putParameter and
     * getParameter reach the live category.
     */
    private Map catMap = new HashMap();
    private IRuntimeContext runtime;
    private IDaoRegistry daoRegistry;
    private ISecurity security;
    private IUserInfo userInfo;
	private String pluginID = "";
    private ConfigurationCallHandler mutableConfigurationCallHandler;
    /**
     * treeStructureChanged persists only while this is true.
     */
    private boolean dirty = false; // for updating the server

    /**
     * Constructs a <code>MutableConfiguration</code> for the specified plugin.
     * @param pluginID the ID of the plugin whose configuration should be
     * retrieved.
     * @param runtime the run-time context this configuration should be bound to.
     * @param crl a listener to notify once the configuration has been loaded.
     * @exception ConfigurationException if an error occurs constructing the
     * configuration.
    */
    MutableConfiguration(String pluginID, IRuntimeContext runtime, 
            IConfigurationReadyListener crl) throws ConfigurationException {
        // The registry and security plugins are required: any failure to reach them ends
        // construction with a ConfigurationException. A failure to get the DAO is logged and
        // also ends construction with a ConfigurationException.
        this.runtime = runtime;
		this.pluginID = pluginID;
        try {
            daoRegistry = (IDaoRegistry) runtime.
                    getPluginInstance("gov.va.med.hds.cd.daoregistry");
        } catch (PluginStartupException e) {
            throw new ConfigurationException(e);
        } catch (PluginNotFoundException e) {
            throw new ConfigurationException(e);
        }
        try {
            security = (ISecurity) runtime.getPluginInstance(
                    "gov.va.med.hds.cd.security");
            try {
                userInfo = security.getUserInfo();
            } catch (CouldNotCreateUserInfoException e) {
                throw new ConfigurationException(e);
            }
        } catch (PluginStartupException e) {
            throw new ConfigurationException(e);
        } catch (PluginNotFoundException e) {
            throw new ConfigurationException(e);
        }
        //sets up connection with ConfigDAO
        try {
            configDAO = (IConfigDAO) daoRegistry.getDAO(
                    "gov.va.med.hds.cd.config.IConfigDAO");
            configDAO.setConfiguration(this);
        } catch (Exception e) {
            runtime.getLogger(this.getClass()).error("Unable to get instance of "
                    + IConfigDAO.class.getName(), e);
            throw new ConfigurationException(e);
        }

        // The ready listener is registered before the query is sent, so it is already in the list
        // whenever the call listener fires the ready event.
        addConfigurationReadyListener(crl);
        List params = new ArrayList();
        params.add(pluginID); 
		mutableConfigurationCallHandler = new ConfigurationCallHandler(this);
        // The result arrives through MutableConfigurationCallListener.callFinished, which replaces
        // the placeholder root and then fires the ready event.
        configDAO.query(new CallRequest("GET MUTABLE CONFIGURATION", params),
                mutableConfigurationCallHandler, 
                new MutableConfigurationCallListener());
    }

    /**
     * Flattens the category tree depth-first into the three lookup maps. A null category or null
     * child is skipped. Children must be ParameterCategory instances or the cast fails.
     */
    void buildProjection(IParameterCategory pCat) {
        if (pCat == null) {
            return;
        }
        Iterator keyIt = (pCat.parameters()).keySet().iterator();
        while (keyIt.hasNext()) {
            String fullKey = (String) keyIt.next();
            // Keeps only the first '^' piece, e.g. full key "A^B^C^D" gives short key "A".
            String ezKey = StringUtil.piece(fullKey, '^', 1); //strips the entity/instance stuff
            String value = (String) pCat.getParameterValue(fullKey);
            projectionMap.put(ezKey, value);
            indexMap.put(ezKey, fullKey);
            catMap.put(fullKey, pCat);
        }
        Iterator scIt = pCat.children().iterator();
        while (scIt.hasNext()) {
            IParameterCategory subCat = (ParameterCategory) scIt.next();
            if (subCat != null) {
                buildProjection(subCat);
            }
        }
    }

    /**
     * Adds the specified configuration change listener to the registered
     * listeners.  Once registered, the configuration change listener will
     * receive notification when the configuration changes.
     * @param ccl the IConfigurationChangeListener to register.
     */
    @Override
    public void addConfigurationChangeListener(IConfigurationChangeListener ccl) {
        configurationListeners.add(IConfigurationChangeListener.class, ccl);
    }

    /**
     * Removes the specified configuration change listener from the registered
     * listeners.
     * @param ccl the IConfigurationChangeListener to remove.
     */
    public void removeConfigurationChangeListener(IConfigurationChangeListener ccl) {
        configurationListeners.remove(IConfigurationChangeListener.class, ccl);
    }


    /**
     * Adds the specified parameter change listener to the registered
     * listeners.  Once registered, the listener will
     * receive notification when any parameter is updated.
     * @param pcl the IParameterChangeListener to register.
     */
    public void addParameterChangeListener(IParameterChangeListener pcl) {
        configurationListeners.add(IParameterChangeListener.class, pcl);
    }

    /**
     * Removes the specified parameter change listener from the registered
     * listeners.
     * @param ccl the IParameterChangeListener to remove.
     */
    public void removeParameterChangeListener(IParameterChangeListener ccl) {
        configurationListeners.remove(IParameterChangeListener.class, ccl);
    }

    /**
    * Notifies all configuration change listeners that the configuration for
    * this plugin has been updated.
     *
     * @param subject the node affected.
     * @param object the parent node of the affected node.
     * @param verb the type of change, e.g., INSERTED, REMOVED, or STRUCTURED
     * CHANGED
    */
    protected void fireConfigurationChanged(IParameterCategory subject,
            IParameterCategory object, int verb) {
        // getListeners returns a fresh array, so a listener may remove itself during dispatch. No
        // event object is built when nobody listens.
        EventListener[] l = configurationListeners.getListeners(
                IConfigurationChangeListener.class);
        if (l.length == 0) {
            return;
        }
        ConfigurationChangeEvent event =
                new ConfigurationChangeEvent(this, subject, object, verb);
        for (int i = 0; i < l.length; i++) {
            IConfigurationChangeListener listener =
                    (IConfigurationChangeListener) l[i];
            listener.configurationChanged(event);
        }
    }

    /**
     * Notifies parameter change listeners. Callers fire this only after the server update has
     * succeeded.
     */
    protected void fireParameterChanged(IParameter modParam) {
        EventListener[] l = configurationListeners.getListeners(
                IParameterChangeListener.class);
        if (l.length == 0) {
            return;
        }
        ParameterChangeEvent event =
                new ParameterChangeEvent(this, modParam);
        for (int i = 0; i < l.length; i++) {
            IParameterChangeListener listener =
                    (IParameterChangeListener) l[i];
            listener.parameterChanged(event);
        }
    }


    /**
     * Adds the specified configuration ready listener to the registered
     * listeners.  Any configuration ready listener registered with a
     * <code>Configuration</code> will be notified once the configuration has been
     * initialized (i.e., parameters and parameter categories loaded into the
     * configuration).
     * @param crl the IConfigurationReadyListener to register.
     */
    public void addConfigurationReadyListener(IConfigurationReadyListener crl) {
        configurationListeners.add(IConfigurationReadyListener.class, crl);
    }

    /**
     * Removes the specified configuration ready listener from the registered
     * listeners.  Once removed, the specified configuration ready listener will
     * no longer receive notification when a <code>Configuration</code> has been
     * initialized.
     * @param crl the IConfigurationReadyListener to remove.
     */
    public void removeConfigurationReadyListener(IConfigurationReadyListener crl) {
        configurationListeners.remove(IConfigurationReadyListener.class, crl);
    }

    /**
    * Notifies all configuration ready listeners that this configuration has been
    * loaded and is ready to use.
    */
    protected void fireConfigurationReady() {
        EventListener[] l = configurationListeners.getListeners(
                IConfigurationReadyListener.class);
        if (l.length == 0) {
            return;
        }
        ConfigurationReadyEvent event =
                new ConfigurationReadyEvent(this);
        for (int i = 0; i < l.length; i++) {
            IConfigurationReadyListener listener =
                    (IConfigurationReadyListener) l[i];
            listener.configurationReady(event);
        }
    }



    protected IParameterTree mutableParameterTree = null;
    /**
     * Returns a mutable parameter tree that represents the structure of the
     * parameter categories. This configuration listens to changes of the
     * returned tree.
     *
     * @return a IParameterTree object.
    */
    //implements the read behavior
    public IParameterTree getParameterTree() {
        // The tree is built lazily. This path and the load callback register this configuration
        // as the tree's model listener. If getParameterRoot, getMutableParameterRoot or the load
        // callback created the tree first, this branch is skipped.
        if(mutableParameterTree == null) {
          mutableParameterRoot = getParameterRoot();
          mutableParameterTree = new ParameterTree(mutableParameterRoot);
          ((ParameterTree)mutableParameterTree).addTreeModelListener(this);
        }
        return mutableParameterTree;
     }

    protected IParameterCategory mutableParameterRoot = null;
    //implements the read behavior
    @Override
    public IParameterCategory getParameterRoot() {
        // Until the load callback runs, callers get a "Retrieving data..." placeholder. The
        // callback later replaces both root and tree, so references taken earlier keep pointing at
        // the placeholder.
        if (mutableParameterRoot == null) {
            mutableParameterRoot = new ParameterCategory("Retrieving data...", this);
            mutableParameterTree = new ParameterTree(mutableParameterRoot);
        }
        return mutableParameterRoot;
    }

    /**
     * Sends the whole current tree in one call; mutableParameterTree must already exist.
     */
    public void commitChanges()
    throws ConfigDAOException {
        configDAO.putParameterTree(mutableParameterTree);
    }

    public void removeParameterCategory(IParameterCategory pc)
    throws ConfigurationException {
        // pc must be attached to a parent; its parent is read from the node itself.
        IParameterCategory parentCategory = (IParameterCategory)pc.getParent();
        removeParameterCategory(pc, parentCategory);
    }
    /**
     * Removes the specified parameter category from the server.
     * <p>
     * If pc is a terminal node, we remove its parameter from the parent
     * category. If pc is not a terminal node we remove the category itself.
     * @param pc the IParameterCategory to remove
     * @param parentCategory the parent of <code>pc</code>
     */
    //For a leaf category, we remove its parameter, which will effectively get
    //rid of the terminal node in the GUI
    public void removeParameterCategory(IParameterCategory pc, 
    		IParameterCategory parentCategory) 
    		throws ConfigurationException {
    	// The package root can never be removed. A non-leaf is removed as a category, and the
    	// change event fires only after the DAO call succeeds. A leaf is handled by removing its
    	// parameter from the parent, and no event fires.
    	if (pc.isPackageRoot()) {
    		throw new ConfigurationException("You may not remove the root category...");
    	} else if (!pc.isLeaf()) {
    		try {
    			configDAO.removeParameterCategory(pc, parentCategory);
    			//simply fires a notification to update runtime tree
    			fireConfigurationChanged(pc, parentCategory, 2);
    		} catch (ParameterCategoryException e) {
    			throw new ConfigurationException(
    				"Configuration Exception: "+e.getMessage());
    		} catch (ConfigDAOException e) {
    			throw new ConfigurationException(
    				"Configuration Exception: "+e.getMessage());
    		}
    	} else {
    		ArrayList parameterList = pc.parametersAsArrayList();
    		Iterator plIt = parameterList.iterator();
    		// Only the first parameter of a leaf is removed; a leaf with no parameters is left as
    		// is.
    		if (plIt.hasNext()) {
    			IParameter par = (IParameter) plIt.next();
    			try {
                    configDAO.removeParameterFromCategory(par, 
                            parentCategory);
    			} catch (ConfigDAOException e) {
    				throw new ConfigurationException(
                            "Configuration Exception: "
                            +e.getMessage());
    			}
       	  	}
    	}
	}
	
	/**
	 * The following method retrives the parameter value for a parameter on the
	 * client's mutable configuration.
	 *
	 * @param ezKey the short parameter key, without entity and instance.
	 * 
	 * @return the String value associated with <code>ezKey</code>.
	 */
	public String getParameterValue(String ezKey) {
		// Returns null for an unknown key and for every key before loading has finished.
		return (String) (projectionMap.get(ezKey));
	}

	/**
	* Puts the specified value for the specified parameter key.<br>  This method
	* updates the parameter value in the client's configuration as well as
	* updating the value on the remote server.
	* 
    * @param ezKey the short parameter key, without entity and instance.
 	* @param value the String value to associate with <code>ezKey</code>.
	* @exception NonExistentParameterException if <code>ezKey</code> does not exist.
	* @exception ConfigurationException if an error occurs during the update.
	*/
	public void putParameter(String ezKey, String value)
	throws NonExistentParameterException, ConfigurationException {
		String fullKey = (String) indexMap.get(ezKey);
		// An unknown short key gives a null full key; HashMap accepts a null key and returns no
		// category here, which leads to the exception below.
		IParameterCategory pCat = (ParameterCategory) catMap.get(fullKey);
		if (pCat == null) {
			throw new NonExistentParameterException("Parameter not defined on Server");
		}
        //local put
		pCat.putParameter(fullKey, value);
		//now, we'll attempt to update the server
		try {
			// Listeners are told only after the server accepts the value; a server failure is
			// rethrown as ConfigurationException carrying only the message.
			configDAO.putParameter(fullKey, value);
			projectionMap.put(ezKey, value);
			//if put succeeded, we'll send an alert to listeners
			IParameter modParam = this.getParameter(ezKey);
			fireParameterChanged(modParam);
		} catch (ConfigDAOException e) {
			throw new ConfigurationException(
							"Configuration Exception: "+e.getMessage());
		} catch (NonExistentParameterException npe) {
			throw new ConfigurationException(
							"Configuration Exception: "+npe.getMessage());
		}

	}

	/**
	* Puts the specified parameter.<br>
	* This method
	* updates the specified parameter in the client's configuration as well as
	* updating the value on the remote server.
	* 
    * @param parameter an IParameter to store on the configuration.
	* @exception ConfigurationException if no category is found for the
	* parameter or an error occurs during the update.
	*/
	@Override
	public void putParameter(IParameter parameter)
	throws ConfigurationException {
		// The category is found through the first '^' piece of the parameter's key, so that key
		// must have been loaded by buildProjection.
		IParameterCategory pCat = getCategoryForParameter(
								StringUtil.piece(parameter.getKey(), '^', 1));
		// Also false when the lookup returned null.
		if (pCat instanceof IParameterCategory) {
			pCat.putParameter(parameter);
		} else {
			throw new ConfigurationException("Category not found for Parameter: "
													+parameter.getName());
		}
		//now, we'll attempt to update the server
		try {
			configDAO.putParameter(parameter.getKey(), parameter.getValue());
			projectionMap.put(StringUtil.piece(parameter.getKey(), '^', 1),
					parameter.getValue());
			//if put succeeded, we'll send an alert to listeners
			fireParameterChanged(parameter);
		} catch (ConfigDAOException e) {
			throw new ConfigurationException(
							"Configuration Exception: "+e.getMessage());
		}

	}

	/**
	* The following method returns the category for the given parameter.
	*
    * @param ezKey a String designating the Parameter whose category is requested
	* @return the category to which the parameter belongs.
	*/
	public IParameterCategory getCategoryForParameter (String ezKey) {
		// Returns null when the short key was never loaded.
		String fullKey = (String) indexMap.get(ezKey);
		return (ParameterCategory) catMap.get(fullKey);
	}


    /**
    * @param type the listener type to count.
    * @return the number of listeners for this configuration for the specified 
    *  listener type.
    */
    public int getListenerCount(Class type) {
        return configurationListeners.getListenerCount(type);
    }


    /**
	* The following method returns the parameter for a given Key
	*
    * @param ezKey the short parameter key, without entity and instance.
	* @return the parameter describing <code>ezKey</code>
	* @exception NonExistentParameterException if <code>ezKey</code> does not exist.
	 */
	public IParameter getParameter(String ezKey)
	throws NonExistentParameterException {
		String fullKey = (String) indexMap.get(ezKey);
		IParameterCategory pCat = (ParameterCategory) catMap.get(fullKey);
		if (pCat == null) {
			throw new NonExistentParameterException("Parameter not defined on Server");
		}
		return pCat.getParameter(fullKey);
	}
    
    @Override
    public void updateParameterCategory(IParameterCategory parameterCategory)
    throws ConfigDAOException {
        configDAO.updateParameterCategory(parameterCategory);
    }
    
    public void insertParameterCategory(IParameterCategory pc, 
    		IParameterCategory parent) 
    		throws ConfigDAOException {
    	// Mirrors removeParameterCategory: a non-leaf is inserted as a category, a leaf
    	// contributes only its first parameter to the parent, and a leaf with no parameters is not
    	// sent at all.
    	if (!pc.isLeaf()) {
			configDAO.insertParameterCategory(pc, parent);			
    	} else {
			ArrayList parameterList = pc.parametersAsArrayList();
			Iterator plIt = parameterList.iterator();
			if (plIt.hasNext()) {
				IParameter parameter = (IParameter) plIt.next();
                System.out.println("Adding " + parameter + " to " 
                        + parent);
				configDAO.addParameterToCategory(parameter, parent);
			}
    	}
    }

    public IUserInfo getUserInfo() {
        return userInfo;
    }
    
    /**
     * Returns a mutable Parameter Category root, creating a placeholder
     * root if none has been loaded yet.
     *
     * @return a IParameterCategory object that represents the root 
     * of the Configuration.
     */
    public IParameterCategory getMutableParameterRoot() 
    throws ConfigurationException {
        // Same placeholder rule as getParameterRoot; neither method registers a tree model
        // listener.
        if (mutableParameterRoot == null) {
            mutableParameterRoot = 
                new ParameterCategory("Retrieving data...", this);
            mutableParameterTree = new ParameterTree(mutableParameterRoot);
        }
        return mutableParameterRoot;
    }


    /**
     * Returns a mutable Parameter Category Tree built on the mutable
     * parameter root.
     *
     * @return a IParameterTree object that represents the structure 
     * of the Configuration.
     */
    public IParameterTree getMutableParameterTree()
    throws ConfigurationException {
        if (mutableParameterTree == null) {
            mutableParameterRoot = getMutableParameterRoot();
            mutableParameterTree = new ParameterTree(mutableParameterRoot);
        }
        return mutableParameterTree;
    }


    /**
     * Receives the result of the "GET MUTABLE CONFIGURATION" query sent by the constructor.
     */
    class MutableConfigurationCallListener 
    implements IConfigDAOListener {
        @Override
        public void callFinished(ConfigDAOEvent configDAOEvent) {
            // On failure the error is only logged: the placeholder root stays, and ready listeners
            // are never notified.
            if (configDAOEvent.getException() != null) {
                runtime.getLogger(this.getClass()).error(
                        "Unable to retrieve mutable configuration",
                        configDAOEvent.getException());
            } else if (configDAOEvent.getResultObject() != null) {
                // Order matters: root, tree, then projection maps, and only then the ready event,
                // so ready listeners can read values right away. The new tree gets this
                // configuration as its tree model listener here.
                mutableParameterRoot = 
                        (IParameterCategory) configDAOEvent.getResultObject();
                mutableParameterTree = new ParameterTree(mutableParameterRoot);
                ((ParameterTree) mutableParameterTree).addTreeModelListener(
                        MutableConfiguration.this);
                buildProjection(mutableParameterRoot);
                fireConfigurationReady();
            }
        }
    }


	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return pluginID;
	}

    @Override
    public void treeNodesChanged(TreeModelEvent e) {
        System.out.println("In MutableConfiguration.treeNodesChanged()...");
        IParameterCategory category = (IParameterCategory) 
                e.getTreePath().getLastPathComponent();
        try {
            // getChildIndices is null when the root itself changed; the resulting
            // NullPointerException is caught and printed.
            int index = e.getChildIndices()[0];
            category = (IParameterCategory) category.getChildAt(index);
            if (category.getId() > 0) {
                category.setConfiguration(this);
                category.persist();
            }
        } catch (NullPointerException nPe) {
            nPe.printStackTrace();
        } catch (ConfigDAOException cDe) {
            cDe.printStackTrace();
        }
    }

    @Override
    public void treeNodesInserted(TreeModelEvent e) {
        // Each inserted child is sent on its own. A failure is printed and the loop goes on with
        // the remaining children.
        System.out.println("In MutableConfiguration.treeNodesInserted()...");
        IParameterCategory parent = (IParameterCategory) 
                e.getTreePath().getLastPathComponent();
        IParameterCategory category = null;
        Object [] children = e.getChildren();
        for (int i=0; i<children.length; i++) {
            System.out.println("Inserting " + 
                    ((IParameterCategory) children[i]).toString() 
                    + " into " + parent.toString());
            try {
                insertParameterCategory((IParameterCategory)children[i], parent);
            } catch (ConfigDAOException ce) {
                ce.printStackTrace();
            }
        }
    }
    @Override
    public void treeNodesRemoved(TreeModelEvent e) {
    	System.out.println("In MutableConfiguration.treeNodesRemoved()...");
        System.err.println("TreeModelEvent e = " + e);
		IParameterCategory parent = (IParameterCategory) 
			e.getTreePath().getLastPathComponent();
		Object [] children = e.getChildren();
        for (int i=0; i<children.length; i++) {
			System.out.println("Removing " + 
                    ((IParameterCategory) children[i]).toString() 
                    + " from " + parent.toString());
			try {
				removeParameterCategory((IParameterCategory)children[i], parent);
			} catch (ConfigurationException ce) {
				ce.printStackTrace();
			}
		}
    }
    @Override
    public void treeStructureChanged(TreeModelEvent e) {
        System.out.println("In MutableConfiguration.treeStructureChanged()...");
        System.out.println("TreeModelEvent e = " + e);
        IParameterCategory category = (IParameterCategory) 
                e.getTreePath().getLastPathComponent();
        try {
            int index = e.getChildIndices()[0];
            category = (IParameterCategory) category.getChildAt(index);
            if (dirty) {
                category.setConfiguration(this);
                category.persist();
            }
        } catch (NullPointerException nPe) {
        } catch (ConfigDAOException cDe) {
            cDe.printStackTrace();
        }
        // If the child lookup failed, this prints the path's last component.
        System.out.println("Current node: " + category.toString());
    }

    
}
