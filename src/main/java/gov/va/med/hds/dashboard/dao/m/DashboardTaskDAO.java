/*
 * Serves dashboard task items by pairing cached entries with task records from a task data access
 * object obtained during initialization. getItems fetches tasks by id, keeps those with a cache
 * entry, attaches each task as that item's data and sorts by descending date. updateItems clears
 * dirty flags on the given ids, or empties the whole cache when flush is true.
 * setInitializationData must run first, since it sets the task source.
 */
package gov.va.med.hds.dashboard.dao.m;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.dashboard.dao.IDashboardItemDAO;
import gov.va.med.hds.dashboard.dao.IDashboardTaskDAO;
import gov.va.med.hds.dashboard.itemtype.DashboardTaskItem;
import gov.va.med.hds.task.data.ITask;
import gov.va.med.hds.task.data.ITaskDAO;
import gov.va.med.hds.task.data.TaskDataAccessException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class DashboardTaskDAO extends AbstractDashboardDAO implements IDashboardTaskDAO
{
	private ITaskDAO taskDAO;

	public List getItems (List ids)
	{
		ArrayList items = new ArrayList();

		// retrieve associated data objects
		List taskItems = null;
		try
		{
			// A TaskDataAccessException is logged and leaves taskItems null, so an empty list is
			// returned instead of an error.
			taskItems = taskDAO.getTasks(ids);
		}
		catch (TaskDataAccessException tae)
		{
			logger.error(tae.getMessage(),tae);
		}

		if (taskItems != null)
		{
			Iterator iter = taskItems.iterator();
			while (iter.hasNext())
			{
				ITask task = (ITask)iter.next();
				// Cache keys carry the "TSK:" prefix; tasks with no cached entry are left out of
				// the result.
				DashboardTaskItem dbItem = (DashboardTaskItem)dbItems.get("TSK:" + task.getID());
				if (dbItem != null)
				{
					dbItem.setData(task);
					items.add(dbItem);
				}
			}
		}

		Collections.sort(items, IDashboardItemDAO.descendingDate);

		return (items);
	}

	public List parseItems (Object rawData)
	{
		// task items are not parsed from raw data
		return null;
	}

	public void updateItems (boolean flush)
	{
		List dirtyTasks = getItems(true);
		List ids = new ArrayList();
		Iterator iter = dirtyTasks.iterator();
		while (iter.hasNext())
		{
			ids.add(((DashboardTaskItem)iter.next()).getID());
		}
		updateItems(ids,flush);
	}

	public void updateItems (List ids, boolean flush)
	{
		if (!flush)
		{
			Iterator iter = ids.iterator();
			while (iter.hasNext())
			{
				// Each id must already be a key in dbItems.
				DashboardTaskItem taskItem = (DashboardTaskItem)dbItems.get(iter.next());
				taskItem.setDirty(false);
			}
		}
		else
		{
			dbItems.clear();
		}
	}

	public void setInitializationData (IRuntimeContext runtime, IConfigurationElement config,
		String propertyName, Object data) throws Exception
	{
		super.setInitializationData(runtime,config,propertyName,data);

		// obtain DAO handle
		IDaoRegistry daoRegistry = (IDaoRegistry)runtime.getPluginInstance("gov.va.med.hds.cd.daoregistry");
		taskDAO = (ITaskDAO)daoRegistry.getDAO(ITaskDAO.class.getName());
		if (taskDAO == null)
		{
			// Initialization fails here because getItems cannot work without the task source.
			throw new Exception("Unable to open ITaskDAO.");
		}
	}

}
