package gov.va.med.hds.dashboard.items.internal;

import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.dashboard.items.IDashboardEntry;
import gov.va.med.hds.dashboard.items.IDashboardItemTypes;
import gov.va.med.hds.dashboard.items.IItemEntry;

/**
 * One entry of a dashboard definition: an item type with its label and sequence.
 */
public class DashboardEntry implements IDashboardEntry
{
	private String id;
	private String label;
	private int sequence;
	private IDashboardItemTypes itemTypes;

	/**
	 * @param element the entry element (attributes id, label, sequence)
	 * @param itemTypes the item types the entry refers to
	 */
	public DashboardEntry(IConfigurationElement element, IDashboardItemTypes itemTypes)
	{
		this.itemTypes = itemTypes;
		id = element.getAttribute(IDashboardItemTypes.DASH_ITEM_ATTR_ID);
		label = element.getAttribute(IDashboardItemTypes.DASH_ITEM_ATTR_LABEL);
		String seq = element.getAttribute(IDashboardItemTypes.DASH_ITEM_ATTR_SEQ);
		sequence = (seq == null) ? 0 : Integer.parseInt(seq.trim());
	}

	/** @see gov.va.med.hds.dashboard.items.IDashboardEntry#getID() */
	public String getID()
	{
		return id;
	}

	/** @see gov.va.med.hds.dashboard.items.IDashboardEntry#getLabel() */
	public String getLabel()
	{
		return label;
	}

	/** @see gov.va.med.hds.dashboard.items.IDashboardEntry#getSequence() */
	public int getSequence()
	{
		return sequence;
	}

	/**
	 * @return the item type this entry shows
	 */
	public IItemEntry getItemEntry()
	{
		return itemTypes.getItemType(id);
	}
}
