package gov.va.med.hds.task.internal;

import gov.va.med.hds.cd.ccow.IContextModule;
import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IPlugin;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IPluginRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.logging.ILogger;
import gov.va.med.hds.cd.security.ISecurity;
import gov.va.med.hds.cd.workspace.IWorkspace;
import gov.va.med.hds.task.ITaskChangeListener;
import gov.va.med.hds.task.ITaskPlugin;
import gov.va.med.hds.task.TaskChangeEvent;
import gov.va.med.hds.task.data.ILinkedItem;
import gov.va.med.hds.task.data.INameListDAO;
import gov.va.med.hds.task.data.ITaskDAO;
import gov.va.med.hds.task.data.TaskDataAccessException;
import gov.va.med.hds.task.ui.Link;

import java.net.URL;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * The actual plugin class.
 */
public class TaskEditorPlugin implements IPlugin, ITaskPlugin {

	// identify the extension points used by this plugin
	public static final String EXTENSION_POINT_ID =
			"gov.va.med.hds.task.linkableItem";
		
	private LinkedList linkableItemTypes;
	private StringBuffer htmlHeaders;
	
	private IRuntimeContext runtime;
	private IContextModule contextPlugin;
	private ISecurity securityPlugin;
	private ITaskDAO taskDAO;
	private INameListDAO nameDAO;
	private ILogger logger;
	private TaskEventSource eventDispatcher;
	
	public void startup(IRuntimeContext runtime, IPluginDescriptor plugin) throws Exception {

		// Must be set first: getLogger() below reads it when a linkable item type fails to load.
		this.runtime = runtime;
		
    	IPluginRegistry registry = runtime.getPluginRegistry();
        IConfigurationElement[] extensions =
        		registry.getConfigurationElementsFor(EXTENSION_POINT_ID);

        linkableItemTypes = new LinkedList();
        htmlHeaders = new StringBuffer();
        
		// A bad extension is logged and skipped so the remaining types still load. List order is
		// declaration order and decides which type wins in getTypeForID.
		for (int i = 0; i < extensions.length; i++) {
			try {
				LinkableItemType type = new LinkableItemType(extensions[i]);
				linkableItemTypes.add(type);
				
				// add headers but don't allow any duplicated text
				String headerContent = type.getHtmlHeaderContent();
				// The check is by substring: header text already contained anywhere in the
				// accumulated headers is not appended again, and empty content is never appended.
				if (htmlHeaders.indexOf(headerContent) == -1) {
					htmlHeaders.append(headerContent);
				}
			}
			catch (Exception e) {
				getLogger().error("Unable to initialize linkable item type", e);
			}
		}

		// The security plugin is required, so an exception here propagates out of startup; the
		// context plugin below is optional and getContextPlugin() may then return null.
		securityPlugin = (ISecurity) runtime.getPluginInstance("gov.va.med.hds.cd.security");
		
		try {
			contextPlugin =  (IContextModule) runtime.getPluginInstance("gov.va.med.hds.cd.ccow");
		}
		catch (Exception e) {
			// continue without the context plugin
		}
		
    	eventDispatcher = new TaskEventSource();
    	
    	IWorkspace workspace = (IWorkspace)runtime.getPluginInstance("gov.va.med.hds.cd.workspace");
    	// Registers the dispatcher with the session scope's multicaster as the source for
    	// TaskChangeEvent.
    	workspace.getScope("session").getMulticaster().addSource(TaskChangeEvent.class, eventDispatcher);
	}

	public void shutdown() throws Exception {
		// nothing required
	}
	
	public String getTypeForID(String id) {

		// Returns the first type, in load order, whose ID patterns fully match; null if none does.
		Iterator i = linkableItemTypes.iterator();
		while (i.hasNext()) {
			LinkableItemType type = (LinkableItemType) i.next();
			
			if (type.matchesID(id)) {
				return type.getType();
			}
		}
		
		return null;
	}
	
	/**
	 * Get the URL for the item specified in the argument.
	 * @param item the item whose URL is to be returned.
	 * @param patientID the ID for the patient associated with the item.
	 * @param collapse the collapse flag passed into the item's URL.
	 * @return the URL for the item, or null if it isn't recognized.
	 */
	public URL getURLForItem(ILinkedItem item, String patientID, boolean collapse) {
		return getURLForItem(item.getItemType(), item.getItemID(), patientID, collapse);	
	}

	/**
	 * Get the URL for the item specified in the arguments.
	 * @param itemType the type of the item whose URL is to be retrieved.
	 * @param itemID the ID of the item.
	 * @param patientID the ID for the patient associated with the item. 
	 * @param collapse the collapse flag passed into the item's URL.
	 * @return the URL for the item, or null if it isn't recognized.
	 */
	public URL getURLForItem(String itemType, String itemID, String patientID, boolean collapse) {

		Iterator i = linkableItemTypes.iterator();
		while (i.hasNext()) {
			LinkableItemType type = (LinkableItemType) i.next();
			
			// Type names compare case-insensitively. Several types may share a name; each is tried
			// in order until one accepts the ID and yields a URL.
			if (type.getType().equalsIgnoreCase(itemType)) {
				URL result = type.getURL(itemID, patientID, collapse);
				
				if (result != null) {
					return result;
				}
			}
		}

		return null;
	}
	
	public String getHTMLHeaders() {
		return htmlHeaders.toString();
	}
	
	/*
	 * @see gov.va.med.hds.task.ITaskPlugin#getLinkToTaskURL(java.lang.String, java.lang.String, java.lang.String, java.lang.Object)
	 */
	@Override
	public String getLinkToTaskURL(String linkedItemName, String linkedItemType,
			String linkedItemID, Object patientID) {
		return Link.getLinkToTaskURL(linkedItemName, linkedItemType, linkedItemID, patientID);
	}
	
	public IContextModule getContextPlugin() {
		return contextPlugin;
	}
	
	/**
	 * Looked up once and cached. On failure only the message is kept in the
	 * TaskDataAccessException and the field stays null, so the next call retries.
	 */
	public INameListDAO getNameDAO() throws TaskDataAccessException {
		if (nameDAO == null) {
			try {
				IDaoRegistry daoRegistry = (IDaoRegistry)runtime.getPluginInstance("gov.va.med.hds.cd.daoregistry");
				nameDAO = (INameListDAO) daoRegistry.getDAO(INameListDAO.class.getName());
			}
			catch (Exception e) {
				throw new TaskDataAccessException(e.getMessage());
			}
		}
		
		return nameDAO;
	}
	
	/**
	 * Same lazy, cached lookup as getNameDAO().
	 */
	public ITaskDAO getTaskDAO() throws TaskDataAccessException {
		if (taskDAO == null) {
			try {
				IDaoRegistry daoRegistry = (IDaoRegistry)runtime.getPluginInstance("gov.va.med.hds.cd.daoregistry");
				taskDAO = (ITaskDAO) daoRegistry.getDAO(ITaskDAO.class.getName());
			}
			catch (Exception e) {
				throw new TaskDataAccessException(e.getMessage());
			}
		}
		
		return taskDAO;
	}
	
	public Object getCurrentUser() {
		return securityPlugin.getSubject();
	}
	
	private ILogger getLogger() {
		if (logger == null) {
			logger = runtime.getLogger(TaskEditorPlugin.class);
		}
		
		return logger;
	}
	
	/**
     * Send a TaskChangeEvent representing the given change
     * to all registered listeners.
     * 
     * @param e a description of the change that occurred.
     */
    public void fireTaskEvent(TaskChangeEvent e) {
    	eventDispatcher.fireTaskEvent(e);
    }
	
	/**
     * Utility class to handle registration and removal of
     * listeners for TaskChangeEvent events and to
     * manage the sending of those events to all registered
     * listeners.
     */
    public class TaskEventSource {

		private LinkedList listenerList;
    	
    	/**
    	 * Create a new TaskEventSource.
    	 */
    	TaskEventSource() {
    		listenerList = new LinkedList();
    	}

    	public void addTaskChangeListener(ITaskChangeListener l) {
    		synchronized(listenerList) {
    			listenerList.add(l);
    		}
    	}
    	
    	/**
    	 * Remove an ITaskChangeListener
    	 */
    	public void removeTaskChangeListener(ITaskChangeListener l) {
    		synchronized(listenerList) {
    			listenerList.remove(l);
    		}
    	}
    	
    	/**
    	 * Deliver the given change event to all registered 
    	 * listeners.
    	 * 
    	 * @param e information about the change.
    	 */
    	public void fireTaskEvent(TaskChangeEvent e) {
    		
    		// Listeners run while the lock is held, so add and remove calls from other threads
    		// wait until delivery ends. A callback must not add or remove listeners itself: the
    		// lock is reentrant and the list would change under the iterator.
    		synchronized(listenerList) {
    			Iterator i = listenerList.iterator();
    			while (i.hasNext()) {
    				fireTaskEvent((ITaskChangeListener) i.next(), e);
    			}
    		}
    	}
    	
    	/**
    	 * Handle a TaskChangeEvent for a single registered listener.
    	 * 
    	 * @param l a registered event listener.
    	 * @param e information about the change.
    	 */
    	private void fireTaskEvent(ITaskChangeListener l, TaskChangeEvent e) {
    		// event types: 0 = added, 1 = changed, 2 = deleted
    		switch (e.getType()) {
    		
	    		case 0:
	    			l.taskAdded(e);
	    			break;
	    			
	    		case 1:
	    			l.taskChanged(e);
	    			break;
	    			
	    		case 2:
	    			l.taskDeleted(e);
	    			break;
	    			
	    		// Unknown event types reach no listener.
	    		default:
	    			break;
    		}
    	}
    }

}
