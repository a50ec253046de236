/*
 * Dashboard item type tagged with the appointment type ID, whose data holder is a fresh, empty
 * StringBuffer.
 */
package gov.va.med.hds.dashboard.itemtype;

/**
 * <p>Stores a list of plain text appointments.
 */
public class DashboardAppointmentItem extends AbstractDashboardItem {

	public static final String ITEM_TYPE_ID = "dashboard.appointment";

	public DashboardAppointmentItem(){
		super();
		itemTypeID = ITEM_TYPE_ID;
	}

	public Object createDataType() {
		return new StringBuffer();
	}

}
