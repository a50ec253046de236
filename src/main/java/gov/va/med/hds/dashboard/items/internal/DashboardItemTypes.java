package gov.va.med.hds.dashboard.items.internal;

import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IPlugin;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.dashboard.items.IDashboardDefinition;
import gov.va.med.hds.dashboard.items.IDashboardItemTypes;
import gov.va.med.hds.dashboard.items.IItemEntry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The dashboard items plug-in: reads the item types and the dashboard definitions
 * declared at its two extension points.
 */
public class DashboardItemTypes implements IPlugin, IDashboardItemTypes
{
	private List itemTypes = new ArrayList();
	private List definitions = new ArrayList();

	/**
	 * Reads the itemType and definition extensions.
	 * @see gov.va.med.hds.cd.runtime.IPlugin#startup(gov.va.med.hds.cd.runtime.IRuntimeContext, gov.va.med.hds.cd.runtime.IPluginDescriptor)
	 */
	public void startup(IRuntimeContext runtime, IPluginDescriptor descriptor) throws Exception
	{
		IConfigurationElement[] elements =
			runtime.getPluginRegistry().getConfigurationElementsFor(DASH_ITEM_EXTENSION);
		for (int i = 0; elements != null && i < elements.length; i++)
			itemTypes.add(new ItemEntry(elements[i]));
		elements = runtime.getPluginRegistry().getConfigurationElementsFor(DASH_DEFINITION_EXTENSION);
		for (int i = 0; elements != null && i < elements.length; i++)
			definitions.add(new DashboardDefinition(elements[i], this));
	}

	/**
	 * @see gov.va.med.hds.cd.runtime.IPlugin#shutdown()
	 */
	public void shutdown() throws Exception
	{
	}

	/**
	 * @return the item types (IItemEntry) in declaration order
	 */
	public Iterator itemIterator()
	{
		return itemTypes.iterator();
	}

	/**
	 * @return the dashboard definitions (IDashboardDefinition)
	 */
	public Iterator dashboardIterator()
	{
		return definitions.iterator();
	}

	/**
	 * @param toolbarId a definition identifier, e.g. "dashboard.nurse"
	 * @return the definition, or null
	 */
	public IDashboardDefinition getDashboardDefinition(String toolbarId)
	{
		for (Iterator iter = definitions.iterator(); iter.hasNext();)
		{
			IDashboardDefinition def = (IDashboardDefinition) iter.next();
			if (def.getID().equals(toolbarId))
				return def;
		}
		return null;
	}

	/**
	 * Finds an item type by its identifier, or else by its item type name.
	 * @param itemType an identifier or an item type name
	 * @return the item type, or null
	 */
	public IItemEntry getItemType(String itemType)
	{
		for (Iterator iter = itemTypes.iterator(); iter.hasNext();)
		{
			IItemEntry entry = (IItemEntry) iter.next();
			if (entry.getID().equals(itemType))
				return entry;
		}
		for (Iterator iter = itemTypes.iterator(); iter.hasNext();)
		{
			IItemEntry entry = (IItemEntry) iter.next();
			if (itemType != null && itemType.equals(entry.getItemType()))
				return entry;
		}
		return null;
	}

	/**
	 * @return the number of definitions
	 */
	public int dashboardDefinitionSize()
	{
		return definitions.size();
	}

	/**
	 * @return the number of item types
	 */
	public int itemTypeSize()
	{
		return itemTypes.size();
	}
}
