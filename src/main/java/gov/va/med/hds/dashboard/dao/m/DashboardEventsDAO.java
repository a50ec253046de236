/*
 * Turns the text returned by the events calls into DashboardEventItem objects, reusing and
 * refreshing items already held in the dbItems cache. parseItems walks the response line by line:
 * an Item line creates or updates the current event through parseItem, and the Text and Cmnt lines
 * that follow attach to that event. setInitializationData resolves the item type that parseItem
 * uses to create new events.
 */
package gov.va.med.hds.dashboard.dao.m;

import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.dashboard.dao.IDashboardEventsDAO;
import gov.va.med.hds.dashboard.items.IDashboardItem;
import gov.va.med.hds.dashboard.items.IItemEntry;
import gov.va.med.hds.dashboard.itemtype.DashboardEventItem;
import gov.va.med.hds.util.mumps.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class DashboardEventsDAO extends AbstractDashboardDAO implements IDashboardEventsDAO {
	
	protected static final String EVENTS_BY_ID = "EVENTS BY ID";
	protected static final String EVENTS_BY_PATIENT = "EVENTS BY PATIENT";
	protected static final String ACKNOWLEDGE_EVENTS = "EVENTS ACKNOWLEDGE";
	
	private IItemEntry itemType;
	
	{
		dbItemsByID = EVENTS_BY_ID;
		dbItemsByPatient = EVENTS_BY_PATIENT;
		updateByID = ACKNOWLEDGE_EVENTS;
	}

	/**
	 * Parse the response data into a List of IDashboardItems
	 */
	public List parseItems(Object data)
	{
		List events = new ArrayList();
		DashboardEventItem event = null;

		// Each line is key=value; the split limit of 2 keeps later equals signs in the value, so
		// Text=a=b yields the text a=b. Lines with other keys are ignored.
		String[] eventData = ((String) data).split("\n");		
		for (int l = 0; l < eventData.length; l++) {
			String[] line = eventData[l].split("=", 2);
			
			if ("Item".equalsIgnoreCase(line[0])) {
				events.add(event = (DashboardEventItem) parseItem(line[1]));
			}	
			else if ("Text".equalsIgnoreCase(line[0])) {
				parseText(event, line[1]);
			}
			else if ("Cmnt".equalsIgnoreCase(line[0])) {
				event.addComment(line[1]);
			}
		}
		
		return events;
	}
	
	
	private IDashboardItem parseItem(String data)
	{
		String[] appointments = StringUtil.split(data, '^');
		IDashboardItem item = null;

		try {
			// A cached item with the same ID (without its '*' and '!' markers) is reused and
			// updated in place. The fields are 0 = ID, 1 = short title, 2 = date.
			item = (IDashboardItem) dbItems.get(appointments[0].replaceAll("[*!]", ""));
			if (null == item) {
				item = (IDashboardItem) itemType.getInstance();
				item.setID(appointments[0]);
			}
			
			// A date containing a dot is converted with fmDateToDate; any other value is passed to
			// setDate unchanged.
			if (-1 != appointments[2].indexOf('.'))
				item.setDate(StringUtil.fmDateToDate(appointments[2]));
			else
				item.setDate(appointments[2]);
			
			
			// An empty short title falls back to the formatted date set just above.
			item.setShortTitle((0 != appointments[1].length()) ? 
					appointments[1] : item.getFormattedDate());
			
			item.setDirty(false);
			dbItems.put(item.getID(), item);
			
		} catch (Exception e) {
			// Failures are logged rather than thrown, so the caller may receive null or a partly
			// updated item.
			logger.error(e.getMessage(), e);
		}
		
		return item;
	}
	
	
	private void parseText(IDashboardItem item, String data)
	{
		// The first Text line starts a new buffer and later ones are joined with a newline, so
		// lines a and b give a, newline, b.
		StringBuffer text = (StringBuffer) item.getData();
		if (null == text) {
			text = (StringBuffer) ((DashboardEventItem) item).createDataType();
		}
		else {
			text.append("\n");
		}
		text.append(data);
		item.setData(text);
	}

	
	public void setInitializationData(IRuntimeContext pluginContext,
			IConfigurationElement entry, String propertyName, Object data)
			throws Exception
	{
		super.setInitializationData(pluginContext, entry, propertyName, null);

		itemType = itemTypes.getItemType("dashboard.events");
	}

}
