/*
 * Holds one plugin's configuration tree, which is loaded asynchronously from a config DAO, and
 * serves parameter values by short key. The constructor resolves the DAO registry, security and
 * user info through the runtime, links itself to the DAO, registers the ready listener and then
 * issues the configuration query. When ConfigurationCallListener receives the result, it replaces
 * the root and tree, fills three lookup maps through buildProjection and fires ready, or
 * call-failed on error. Until then the maps are empty and getParameterRoot hands out a
 * placeholder. Writes through putParameter update the owning category, the DAO and the projection
 * map, then notify parameter listeners.
 */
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

/**
 *
 * Configuration maintains the most recently updated
 * Parameter Values and Parameter Trees.  Will provide
 * them to various components, as needed.
 *
 * Observers of specific Parameter Trees, will be notified
 * when changes occur.  At configuration, there is a sync
 * with the back-end, and the ConfigurationReadyEvent is
 * fired to observers.
 *
 *
 */
public class Configuration
    implements IConfiguration,IConfigurationChangeListener
{

	/**
	 * Request key for the back-end call; the constructor sends it with the plugin id as the only
	 * parameter.
	 */
	private static final String GET_CONFIGURATION_RPC_KEY = "GET CONFIGURATION";
	
    /**
     * One list holds change, parameter and ready listeners keyed by their interface; each fire
     * method fetches only its own type, so a listener is told only of the events it was added for.
     */
    private EventListenerList configurationListeners = new EventListenerList();

    private IConfigDAO configDAO;

    // Storage for current value-to-key relationship
    private Map projectionMap = new HashMap();
    /**
     * indexMap maps a short key (the first '^' piece of a full key) to that full key, and catMap
     * maps the full key to its owning category; projectionMap maps the short key to its value.
     * Only buildProjection fills all three, and putParameter later updates projectionMap.
     */
    private Map indexMap = new HashMap();
    private Map catMap = new HashMap();

    // Runtime Environment
    private IRuntimeContext runtime;
    private IDaoRegistry daoRegistry;
    private ISecurity security;
    private IUserInfo userInfo;

    // Configuration based on XML plugin parameters
    private String pluginID = "";

    // The callhandler that stores the results from the backing CallPlugin
    private ConfigurationCallHandler configurationCallHandler;

    // The callhandler for mutable parameter trees
    private ConfigurationCallHandler mutableConfigurationCallHandler;

    /**
     * Both are replaced when the query result arrives; before that they may hold the placeholder
     * from getParameterRoot.
     */
    protected IParameterTree parameterTree;
    protected IParameterCategory parameterRoot;

    protected IParameterTree mutableParameterTree = null;
    protected IParameterCategory mutableParameterRoot = null;

    /**
     * Failures to get the DAO registry, security, user info or the DAO abort construction; a
     * failure to get the DAO is also logged.
     */
    Configuration(String pluginID, IRuntimeContext runtime,IConfigurationReadyListener crl)
        throws ConfigurationException
    {
        this.runtime = runtime;
        this.pluginID = pluginID;
        try{
        daoRegistry = (IDaoRegistry)runtime.getPluginInstance("gov.va.med.hds.cd.daoregistry");
        }catch(PluginStartupException e){
        	throw new ConfigurationException(e);
        }catch(PluginNotFoundException e){
        	 throw new ConfigurationException(e);
        }
        try{
        security = (ISecurity)runtime.getPluginInstance("gov.va.med.hds.cd.security");
        try{
        userInfo = security.getUserInfo();
    	}catch(CouldNotCreateUserInfoException e){
   		 throw new ConfigurationException(e);

    	}
        }catch(PluginStartupException e){
        	throw new ConfigurationException(e);
        }catch(PluginNotFoundException e){
		throw new ConfigurationException(e);
   	}

        // Any failure here, including a failure inside setConfiguration, is logged and rethrown
        // with only its message, so construction stops before the query is sent.
        try
        {
            configDAO = (IConfigDAO) daoRegistry.getDAO(IConfigDAO.class.getName());
            configDAO.setConfiguration(this);
        }
        catch(Exception e)
        {
            runtime.getLogger(getClass())
                    .error("Unable to get reference to instance of " + IConfigDAO.class.getName(), e);
            throw new ConfigurationException("Configuration Exception: " + e.getMessage());
        }
        // The ready listener is added before the query is issued, so it is already registered if
        // the result arrives quickly.
        addConfigurationReadyListener(crl);
        // For plugin id "p", the request becomes CallRequest("GET CONFIGURATION", ["p"]).
        List params = new ArrayList();
       	params.add(pluginID);
        configurationCallHandler = new ConfigurationCallHandler(this);
        // The handler parses the reply into a category tree, and the listener's callFinished
        // receives that tree as the event's result object.
        configDAO.query(new CallRequest(GET_CONFIGURATION_RPC_KEY, params),configurationCallHandler,new ConfigurationCallListener());

    }

    /**
     * construct a table of strings for faster lookup
     * @param pCat
     */
    void buildProjection(IParameterCategory pCat) {
    	// process each parameter also
    	 if( pCat==null ){
    		 // A null root, which the handler returns when the reply holds no categories, leaves
    		 // all three maps empty.
    		 return;
    	 }
    	 Iterator keyIt = pCat.parameters().keySet().iterator();
    	 while(keyIt.hasNext() ){
    			 String fullKey = (String)keyIt.next();
    			 // For the full key "A^B^C", the short key is "A". If two full keys share a first
    			 // piece, the later visit overwrites the earlier one in projectionMap and
    			 // indexMap.
    			 String ezKey = StringUtil.piece(fullKey,'^',1);
    			 String value = pCat.getParameterValue(fullKey);
    			 projectionMap.put(ezKey,value);
    			 indexMap.put(ezKey,fullKey);
    			 catMap.put(fullKey,pCat);

    	  }
    	 Iterator scIt = pCat.children().iterator();
    	 while(scIt.hasNext()){
    		 // Children are cast to the concrete ParameterCategory, so a child of any other type
    		 // raises ClassCastException. The recursion is depth-first, so a subcategory's entries
    		 // are written after its parent's.
    		 ParameterCategory subCat = (ParameterCategory)scIt.next();
    		 if( subCat != null ){
    			 buildProjection(subCat);
    		 }
    	 }
    }
    public void addConfigurationChangeListener(IConfigurationChangeListener iConfigurationListener){
        configurationListeners.add(IConfigurationChangeListener.class, iConfigurationListener);
    }

    public void removeConfigurationChangeListener(IConfigurationChangeListener iConfigurationListener){
        configurationListeners.remove(IConfigurationChangeListener.class,iConfigurationListener);
    }

    public void addParameterChangeListener(IParameterChangeListener pcl){
        configurationListeners.add(IParameterChangeListener.class, pcl);
    }

    public void removeParameterChangeListener(IParameterChangeListener pcl){
        configurationListeners.remove(IParameterChangeListener.class,pcl);
    }

    /**
     * The verb is passed through unchanged; removeParameterCategory sends 2 with a null subject.
     * The event is built only when at least one listener exists.
     */
    protected void fireConfigurationChanged(IParameterCategory subject,IParameterCategory object,int verb){
        EventListener[] ccl = configurationListeners.getListeners(IConfigurationChangeListener.class);
        if(ccl.length==0)
            return;

        ConfigurationChangeEvent ccevent = new ConfigurationChangeEvent(this,subject,object,verb);
        for(int i=0;i<ccl.length;i++){
            IConfigurationChangeListener listener = (IConfigurationChangeListener)ccl[i];
            listener.configurationChanged(ccevent);
        }
    }

    /**
     * Listeners are called in turn on the caller's thread; an exception from one stops the rest.
     */
    protected void fireParameterChanged(IParameter parameter){
        EventListener[] pcl = configurationListeners.getListeners(IParameterChangeListener.class);
        if(pcl.length==0)
            return;
        ParameterChangeEvent pcevent = new ParameterChangeEvent(this,parameter);
        for(int i=0;i<pcl.length;i++){
            IParameterChangeListener listener = (IParameterChangeListener)pcl[i];
            listener.parameterChanged(pcevent);
        }
    }

    public void addConfigurationReadyListener(IConfigurationReadyListener crl){
        configurationListeners.add(IConfigurationReadyListener.class, crl);
    }

    public void removeConfigurationReadyListener(IConfigurationReadyListener crl){
        configurationListeners.remove(IConfigurationReadyListener.class,crl);
    }

    protected void fireConfigurationReady(){
        EventListener[] crl = configurationListeners.getListeners(IConfigurationReadyListener.class);
        if(crl.length==0)
            return;
        ConfigurationReadyEvent crevent = new ConfigurationReadyEvent(this);
        for(int i=0;i<crl.length;i++){
            IConfigurationReadyListener listener = (IConfigurationReadyListener)crl[i];
            listener.configurationReady(crevent);
        }
    }

    /**
     * Failure goes to the same ready listeners through configurationCallFailed, with no event
     * object.
     */
    protected void fireConfigurationCallFailed(ConfigurationException configurationException){
        EventListener[] crl = configurationListeners.getListeners(IConfigurationReadyListener.class);
        if(crl.length==0)
            return;
		for(int i=0;i<crl.length;i++){
		    IConfigurationReadyListener listener = (IConfigurationReadyListener)crl[i];
		    listener.configurationCallFailed(configurationException);
		}
	}

    /**
     * If the root is also null, getParameterRoot creates the placeholder root and a tree, and the
     * next line then replaces that tree with another tree over the same root.
     */
    public IParameterTree getParameterTree(){
        if(parameterTree == null){
        	getParameterRoot();
            parameterTree = new ParameterTree(parameterRoot);
            
        }
        return parameterTree;
    }
    
    /**
     * The placeholder named "Retrieving data..." is shown only until callFinished swaps in the
     * loaded root and tree.
     */
    public IParameterCategory getParameterRoot(){
        if(parameterRoot == null){
        	parameterRoot = new ParameterCategory("Retrieving data...", this);
        	 parameterTree = new ParameterTree(parameterRoot);
        }
        return parameterRoot;
    }
    
    /**
     * Sends the whole current tree in one DAO call and fires no event.
     */
    public void commitChanges()throws ConfigDAOException{
    	configDAO.putParameterTree(parameterTree);
    }
    /**
     * The change event is fired only after the DAO removal succeeds; both exception types are
     * rewrapped with only their message.
     */
    public void removeParameterCategory(IParameterCategory pc)throws ConfigurationException{
    	try{
    		configDAO.removeParameterCategory(pc);
         fireConfigurationChanged(null, pc, 2);
    	}catch(ParameterCategoryException e){
    		throw new ConfigurationException("Configuration Exception: " + e.getMessage());
    	}catch(ConfigDAOException e){
    		throw new ConfigurationException("Configuration Exception: " + e.getMessage());
    	}
    }
    /**
     * Returns null for an unknown key and for every key before the configuration has loaded.
     */
    public String getParameterValue(String ezKey) {
    	String value = (String)projectionMap.get(ezKey);
    	return value;
    }
    /**
     * Change value of specified parameter
     * Synchronize change with server parameter
     * Notify listeners that change has been made
     * Event is targeted at the parameterCategory, for the subject
     *
     * @param ezKey
     * @param value
     */
    public void putParameter(String ezKey,String value)
	throws NonExistentParameterException,ConfigurationException {
    	// An unknown short key gives a null full key, and the catMap lookup then gives null, so
    	// the exception is thrown.
    	String fullKey = (String)indexMap.get(ezKey);
    	IParameterCategory pCat = (ParameterCategory) catMap.get(fullKey);
    	if( pCat == null ){
    		throw new NonExistentParameterException("Parameter Category for " + ezKey + " not defined on Server");
    	}
    	// The category is updated before the DAO call, so if the DAO throws, the category already
    	// holds the new value while projectionMap keeps the old one.
    	pCat.putParameter(fullKey,value);
    	try{
	        configDAO.putParameter(fullKey,value);
	        projectionMap.put(ezKey,value);
	        // The parameter is read back from its category so that the event carries the stored
	        // object.
	        IParameter modParam = getParameter(ezKey);
	        fireParameterChanged(modParam);
    	}catch(ConfigDAOException e){
    		throw new ConfigurationException("Configuration Exception: " + e.getMessage());
    	}catch(NonExistentParameterException nPe){
    		throw new ConfigurationException("Configuration Exception: " + nPe.getMessage());
    	}
    }
    /**
     * Takes the short key from the parameter's own full key rather than from indexMap.
     */
    public void putParameter(IParameter parameter)throws ConfigurationException{
    	// A null category fails the instanceof test and is rejected here.
    	IParameterCategory pCat = getCategoryForParameter(StringUtil.piece(parameter.getKey(),'^',1));
    	if(pCat instanceof IParameterCategory){
    		pCat.putParameter(parameter);
    	}else{
    		throw new ConfigurationException("Category not found for Parameter: " + parameter.getName());
    	}
    	try{
    		configDAO.putParameter(parameter.getKey(),parameter.getValue());
    		projectionMap.put(StringUtil.piece(parameter.getKey(),'^',1),parameter.getValue());
    		// Once the DAO accepts the value, that value becomes the parameter's initial value.
    		parameter.setInitialValue(parameter.getValue());
    		fireParameterChanged(parameter);
    	}catch(ConfigDAOException e){
    		throw new ConfigurationException("Configuration Exception: " + e.getMessage());
    	}
    }
    /**
     * Returns null when the short key is unknown or the tree has not loaded.
     */
    public IParameterCategory getCategoryForParameter(String ezKey){
    	String fullKey = (String)indexMap.get(ezKey);
    	ParameterCategory pCat = (ParameterCategory)catMap.get(fullKey);
       	return pCat;
    }
    public int getListenerCount(Class type){
		return configurationListeners.getListenerCount(type);
  
	}
    public IParameter getParameter(String ezKey) throws NonExistentParameterException{
    	String fullKey = (String)indexMap.get(ezKey);
    	IParameterCategory pCat = (ParameterCategory)catMap.get(fullKey);
    	if( pCat == null ){
    		throw new NonExistentParameterException("Parameter not defined on Server");
    	} else {
    		IParameter modParam = pCat.getParameter(fullKey);
    		return modParam;
    	}
    }


    /**
     * Passes straight to the DAO, without rebuilding the lookup maps or firing events;
     * insertParameterCategory below works the same way.
     */
    public void updateParameterCategory(IParameterCategory parameterCategory)
    throws ConfigDAOException {
    	configDAO.updateParameterCategory(parameterCategory);
    }

	public void insertParameterCategory(IParameterCategory pc, IParameterCategory parent)
	throws ConfigDAOException{
		configDAO.insertParameterCategory(pc, parent);
	}
    public IUserInfo getUserInfo(){
        return userInfo;
    }

    /**
     * Receives the outcome of the configuration query; it is an inner class, so it writes this
     * Configuration's root and tree directly.
     */
    class ConfigurationCallListener
    implements IConfigDAOListener
    {
        public ConfigurationCallListener(){

        }
        public void callFinished(ConfigDAOEvent configDAOEvent)
        {
            if(configDAOEvent.getException() != null){
                fireConfigurationCallFailed(new ConfigurationException(configDAOEvent.getException()));
            }else{
                // The result may be null when the reply held no categories; the tree is then built
                // over null and the maps stay empty.
                parameterRoot = (IParameterCategory)configDAOEvent.getResultObject();
                parameterTree = new ParameterTree(parameterRoot);
                buildProjection(parameterRoot);
                fireConfigurationReady();
            }
        }
    }

    /**
     * Implements the listener interface with no action.
     */
    public void configurationChanged(ConfigurationChangeEvent cce){
    }

    /**
     * Returns the plugin id.
     */
    public String toString(){
        return pluginID;
    }
}
