/*
 * Loads one patient's notifications for the current provider from M and turns the reply lines into
 * notification items. setInitializationData must run first, because it sets itemType from the
 * registry. getNotifications sends the patient id and provider to the inherited getDashboardItems.
 * parseItems reads lines where "Item=" starts a notification and "Cmnt=" adds a comment to the
 * latest one. Items are cached in dbItems by id, so a repeat id updates the existing object.
 */
package gov.va.med.hds.dashboard.dao.m;

import gov.va.med.hds.cd.prism.PrismUtilities;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.dashboard.dao.IDashboardNotificationsDAO;
import gov.va.med.hds.dashboard.items.IDashboardItem;
import gov.va.med.hds.dashboard.items.IDashboardPatient;
import gov.va.med.hds.dashboard.items.IItemEntry;
import gov.va.med.hds.dashboard.itemtype.DashboardNotificationItem;
import gov.va.med.hds.util.mumps.StringUtil;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

public class DashboardNotificationsDAO extends AbstractDashboardDAO 
		implements IDashboardNotificationsDAO {
	protected static final String NOTIFICATIONS_BY_PATIENT_RPC_KEY = "NOTIFICATIONS BY PATIENT";
	
	private IItemEntry itemType;
	
	@Override
	public List parseItems(Object data) {
		List events = new ArrayList();
		DashboardNotificationItem notification = null;
		String[] eventData = ((String) data).split("\n");
		for (int l = 0; l < eventData.length; l++) {
			String[] line = eventData[l].split("=", 2);
			if ("Item".equalsIgnoreCase(line[0])) {
				notification = (DashboardNotificationItem) parseItem(line[1]);
				events.add(notification);
			}
			else if ("Cmnt".equalsIgnoreCase(line[0])) {
				// The comment goes to the notification from the most recent Item line.
				notification.addComment(line[1]);
			}
		}
		return events;
	}
	
    private IDashboardItem parseItem(String data) {
    	// Pieces are id^shortTitle^date.
    	String[] notifications = data.split("\\^");
    	IDashboardItem item = null;
    	try {
    		// A cached item with the same id is reused and refreshed, and only unknown ids get a
    		// new instance.
    		item = (IDashboardItem) dbItems.get(notifications[0]);
    		if (item == null) {
    			item = (IDashboardItem) itemType.getInstance();
    			item.setID(notifications[0]);
    		}
    		// a dot marks a FileMan date that still needs converting
    		item.setDate(-1 != notifications[2].indexOf('.') ? 
    				StringUtil.fmDateToDate(notifications[2]) : notifications[2]);
    		// An empty title falls back to the item's formatted date.
    		item.setShortTitle(notifications[1].length() != 0 ?
    				notifications[1] : item.getFormattedDate());
    		// Cleared because these values were just read from M.
    		item.setDirty(false);
    		dbItems.put(item.getID(), item);
		}
		catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return item;
    }
	
	@Override
	public void setInitializationData(IRuntimeContext runtime, IConfigurationElement config,
			String propertyName, Object data) throws Exception {
		super.setInitializationData(runtime, config, propertyName, null);
		// The notification item type must exist in the registry, or parseItem cannot create new
		// items.
		itemType = itemTypes.getItemType("dashboard.notification");
	}
	
	@Override
	public List getNotifications(IDashboardPatient patient) {
		List notifications = new ArrayList();
		try {
			List params = new ArrayList(2);
			params.add(patient.getPatientId());
			params.add(provider);
			notifications = getDashboardItems(NOTIFICATIONS_BY_PATIENT_RPC_KEY, params, -1);
		}
		catch (Exception e) {
			logger.error(e.getLocalizedMessage(), e);
			// On failure the user is warned in a dialog on the active window, and the empty list
			// created above is returned.
			JOptionPane.showMessageDialog(PrismUtilities.getDesktop(runtime).getActiveWindow().getFrame().getRootPane(),
				"*** Notification Read Failure ***\n" +
				"Unable to read notifications.  You must open the\n" +
				"patient chart to process notifications for patient\n" + 
				patient.getPatientName() + ".", "Notification Warning", JOptionPane.WARNING_MESSAGE);
		}
		return notifications;
	}
}
