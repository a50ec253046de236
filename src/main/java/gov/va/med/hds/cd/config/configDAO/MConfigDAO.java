package gov.va.med.hds.cd.config.configDAO;

import gov.va.med.hds.cd.config.ConfigDAOEvent;
import gov.va.med.hds.cd.config.ConfigDAOException;
import gov.va.med.hds.cd.config.ICallResultHandler;
import gov.va.med.hds.cd.config.IConfigCoreConstants;
import gov.va.med.hds.cd.config.IConfigDAO;
import gov.va.med.hds.cd.config.IConfigDAOListener;
import gov.va.med.hds.cd.config.IConfiguration;
import gov.va.med.hds.cd.config.IParameter;
import gov.va.med.hds.cd.config.IParameterCategory;
import gov.va.med.hds.cd.config.IParameterTree;
import gov.va.med.hds.cd.config.ParameterCategoryException;
import gov.va.med.hds.cd.config.ResultHandlerException;
import gov.va.med.hds.cd.daoregistry.IDataAccessObject;
import gov.va.med.hds.cd.m.ICallRequest;
import gov.va.med.hds.cd.m.IMumps;
import gov.va.med.hds.cd.m.IMumpsFactory;
import gov.va.med.hds.cd.m.IMumpsListener;
import gov.va.med.hds.cd.m.MumpsException;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.util.mumps.StringUtil;
import gov.va.med.hds.util.swingworker.SwingWorker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Provides an implementation of the IConfigDAO interface that uses the M plugin to interact with the M HealthShare Registry (HSREG)
 * Namespace data stored in a global specially defined for this purpose.
 * 
 * @see IConfigDAO
 * @see IDataAccessObject
 *
 */
public class MConfigDAO implements IConfigDAO, IDataAccessObject {

	/**
	 * The name of the PUT_PARAM rpc, used to add/update the value for a configuration parameter
	 */
    private static final String PUT_PARAM_RPC_KEY 				= "PUT PARAM";	
	/**
	 * The name of the REMOVE_PARAM_CAT rpc, used to remove a configuration category (but not delete it) from a containing configuration Category
	 */
    private static final String REMOVE_PARAM_CAT_RPC_KEY 		= "REMOVE PARAM CAT";
	/**
	 * The name of the DELETE_PARAM_CAT rpc, used to remove a configuration category and it subcategories from the server presistence store
	 */
    private static final String DELETE_PARAM_CAT_RPC_KEY 		= "DELETE PARAM CAT";
	/**
	 * The name of the REMOVE_PARAM_FROM_CAT rpc, used to remove a configuration Parameter (but not delete it) from a containing configuration Category
	 */
	private static final String REMOVE_PARAM_FROM_CAT_RPC_KEY 	= "REMOVE PARAM FROM CAT";
    /**
	 * The name of the ADD_PARAM_TO_CAT rpc, used to add a configuration Parameter to a containing configuration Category.  If the Parameter
     * doesn't already exist on the server, it is created
     */
	private static final String ADD_PARAM_TO_CAT_RPC_KEY 		= "ADD PARAM CAT";
    /**
	 * The name of the INSERT_PARAM_CAT rpc, creates a persistent representation of a configuration Category and adds it to the 
     * parameter hierarchy.
     */
	private static final String INSERT_PARAM_CAT_RPC_KEY 		= "INSERT PARAM CAT";
    /**
	 * The name of the UPDATE_PARAM_CAT rpc, used to insert or update a configuration Parameter data in the global.
     * If the configuration category doesn't already exist, it is created.
     */
	private static final String UPDATE_PARAM_CAT_RPC_KEY 		= "UPDATE PARAM CAT";
	
    /**
     * A configuration Code Generator plugin class which provides a factory
     * for creating IMumps interfaces
     * @see IMumps
     * @see IMumpsFactory
     */
    private IMumpsFactory mConn = null;
    
	/**
	 * The current overall configuration settings for the Code Translator
	 */
    private IConfiguration configuration;
    /**
     * A Worker for performing M server calls
     * @see SwingWorker
     */
    private SwingWorker worker;
    /**
     * Provides the DAO with an interface that allows communiction with an M server in the HSReg
     * @see IMumps
     */
    private IMumps mumps = null;
    /**
     * Provides an interface that allows runtime plugin instances of other plugins to be obtained
     * @see IRuntimeContext
     */
    private IRuntimeContext runtime;
    /**
     * Provides an interface that allows access to properties in the HSREG Code Generation
     * configuration parameters subtree that reflect configuration editor's connection properties
     * @see IConfigurationElement
     */
    private IConfigurationElement config;
    
    public MConfigDAO ()
    {
    }

	
	/**
	 * propertyName and data are ignored. This must be called before any method that makes an RPC.
	 */
	public void setInitializationData(IRuntimeContext runtime, IConfigurationElement config,
			String propertyName, Object data) throws Exception {
		this.runtime = runtime;
		this.config = config;
	}
	
	/**
	 * Creates an instance of the mumps interface to the HSREG for use in rpcs
	 * @throws ConfigDAOException
	 */
	private void assureMumpsIsCreated () throws ConfigDAOException {
		// Created only once, then reused by every call. setInitializationData must run first; a
		// null runtime fails here and is wrapped in ConfigDAOException.
		if (mumps != null)
			return;
		try {
			IPluginDescriptor desc = runtime.getPluginRegistry().getPluginDescriptor(IConfigCoreConstants.PLUGIN_ID);
			// Errors from the plugin lookup or from the cast to IMumpsFactory are all wrapped
			// below.
			mumps = (((IMumpsFactory)runtime.getPluginInstance("gov.va.med.hds.cd.m")).create(desc));
		} catch (Exception e) {
			throw new ConfigDAOException(e);
		}
	}
	
	/**
	 * The root must be an IParameterCategory. It is saved through updateParameterCategory, which
	 * inserts it if it is not yet persistent.
	 */
	public void putParameterTree(IParameterTree parameterTree)
			throws ConfigDAOException {
		IParameterCategory parameterRoot = (IParameterCategory) parameterTree
				.getRoot();
		updateParameterCategory(parameterRoot);
	}

	public void insertParameterCategory(IParameterCategory pc
										, IParameterCategory parent) 
        throws ConfigDAOException 
    {
        assureMumpsIsCreated();
		List children = (List) pc.children();
		Iterator scIt = children.iterator();
		HashMap pcMap = new HashMap();
		int scSeq = 0;
		// Add in any unsaved child Parameter Categories
		while (scIt.hasNext()) {
			IParameterCategory subCat = (IParameterCategory)scIt.next();
			// The recursive insert must come first, because it sets the subcategory's id that is
			// read two lines below.
			insertParameterCategory(subCat, pc);
			++scSeq;
			pcMap.put("3^" + scSeq + "^.01",Integer.toString(scSeq));
			// Entries are numbered 1..n in child order, leaves included. For example, a
			// second subcategory with id 42 gives "3^2^.01"="2" and "3^2^.02"="`42". An id of 0 or
			// less is sent as "".
			pcMap.put("3^" + scSeq + "^.02",(subCat.getId() > 0 ? ("`" + Long.toString(subCat.getId())) : ""));
		}
		ArrayList callParams = new ArrayList();
//		Make list of data to send as parameters
		pcMap.put(".01", pc.getFullName());
		pcMap.put(".02", pc.getPluginId());
		pcMap.put(".03", pc.getName());
		// parent must not be null, since its id is read.
		pcMap.put(".04", (parent.getId() > 0 ? ("`" + Long.toString(parent.getId())) : ""));
		pcMap.put(".05", Boolean.toString(pc.isPackageRoot()));
		pcMap.put("1", pc.getPreferencePage());
		// parameters() must return a TreeMap, or a ClassCastException escapes unwrapped. Its
		// sorted key order fixes the 1..n numbering of the "2^n" entries.
		Map pars = (TreeMap) pc.parameters();
		Iterator keysIt = pars.keySet().iterator();
		int pCnt = 0;		
		while (keysIt.hasNext()) {
			IParameter parameter = (IParameter)pars.get(keysIt.next());
			++pCnt;
			pcMap.put("2^" + pCnt + "^.01",parameter.getName());
			pcMap.put("2^" + pCnt + "^.02",(parameter.getId() > 0 ? ("`" + Long.toString(parameter.getId())) : ""));
		}
		
		callParams.add(pcMap);
		String result = null;
		try {
            result = mumps.callRPC(INSERT_PARAM_CAT_RPC_KEY, callParams);
			// The result is "code^text". A code above 0 is a failure and text is the message;
			// otherwise text is the new id. NumberFormatExceptions and the exception thrown here
			// are caught below and wrapped again in ConfigDAOException.
			if (Integer.parseInt(StringUtil.piece(result, '^', 1)) > 0)
				throw new ConfigDAOException (
								"Remote Procedure XHD INSERT PARAMETER CATEGORY failed with message: "
								+ StringUtil.piece(result, '^', 2));
			// Once the category has a positive id and is marked persistent,
			// updateParameterCategory sends it through the update RPC instead of inserting it
			// again.
			pc.setId(Long.parseLong(StringUtil.piece(result, '^', 2)));
			pc.setPersistent(true);
		} catch (Exception e) {
			throw new ConfigDAOException(e);
		}
	
	}

	public void addParameterToCategory(IParameter parameter, IParameterCategory pc) 
	throws ConfigDAOException 
	{
        assureMumpsIsCreated();
        HashMap pcMap = new HashMap();
		ArrayList callParams = new ArrayList();
		// A duplicate key is rejected before any RPC is made.
		if (pc.getParameter(parameter.getKey()) != null)
			throw new ConfigDAOException(
						"Parameter " + parameter + " is already part of "
                            + pc);
		
		// The new entry is numbered after the existing ones. With 3 parameters it is written as
		// "2^4^.01" and "2^4^.02".
		int pCnt = pc.parameters().size() + 1;
		// Identifies the target category by its id.
		pcMap.put("IEN", Long.toString(pc.getId()));
		pcMap.put("2^" + pCnt + "^.01",parameter.getName());
		pcMap.put("2^" + pCnt + "^.02",(parameter.getId() > 0 ? ("`" + Long.toString(parameter.getId())) : ""));
		callParams.add(pcMap);
		String result = null;
		try {
			result = mumps.callRPC(ADD_PARAM_TO_CAT_RPC_KEY, callParams);
			if (Integer.parseInt(StringUtil.piece(result, '^', 1)) > 0)
				throw new ConfigDAOException (
										"Remote Procedure XHD ADD PARAMETER " +
															"TO CATEGORY failed with message: "
										+ StringUtil.piece(result, '^', 2));

		} catch (Exception e) {
			throw new ConfigDAOException(e);
		}
	}
													    
	public void removeParameterFromCategory(
								IParameter parameter, IParameterCategory pc) 
        throws ConfigDAOException 
    {
        assureMumpsIsCreated();
        ArrayList callParams = new ArrayList();
		// The parameters are positional: parameter id, then category id.
		callParams.add(Long.toString(parameter.getId()));
		callParams.add(Long.toString(pc.getId()));
		String result = null;
		try {
			result = mumps.callRPC(REMOVE_PARAM_FROM_CAT_RPC_KEY, callParams);
			if (Integer.parseInt(StringUtil.piece(result, '^', 1)) > 0)
				throw new ConfigDAOException (
										"Remote Procedure XHD REMOVE PARAM " +
															"FROM CAT failed with message: "
										+ StringUtil.piece(result, '^', 2));
		} catch (Exception e) {
			throw new ConfigDAOException(e);
		}
	}

	public void updateParameterCategory(IParameterCategory pc) 
			throws ConfigDAOException 
	{
		assureMumpsIsCreated();
		List children = (List) pc.children();
		Iterator scIt = children.iterator();
		HashMap pcMap = new HashMap();
		int scSeq = 0;
		// Add in any unsaved child Parameter Categories
		while (scIt.hasNext()) {
			IParameterCategory subCat = (IParameterCategory)scIt.next();
			if (subCat.isMarkedForRemoval()) {
				if (subCat.isPersistent() && subCat.getId() > 0)
					deleteParameterCategory(subCat, true);
				continue;
			}
			// Saved children are sent by reference; others are inserted under this category.
			if (subCat.isPersistent() && subCat.getId() > 0) {
				++scSeq;
				pcMap.put("3^" + scSeq + "^.01",Integer.toString(scSeq));
				pcMap.put("3^" + scSeq + "^.02",(subCat.getId() > 0 ? ("`" + Long.toString(subCat.getId())) : ""));
			}
			else {
				insertParameterCategory(subCat, pc);
				++scSeq;
				pcMap.put("3^" + scSeq + "^.01",Integer.toString(scSeq));
				pcMap.put("3^" + scSeq + "^.02",(subCat.getId() > 0 ? ("`" + Long.toString(subCat.getId())) : ""));
			}
		}
		// Removal takes precedence, and the category and its subcategories are deleted with no
		// update sent.
		if (pc.isMarkedForRemoval())
			deleteParameterCategory(pc, true);
		else if (pc.isPersistent() && pc.getId() > 0) {
			ArrayList callParams = new ArrayList();
			//		Make list of data to send as parameters
			pcMap.put("IEN", Long.toString(pc.getId()));
			pcMap.put(".01", pc.getFullName());
			pcMap.put(".02", pc.getPluginId());
			pcMap.put(".03", pc.getName());
			// Uses the stored parent id, while insert uses the parent argument.
			pcMap.put(".04", (pc.getParentId() > 0 ? ("`" + Long.toString(pc.getParentId())) : ""));
			pcMap.put(".05", Boolean.toString(pc.isPackageRoot()));
			pcMap.put("1", pc.getPreferencePage());
			Map pars = (TreeMap) pc.parameters();
			Iterator keysIt = pars.keySet().iterator();
			int pCnt = 0;		
			while (keysIt.hasNext()) {
				IParameter parameter = (IParameter)pars.get(keysIt.next());
				++pCnt;
				pcMap.put("2^" + pCnt + "^.01",parameter.getName());
				pcMap.put("2^" + pCnt + "^.02",(parameter.getId() > 0 ? ("`" + Long.toString(parameter.getId())) : ""));
			}
			
			callParams.add(pcMap);
			String result = null;
			try {
	            result = mumps.callRPC(UPDATE_PARAM_CAT_RPC_KEY, callParams);
				if (Integer.parseInt(StringUtil.piece(result, '^', 1)) > 0)
					throw new ConfigDAOException (
									"Remote Procedure XHD UPDATE PARAMETER CATEGORY failed with message: "
									+ StringUtil.piece(result, '^', 2));
			} catch (Exception e) {
				throw new ConfigDAOException(e);
			}
		}
		else {
			// getParent() must not return null here, since the insert reads the parent's id.
			insertParameterCategory(pc, pc.getParent());
		}
	}

	public void deleteParameterCategory(IParameterCategory pc, boolean deleteSubCategories) 
		throws ConfigDAOException 
	{
		assureMumpsIsCreated();
		ArrayList callParams = new ArrayList();
		callParams.add(Long.toString(pc.getId()));
        // "1" also deletes subcategories and "0" does not.
        callParams.add((deleteSubCategories ? "1" : "0"));
		String result = null;
		try {
			result = mumps.callRPC(DELETE_PARAM_CAT_RPC_KEY, callParams);
			if (Integer.parseInt(StringUtil.piece(result, '^', 1)) > 0)
				throw new ConfigDAOException (
										"Remote Procedure XHD DELETE PARAMETER CATEGORY " +
															"failed with message: "
										+ StringUtil.piece(result, '^', 2));
			// The category's id is replaced with the second piece of the result.
			pc.setId(Long.parseLong(StringUtil.piece(result, '^', 2)));
		} catch (Exception e) {
			throw new ConfigDAOException(e);
		}
	}
	
	public void removeParameterCategory(IParameterCategory pc) throws ParameterCategoryException, ConfigDAOException {
		IParameterCategory parent = pc.getParent();	
		removeParameterCategory(pc, parent);
	}
		
	public void removeParameterCategory(IParameterCategory pc, IParameterCategory parent) throws ParameterCategoryException, NumberFormatException, ConfigDAOException {
		assureMumpsIsCreated();
		ArrayList callParams = new ArrayList();
		// Checked after the M interface is created but before any RPC.
		if (parent == null)
			throw new ParameterCategoryException(
				"Parameter Category " + pc.getName() + " has no parent, and so cannot be removed.");
		callParams.add(Long.toString(pc.getId()));
		callParams.add(Long.toString(parent.getId()));
		String result = null;
		try {
			result = mumps.callRPC(REMOVE_PARAM_CAT_RPC_KEY, callParams);
			if (Integer.parseInt(StringUtil.piece(result, '^', 1)) > 0)
				throw new ConfigDAOException (
										"Remote Procedure XHD REMOVE PARAMETER CATEGORY " +
															"failed with message: "
										+ StringUtil.piece(result, '^', 2));
			// The category's id is replaced with the second piece of the result.
			pc.setId(Long.parseLong(StringUtil.piece(result, '^', 2)));
		} catch (Exception e) {
			throw new ConfigDAOException(e);
		}
	}
	
	public void putParameter(String key, String value)
			throws ConfigDAOException {
		assureMumpsIsCreated();
		ArrayList callParams = new ArrayList();
		ArrayList val = new ArrayList();
		// Each line is sent as a separate list element, so "a\nb" becomes ["a","b"]. String.split
		// drops trailing empty lines, so "a\n" becomes ["a"]. A null value throws outside the try,
		// so it is not wrapped.
		val.addAll(Arrays.asList(value.split("\n")));
		callParams.add(key); 
		callParams.add(val);
		String error = null;
		try {
			error = mumps.callRPC(PUT_PARAM_RPC_KEY, callParams);
			if (Integer.parseInt(StringUtil.piece(error, '^', 1)) > 0)
				throw new ConfigDAOException (
										"Remote Procedure XHD PUT PARAMETER " +
															"failed with message: "
										+ StringUtil.piece(error, '^', 2));
		} catch (Exception e) {
			throw new ConfigDAOException(e);
		}
	}
	
	public void setConfiguration(IConfiguration configuration) {
		this.configuration = configuration;
	}

	
	/**
	 * Returns once the call is issued, and the outcome arrives only through the listener.
	 */
	public void query(final ICallRequest request
            , final ICallResultHandler handler, final IConfigDAOListener listener) 
	{
        try {
            assureMumpsIsCreated();
            mumps.callRPC(request.getCallName(), request.getParams()
                , new IMumpsListener() 
                {
                    // Here "this" is the anonymous listener, so events from a completed call carry
                    // it as their source, not the DAO.
                    ConfigDAOEvent configDAOEvent = new ConfigDAOEvent(this, request);
                    public void CallFailed(ICallRequest request, MumpsException e) 
                    {
                        configDAOEvent.setException(new ConfigDAOException(e));
                        listener.callFinished(configDAOEvent);
                    }
                    public void CallSucceeded(ICallRequest request, String result) 
                    {
                        try {
                        	configDAOEvent.setResultObject(handler.processResult(result));  
                        } 
                        catch (ResultHandlerException e) {
                        	// A handler failure is stored on the event and the listener is still
                        	// called.
                        	configDAOEvent.setException(e);
                    	}
                        listener.callFinished(configDAOEvent);
                    }
                }
            );
        }
        catch (Exception e) {
            // Setup failures, including a failed M interface creation, go to the listener instead
            // of being thrown, so the listener is called for every outcome.
            ConfigDAOEvent configDAOEvent = new ConfigDAOEvent(this, request);
            configDAOEvent.setException(e);
            listener.callFinished(configDAOEvent);
        }
	}
    
    /**
     * Invoke the query in its own worker thread.
     *  
     */
    public void queryWorker(final ICallRequest request
    		, final ICallResultHandler handler, final IConfigDAOListener listener
    ) {
        worker = new SwingWorker() {
            ConfigDAOException queryException = null;
            String callResult = null;
            public synchronized Object construct() {
                try {
                    assureMumpsIsCreated();
                    final Object lock = this;
                    mumps.callRPC(request.getCallName(), request.getParams()
                        , new IMumpsListener() 
                        {
                            public void CallFailed(ICallRequest request, MumpsException e) 
                            {
                                queryException = new ConfigDAOException(e);
                            	// Notifies on the worker object, which is the monitor construct
                            	// waits on because construct is synchronized.
                            	synchronized (lock) {
                            		lock.notify();
                            	}
                            }
                            public void CallSucceeded(ICallRequest request, String result) 
                            {
                            	callResult = result;
                            	synchronized (lock) {
                            		lock.notify();
                            	}
                            }
                        }
                    );
                    // wait until the listener reports back
                	this.wait();
                    // If wait returns with neither field set, for example on a spurious wakeup,
                    // the call is reported as timed out.
                    if (callResult == null && queryException == null)
                    	queryException= new ConfigDAOException("Call " + request.getCallName() + " timed out...");
                } catch (Exception e) {
                    queryException = new ConfigDAOException(e);
                }
                return callResult;
            }
            public void finished() {
                // Here the event source is the worker object.
                ConfigDAOEvent configDAOEvent = new ConfigDAOEvent(this, request);
                if (queryException != null) {
                    configDAOEvent.setException(queryException);
                    listener.callFinished(configDAOEvent);
                    return;
                }
                try {
                    // get() is non-null here, because construct leaves callResult null only when
                    // queryException has been set.
                    configDAOEvent.setResultObject(handler.processResult(get().toString()));
       
                } catch (ResultHandlerException e) {
                	queryException = new ConfigDAOException(e);
                	configDAOEvent.setException(queryException);
            	}
                listener.callFinished(configDAOEvent);
            }
        };
    // Returns at once, and the outcome is delivered through the listener from finished().
    worker.start();
	}
    
}
