package gov.va.med.hds.dashboard.dao.m;

import gov.va.med.hds.cd.m.IMumps;
import gov.va.med.hds.cd.m.IMumpsFactory;
import gov.va.med.hds.cd.prism.IDesktopWindow;
import gov.va.med.hds.cd.prism.PrismUtilities;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.logging.ILogger;
import gov.va.med.hds.cd.security.ISecurity;
import gov.va.med.hds.cd.workspace.IWorkspace;
import gov.va.med.hds.dashboard.IDashboardCommonCoreConstants;
import gov.va.med.hds.dashboard.IDashboardItemEventSource;
import gov.va.med.hds.dashboard.ResolveUserId;
import gov.va.med.hds.dashboard.dao.IDashboardItemDAO;
import gov.va.med.hds.dashboard.items.IDashboardItem;
import gov.va.med.hds.dashboard.items.IDashboardItemTypes;

import java.awt.Cursor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

/**
 * Abstract class to handle getting data from backend
 * 
 *
 */
public abstract class AbstractDashboardDAO implements IDashboardItemDAO {

	protected IRuntimeContext runtime;

	// Our m invocation service
	protected IMumps mumps         = null;

	// logger
	protected ILogger logger       = null;

	// to be used for cursor changes.
	protected JRootPane rootPane;

	protected IDashboardItemTypes itemTypes = null;
	
	// basic cache of items here
	protected Map dbItems           = Collections.synchronizedMap(new Hashtable());

	// The remote ID designator for this particular class. It's blank at this level.
	protected String dbItemsByID    = null;
	protected String dbItemsByPatient = null;
	
	// Update values from backend.
	protected String updateByID    = null;
	
	// The id to use when up-syncing data.
	protected String provider;

	// sends out the item changes
	private IDashboardItemEventSource itemEventSource;	
	
	public AbstractDashboardDAO() {
		dbItems.clear();
	}

	/**
	 * Retrieve all items by denoted status.
	 * 
	 * @param onlyDirty
	 * @return a list of items
	 */
	public List getItems(boolean onlyDirty) {
		List items = new ArrayList();
		synchronized (dbItems) {
			Iterator iter = dbItems.values().iterator();
			while (iter.hasNext()) {
				IDashboardItem element = (IDashboardItem) iter.next();
				// Same as !onlyDirty || element.isDirty().
				if ((onlyDirty && element.isDirty()) || (!onlyDirty))
					items.add(element);
			}
		}
		Collections.sort(items, IDashboardItemDAO.descendingDate);
		return items;
	}
	
	/**
	 * Retrieve the items with the given ids, calling the backend for those not cached.
	 * @see gov.va.med.hds.dashboard.dao.IDashboardItemDAO#getItems(java.util.List)
	 */
	public List getItems(List ids) {

		// prepare stack arrays
		List items = new ArrayList();
		List param = new ArrayList();

		// populate the param list with the required ids
		Iterator iter = ids.iterator();
		while (iter.hasNext()) {
			String id = (String) iter.next();
			IDashboardItem item = (IDashboardItem)dbItems.get(id);
			// A cached item with null data counts as missing and is fetched again.
			if (item != null && item.getData() != null)
				items.add(item);
			else
				param.add(id);
		}

		// if we have ids in the parameter list, call the backend for them
		if (param.size() != 0) {
			try {
				List params = new ArrayList();
				// All missing ids go as one list parameter, so a single backend call serves them
				// all. If that call fails, the error is logged and only the cached items are
				// returned.
				params.add(param);
				items.addAll(getDashboardItems(dbItemsByID, params, -1));
			}
			catch(Exception e) {
				logger.error(e.getMessage(), e);
			}
		}
		
		// sort the items if we have any
		if (items.size() != 0) 
			Collections.sort(items, IDashboardItemDAO.descendingDate);

		return items;
	}

	/**
	 * Retrieve a single item by id.
	 * @param id
	 * @return
	 */
	public Object getItem(Object id) {
		List singleton = getItems(Collections.singletonList(id));
		// Returns null when the id is neither cached nor returned by the backend.
		return (singleton.size() > 0 ? singleton.get(0) : null);
	}

	/**
	 * Retrieve the cached items of the given patient.
	 * @see gov.va.med.hds.dashboard.dao.IDashboardItemDAO#getItems(java.lang.Object)
	 */
	public List getItems(Object patient) {
		List items = new ArrayList();
		synchronized (dbItems) {
			Iterator iter = dbItems.values().iterator();
			while (iter.hasNext()) {
				IDashboardItem item = (IDashboardItem) iter.next();
				// A null patient throws NullPointerException.
				if (patient.equals(item.getPatient()))
					items.add(item);
			}
		}
		if (items.size() != 0)
			Collections.sort(items, IDashboardItemDAO.descendingDate);
		return items;
	}

	/**
	 * parse the data from the backend
	 * @param reply
	 * @return
	 */
	public abstract List parseItems(Object reply);

	/**
	 * attach the order data to the item as its title
	 * @param item
	 * @param reply_return
	 */
	protected void parseOrder(IDashboardItem item, String reply_return)
	{
		if (item != null) item.setTitle(reply_return);
	}

	/**
	 * put the items into the cache, unless the cached item is dirty
	 * @param items
	 */
	public void putItems(List items) {	
		Iterator iter = items.iterator();
		while (iter.hasNext()) {
			IDashboardItem item = (IDashboardItem)iter.next();
			IDashboardItem current = (IDashboardItem) dbItems.get(item.getID());
			// A dirty cached item is kept, so backend data never overwrites local changes that
			// have not yet been sent.
			if (current != null && current.isDirty())
				continue;
			dbItems.put(item.getID(), item);
		}
	}

	/**
	 * put the item into the cache, unless the cached item is dirty
	 * @see gov.va.med.hds.dashboard.dao.IDashboardItemDAO#putItem(java.lang.Object)
	 */
	public void putItem(Object item) {
		putItems(Collections.singletonList(item));
	}
	
	/**
	 * How many items?
	 * @return
	 */
	public int size() {
		return dbItems.size();
	}
	
	/**
	 * Update all the items identified as dirty;
	 * This function will change the cursor as well!
	 * @param flush whether or not to flush the cache
	 */
	public void updateItems(boolean flush) {
		// Reads the whole cache and keeps only dirty ids. If none are dirty, updateItems still
		// runs with an empty list, which can flush the cache.
		List items = getItems(false);		
		if (items.size() > 0)
		{
			List param = new ArrayList();
			Iterator iter = items.iterator();
			while (iter.hasNext()) {
				IDashboardItem item = (IDashboardItem) iter.next();
				if (item.isDirty())
					param.add(item.getID());
			}

		updateItems(param, flush);
		}
	}

	/**
	 * Updates just what's supplied, optionally flushing the cache
	 */
	public void updateItems(List ids, boolean flush) {
		// The wait cursor is restored at the end even after a failure, because every Exception is
		// caught before the restore.
		Cursor prevCursor = showCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try
		{
			if (ids.size() > 0) {
				List params = new ArrayList();
				params.add(provider);
				params.add(ids);
				
				// The parameters are the provider id and then the id list. Each reply line starts
				// with an item id, followed by fields separated by '^'.
				String reply = mumps.callRPC(updateByID, params).trim();
				// replace the ids with those returned and mark them as clean.
				if (!flush) {
					// The caller's list is cleared and refilled in place, so it must be mutable. A
					// singleton or unmodifiable list throws UnsupportedOperationException here.
					ids.clear();
					String[] itemIds = reply.split("\n");
					for (int i = 0; i < itemIds.length; i++)
						ids.add(itemIds[i].split("\\^")[0]);
					updateCache(ids);
				}
			}
			// Flushing empties the whole cache even when ids is empty, and it fires no deletion
			// events.
			if (flush)
				dbItems.clear();
		}
		catch(Exception e)
		{
			logger.error(e.getLocalizedMessage(), e);
		}
		showCursor(prevCursor);
	}
	
	/**
	 * marks the items with the given ids as no longer dirty
	 * @param ids
	 */
	protected void updateCache(List ids)
	{
		// getItem may call the backend for an uncached id. It returns null for an unknown id, and
		// setDirty then throws NullPointerException.
		Iterator iter = ids.iterator();
		while (iter.hasNext()) {
			((IDashboardItem)getItem(iter.next())).setDirty(false);
		}
	}

	/**
	 * Helper to get the return data and parse right!	 
	 * @return
	 */
	protected List getDashboardItems(String RPCName, List param, int timeLimit) throws Exception
	{
		System.out.println("******** getDashboardItems() *********");
		
		String reply;
		
		// A timeLimit of -1 means the call has no time limit.
		if (-1 != timeLimit)
			reply = mumps.callRPC(RPCName, param, timeLimit).trim();
		else 
			reply = mumps.callRPC(RPCName, param).trim();
		
		return parseItems(reply);
	}
	
	
	/**
	 * Initialize the dao, this is called from a configuration element.
	 */
	public void setInitializationData
		(IRuntimeContext runtime, IConfigurationElement config, 
			String propertyName, Object data)
			        throws Exception
	{
		this.runtime = runtime;
		
		// make sure we have the user.
		ISecurity security = (ISecurity)
			runtime.getPluginInstance("gov.va.med.hds.cd.security");
		// This resolved user id is sent as the first parameter of every update call.
		provider = ResolveUserId.resolveUser(security.getSubject());
		
		// get a logger
		logger    = runtime.getLogger(this.getClass());

		itemTypes = (IDashboardItemTypes)
			runtime.getPluginInstance("gov.va.med.hds.dashboard.items");

		// Set up the m invocation service plug-in
		IPluginDescriptor desc =
			runtime.getPluginRegistry().getPluginDescriptor
				(IDashboardCommonCoreConstants.PLUGIN_ID);
		mumps = ((IMumpsFactory)
			runtime.getPluginInstance("gov.va.med.hds.cd.m")).create(desc);
		
		IWorkspace workspace = (IWorkspace)
			runtime.getPluginInstance("gov.va.med.hds.cd.workspace");
		
		// prepare the children needed to send out item changes
		itemEventSource = (IDashboardItemEventSource)
			workspace.getScope("session").
				getModelSpace().getModel("dashboard.item.change");
	}

	/**
	 * returns the IDs of the passed in items
	 * @param items
	 * @return
	 */
	protected List getIdsFromItems(List items)
	{		
		List ids = new ArrayList(items.size());
		Iterator iter = items.iterator();
		while (iter.hasNext()) {
			IDashboardItem item = (IDashboardItem)iter.next();
			ids.add(item.getID());
		}
		return ids;
	}
	
	/**
	 * Removes a single item from the cache
	 * @param id
	 */
	protected void removeFromCache(String id)
	{
		removeFromCache(Collections.singletonList(id));
	}
	
	/**
	 * This is the main deletion method
	 * @param ids
	 */
	protected void removeFromCache(List ids)
	{
		// Removal runs later on the Swing event thread, so the cache still holds the items when
		// removeFromCache returns. Ids that are not cached are skipped without an event, and so is
		// an item cached under the same id in the meantime (a reloaded patient list).
		class doDeletion implements Runnable
		{
			List ids;
			List items = new ArrayList();
			public doDeletion(List ids)
			{
				this.ids = ids;
				for (Iterator iter = ids.iterator(); iter.hasNext();)
					items.add(dbItems.get(iter.next()));
			}
			public void run()
			{
				Iterator iter = ids.iterator();
				for (int i = 0; iter.hasNext(); i++) {
					String id = (String)iter.next();
					IDashboardItem item = (IDashboardItem)dbItems.get(id);
					if (item != null && item == items.get(i)) {
						dbItems.remove(id);
						// notify the listeners of the deletion
						itemEventSource.fireDashItemChange(item, 2);
					}	
				}
			}
		}

		SwingUtilities.invokeLater(new doDeletion(ids));
	}
  
	/**
	 * This is preferred.
	 */
	public void deleteItem(Object item) {
		removeFromCache(((IDashboardItem)item).getID());
	}
	
	public void deleteItems(List items) {
		removeFromCache(getIdsFromItems(items));
	}
	
	/**
	 * Show the cursor
	 * @param c
	 * @return
	 */
	private Cursor showCursor(Cursor c)
	{
		// Returns the previous cursor, or null when there is no active window or root pane.
		IDesktopWindow activeWindow = PrismUtilities.getDesktop(runtime).getActiveWindow();
		if (null != activeWindow) 
		{
			JRootPane root = activeWindow.getFrame().getRootPane();
			if (root != null)
			{
				Cursor previousCursor = root.getCursor();
				root.setCursor(c);
				return previousCursor;		
			}
		}
		return null;
	}
}
