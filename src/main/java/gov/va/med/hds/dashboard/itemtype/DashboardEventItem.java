package gov.va.med.hds.dashboard.itemtype;

/**
 * Stores events in a string buffer. 
 */
public class DashboardEventItem extends AbstractDashboardItem {
	
	public static final String ITEM_TYPE_ID = "dashboard.events";
	
	
	/**
	 * CTOR. 
	 */
	public DashboardEventItem() {
	    itemTypeID = ITEM_TYPE_ID;
	}
	
	/**
	 * @see gov.va.med.hds.dashboard.items.IDashboardItem#createDataType()
	 */
	public Object createDataType() {
		// Each call returns a new empty buffer, so items never share event text.
		return new StringBuffer();
	}
	
}
