package gov.va.med.hds.dashboard.items.internal;

import gov.va.med.hds.cd.daoregistry.IDataAccessObject;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IExecutableExtension;
import gov.va.med.hds.dashboard.items.IDashboardItemTypes;
import gov.va.med.hds.dashboard.items.IItemEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * One dashboard item type, read from an itemType extension element. Its DAO is made
 * on first use and then shared, so every view of the type sees the same item cache.
 */
public class ItemEntry implements IItemEntry
{
	private IConfigurationElement element;
	private IDataAccessObject dao;

	/**
	 * @param element the itemType element
	 */
	public ItemEntry(IConfigurationElement element)
	{
		this.element = element;
	}

	/**
	 * @return a new item of this type
	 * @see gov.va.med.hds.dashboard.items.IItemEntry#getInstance()
	 */
	public IExecutableExtension getInstance() throws Exception
	{
		return (IExecutableExtension) element.createExecutableExtension(IDashboardItemTypes.DASH_ITEM_ATTR_CLASS);
	}

	/**
	 * @return the DAO of this type, the same one on every call
	 * @see gov.va.med.hds.dashboard.items.IItemEntry#getItemDAOInstance()
	 */
	public synchronized IDataAccessObject getItemDAOInstance() throws Exception
	{
		if (dao == null)
			dao = (IDataAccessObject) element.createExecutableExtension(IDashboardItemTypes.DASH_ITEM_ATTR_DAO);
		return dao;
	}

	/** @see gov.va.med.hds.dashboard.items.IItemEntry#getItemDAO() */
	public String getItemDAO()
	{
		return element.getAttribute(IDashboardItemTypes.DASH_ITEM_ATTR_DAO);
	}

	/** @see gov.va.med.hds.dashboard.items.IItemEntry#getName() */
	public String getName()
	{
		return element.getAttribute(IDashboardItemTypes.DASH_ITEM_ATTR_NAME);
	}

	/** @see gov.va.med.hds.dashboard.items.IItemEntry#getID() */
	public String getID()
	{
		return element.getAttribute(IDashboardItemTypes.DASH_ITEM_ATTR_ID);
	}

	/** @see gov.va.med.hds.dashboard.items.IItemEntry#getItemShortId() */
	public String getItemShortId()
	{
		return element.getAttribute(IDashboardItemTypes.DASH_ITEM_ATTR_SHORT_ID);
	}

	/** @see gov.va.med.hds.dashboard.items.IItemEntry#getItemType() */
	public String getItemType()
	{
		return element.getAttribute(IDashboardItemTypes.DASH_ITEM_ATTR_ITEM_TYPE);
	}

	/** @see gov.va.med.hds.dashboard.items.IItemEntry#getURL() */
	public String getURL()
	{
		return element.getAttribute(IDashboardItemTypes.DASH_ITEM_ATTR_URL);
	}

	/** @see gov.va.med.hds.dashboard.items.IItemEntry#requiresSignature() */
	public boolean requiresSignature()
	{
		return "true".equals(element.getAttribute(IDashboardItemTypes.DASH_ITEM_ATTR_SIGNABLE));
	}

	/**
	 * @return the security keys named by the permissions attribute (comma separated)
	 * @see gov.va.med.hds.dashboard.items.IItemEntry#getPermissions()
	 */
	public List getPermissions()
	{
		List permissions = new ArrayList();
		String value = element.getAttribute(IDashboardItemTypes.DASH_ITEM_ATTR_PERMISSIONS);
		if (value != null)
		{
			String[] keys = value.split(",");
			for (int i = 0; i < keys.length; i++)
				if (keys[i].trim().length() > 0)
					permissions.add(keys[i].trim());
		}
		return permissions;
	}
}
