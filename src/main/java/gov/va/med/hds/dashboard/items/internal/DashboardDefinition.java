package gov.va.med.hds.dashboard.items.internal;

import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.dashboard.items.IDashboardDefinition;
import gov.va.med.hds.dashboard.items.IDashboardEntry;
import gov.va.med.hds.dashboard.items.IDashboardItemTypes;
import gov.va.med.hds.dashboard.items.IItemEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * One dashboard definition: the item types a dashboard shows, each with its label and
 * column sequence. Read from a definition extension element and its children.
 */
public class DashboardDefinition implements IDashboardDefinition
{
	private String id;
	private List entries = new ArrayList();

	/**
	 * @param element the definition element
	 * @param itemTypes the item types the entries refer to
	 */
	public DashboardDefinition(IConfigurationElement element, IDashboardItemTypes itemTypes)
	{
		id = element.getAttribute(IDashboardItemTypes.DASH_ITEM_ATTR_ID);
		IConfigurationElement[] children = element.getChildren();
		for (int i = 0; children != null && i < children.length; i++)
			entries.add(new DashboardEntry(children[i], itemTypes));
		Collections.sort(entries, new Comparator()
		{
			public int compare(Object o1, Object o2)
			{
				return ((IDashboardEntry) o1).getSequence() - ((IDashboardEntry) o2).getSequence();
			}
		});
	}

	/** @see gov.va.med.hds.dashboard.items.IDashboardDefinition#getID() */
	public String getID()
	{
		return id;
	}

	/**
	 * @param entryId an entry (item type) identifier
	 * @return the entry, or null
	 */
	public IDashboardEntry getDefinition(String entryId)
	{
		for (Iterator iter = entries.iterator(); iter.hasNext();)
		{
			IDashboardEntry entry = (IDashboardEntry) iter.next();
			if (entry.getID().equals(entryId))
				return entry;
		}
		return null;
	}

	/**
	 * @param sequence a column sequence
	 * @return the entry with that sequence, or null
	 */
	public IDashboardEntry getDefinition(int sequence)
	{
		for (Iterator iter = entries.iterator(); iter.hasNext();)
		{
			IDashboardEntry entry = (IDashboardEntry) iter.next();
			if (entry.getSequence() == sequence)
				return entry;
		}
		return null;
	}

	/**
	 * @param itemType an item type name, e.g. "dashboard.patient"
	 * @return the first entry whose item type has that name, or null
	 */
	public IDashboardEntry getDefinitionByType(String itemType)
	{
		for (Iterator iter = entries.iterator(); iter.hasNext();)
		{
			IDashboardEntry entry = (IDashboardEntry) iter.next();
			IItemEntry item = entry.getItemEntry();
			if (item != null && itemType.equals(item.getItemType()))
				return entry;
		}
		return null;
	}

	/**
	 * @return the entries in sequence order
	 */
	public Iterator iterator()
	{
		return entries.iterator();
	}

	/** @see gov.va.med.hds.dashboard.items.IDashboardDefinition#size() */
	public int size()
	{
		return entries.size();
	}
}
