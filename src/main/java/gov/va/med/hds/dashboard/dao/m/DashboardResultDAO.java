package gov.va.med.hds.dashboard.dao.m;

import gov.va.med.hds.dashboard.dao.IDashboardItemDAO;
import gov.va.med.hds.dashboard.dao.IDashboardResultDAO;
import gov.va.med.hds.dashboard.items.IDashboardItem;
import gov.va.med.hds.dashboard.itemtype.DashboardResultItem;
import gov.va.med.hds.dashboard.itemtype.IChemistryLabResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class DashboardResultDAO extends AbstractDashboardDAO implements IDashboardResultDAO
{
	protected static final String RESULTS_BY_PATIENT   = "RESULTS BY PATIENT";
	protected static final String RESULTS_BY_ORDERID_RPC_KEY = "RESULTS BY ID";
	protected static final String RESULTS_ACK_BY_ID    = "RESULTS ACKNOWLEDGE";

	public DashboardResultDAO()
	{
		dbItemsByID   = RESULTS_BY_ORDERID_RPC_KEY;
		dbItemsByPatient = RESULTS_BY_PATIENT;
		updateByID = RESULTS_ACK_BY_ID;
	}

	/**
	 * Takes a string which is split into key=value lines, where the key is one of
	 *    Item
	 *    Data
	 *    Text
	 *    Cmnt
	 * Data, Text and Cmnt lines belong to the preceding Item.
	 * @param data - the lines of items concatenated with newline characters
	 */
	public List parseItems (Object data)
	{
		ArrayList results = new ArrayList();
		DashboardResultItem result = null;

		// The record set is newline separated and each line is key=value; lines whose key is not
		// Item, Data, Text or Cmnt are ignored.
		String[] resultData = ((String)data).split("\n");
		for (int l=0; l < resultData.length; ++l)
		{
			// The limit of 2 splits on the first '=' only, so a value may itself contain '='.
			String[] line = resultData[l].split("=",2);
			if ("Item".equalsIgnoreCase(line[0]))
			{
				// start of a new result
				results.add(result = (DashboardResultItem)parseItem(line[1]));
			}
			else if ("Data".equalsIgnoreCase(line[0]))
			{
				// Data, Text and Cmnt lines need an earlier Item line, because result stays null
				// until the first one.
				parseDataResult(result,line[1]);
			}
			else if ("Text".equalsIgnoreCase(line[0]))
			{
				parseTextResult(result,line[1]);
			}
			else if ("Cmnt".equalsIgnoreCase(line[0]))
			{
				result.addComment(line[1]);
			}
		}
		
		return results;
	}

	private IDashboardItem parseItem (String data)
	{
		// An Item value is id^shortTitle^date, and the id may carry the '*' and '!' markers that
		// setID reads; the cache holds the id without them.
		String[] orderInfo = data.trim().split("\\^");
		IDashboardItem item = null;
		try
		{
			if ((item = (IDashboardItem)dbItems.get(orderInfo[0].replaceAll("[*!]",""))) == null)
			{
				item = (IDashboardItem)itemTypes.getItemType("dashboard.result").getInstance();
				item.setID(orderInfo[0]);
			}
			
			item.setShortTitle(orderInfo[1]);
			item.setDate(orderInfo[2]);
			// This comes after setID on purpose: a '!' marker calls setComplete, which sets dirty,
			// so a freshly parsed item still starts clean.
			item.setDirty(false);

			dbItems.put(item.getID(), item);
		}
		catch(Exception e)
		{
			logger.error(e.getMessage(),e);
		}

		return (item);
	}

	private void parseTextResult (IDashboardItem item, String data)
	{
		StringBuffer text = (StringBuffer)item.getData();

		if (text == null)
		{
			text = (StringBuffer)((DashboardResultItem)item).createDataType (1);
		}
		else
		{
			text.append("\n");
		}

		text.append(data);
		item.setData(text);
	}

	private void parseDataResult (IDashboardItem item, String data)
	{
		Vector vData = (Vector)item.getData();
		if (vData == null)
		{
			vData = new Vector();
		}

		// There must be at least two pieces; the third and fourth default to "". A non-blank fifth
		// piece marks the line critical, e.g. "a^b^c^d^x" is critical with "x". split drops
		// trailing empties, so "a^b^c^d^" gives four pieces and is not critical.
		String pieces[] = data.trim().split("\\^");
		boolean isCritical = 5 == pieces.length
			&& pieces[4].trim().length() != 0;
		
		IChemistryLabResult dataItem = (IChemistryLabResult)((DashboardResultItem)item).createDataType (2);
		dataItem.setResult(pieces[0],pieces[1],2 < pieces.length ? pieces[2] : "",3 < pieces.length ? pieces[3] : "", isCritical ? pieces[4] : null);
		vData.add(dataItem);

		// One critical Data line keeps the item critical; later lines never clear it.
		if (!item.isCritical())
		{
			// preserve existing criticality
			item.setCritical(isCritical);
		}

		item.setData(vData);
	}

	public void updateItems (boolean flush)
	{
		// All items are fetched and the dirty ones picked out here; if there are none, nothing is
		// sent.
		List items = getItems(false);
		if (items.size() > 0)
		{
			List param = new ArrayList();
			Iterator iter = items.iterator();
			while (iter.hasNext())
			{
				IDashboardItem item = (IDashboardItem)iter.next();
				if (item.isDirty())
				{
					// Each dirty item is sent as id^1 when complete and id^0 otherwise.
					param.add(item.getID() + (item.isComplete() ? "^1" : "^0"));
				}
			}

			updateItems(param, flush);
		}
	}

	/**
	 * Retrieve items, critical ones first
	 * @param onlyDirty - if true, only dirty items will be returned
	 * @return a list of items sorted by criticality, then date
	 */
	public List getItems (boolean onlyDirty)
	{
		return sortCritical(super.getItems(onlyDirty));
	}

	/**
	 * Retrieve items for the given ids, critical ones first
	 * @param ids - The ids of the items
	 * @return a list of items sorted by criticality, then date
	 */
	public List getItems (List ids)
	{
		return sortCritical(super.getItems(ids));
	}

	/**
	 * Retrieve items for a patient, critical ones first
	 * @param patient - the patient context
	 * @return a list of items sorted by criticality, then date
	 */
	public List getItems (Object patient)
	{
		return sortCritical(super.getItems(patient));
	}

	private List sortCritical (List items)
	{
		// The list passed in is sorted in place and returned.
		Collections.sort(items,descendingPriority);
		return (items);
	}

	/**
	 * Critical items come before non-critical ones, and within each group the order is by
	 * descending date. A null item compares equal to anything.
	 */
	private final Comparator descendingPriority = new Comparator()
	{
		public int compare (Object obj1, Object obj2)
		{
			IDashboardItem item1 = (IDashboardItem)obj1;
			IDashboardItem item2 = (IDashboardItem)obj2;
			int val;
			if (item1 == null || item2 == null)
			{
				val = 0;
			}
			else if ((item1.isCritical() && item2.isCritical())
				|| (!item1.isCritical() && !item2.isCritical()))
			{
				// both/neither critical so sort by date
				val = IDashboardItemDAO.descendingDate.compare(obj1,obj2);
			}
			else if (item1.isCritical())
			{
				val = -1;
			}
			else
			{
				val = 1;
			}
			
			return val; 
		}
	};
}
