package gov.va.med.hds.dashboard.itemtype;

/**
 * Class that implements the Notification item contract
 */
public class DashboardNotificationItem
	extends AbstractDashboardItem
{
    public static final String ITEM_TYPE_ID = "dashboard.notification";

    public DashboardNotificationItem()
    {
    	// The type key is fixed here, and the class adds nothing else to its base.
    	itemTypeID = ITEM_TYPE_ID;
    }
}
