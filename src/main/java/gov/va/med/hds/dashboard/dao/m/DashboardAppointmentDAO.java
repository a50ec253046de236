/*
 * Turns the text reply of an appointment lookup into dashboard appointment items, kept in the
 * inherited dbItems cache by item ID. The constructor sets the inherited lookup and acknowledge
 * keys. setInitializationData resolves the appointment item type. parseItems then walks the reply
 * line by line, handing each Item line to parseItem and each Text line to parseText.
 * setInitializationData must run first, because parseItem needs the resolved item type to create
 * appointments it has not seen before.
 */
package gov.va.med.hds.dashboard.dao.m;

import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.dashboard.dao.IDashboardAppointmenttDAO;
import gov.va.med.hds.dashboard.items.IDashboardItem;
import gov.va.med.hds.dashboard.items.IItemEntry;
import gov.va.med.hds.dashboard.itemtype.DashboardAppointmentItem;
import gov.va.med.hds.util.mumps.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * the AM DAO to retrieve Appointments from VistA.
 */
public class DashboardAppointmentDAO extends AbstractDashboardDAO implements IDashboardAppointmenttDAO {

    protected static final String EVENTS_BY_ID = "EVENTS BY ID";
    protected static final String EVENTS_BY_PATIENT = "EVENTS BY PATIENT";
    protected static final String APPTS_BY_PATIENT = "APPTS BY PATIENT";
    protected static final String ACKNOWLEDGE_EVENTS = "EVENTS ACKNOWLEDGE";

    /**
     * Resolved in setInitializationData; parseItem makes every new appointment from it, so it
     * stays null until initialization.
     */
    private IItemEntry itemType;



    /**
     * Constructs a <code>DashboardAppointmentDAO</code>
     */
    public DashboardAppointmentDAO() {
        super();

        // Points the inherited keys at the event lookups by ID and by patient, and updateByID at
        // the acknowledge call.
        dbItemsByID = EVENTS_BY_ID;
        dbItemsByPatient = EVENTS_BY_PATIENT;
        updateByID = ACKNOWLEDGE_EVENTS;

    }

    /**
     * Parse Appointments from the given data
     *
     * @param data the text being parsed
     */
    public List parseItems(Object data) {
        DashboardAppointmentItem event;
        List appointments = new ArrayList();
        
        event = null;
        String[] eventData = ((String) data).split("\n");
        for(int l = 0 ; l < eventData.length ; l++ ) {
            // Splits on the first '=' only, so a value may itself contain '='. Text and Cmnt lines
            // attach to the most recent Item line, so an Item line must come before them.
            String[] line = eventData[l].split("=", 2);
            if("Item".equalsIgnoreCase(line[0])){
                event = (DashboardAppointmentItem) parseItem(line[1]);
                appointments.add(event);
            }else if("Text".equalsIgnoreCase(line[0])){
                parseText(event, line[1]);
            }else if("Cmnt".equalsIgnoreCase(line[0])){
                event.addComment(line[1]);
            }
        } // end loop
        return appointments;
    }    
    
    /**
     * Reads an Item value of the form id^title^date. An ID already in dbItems reuses and updates
     * that item; otherwise a new one is made. If a piece is missing, as in "7^Clinic", the
     * exception is logged and the item is returned as far as it was filled, without being stored
     * in dbItems.
     */
    private IDashboardItem parseItem(String data) {
        String    fmDate;
        String[]  appointments;
        IDashboardItem item = null;

        //Parse item
        appointments = StringUtil.split(data, '^');
        try {
            item = (IDashboardItem) dbItems.get(appointments[0]);
            if(null == item) {
                item = (IDashboardItem) itemType.getInstance();
                item.setID(appointments[0]);
            }
            fmDate = appointments[2];
            item.setDate( (-1 != fmDate.indexOf('.')) ? StringUtil.fmDateToDate(fmDate) : fmDate );
            // An empty title falls back to the formatted date, so the date has to be set on the
            // line before.
            item.setShortTitle( (0 != appointments[1].length()) ? appointments[1] : item.getFormattedDate());
            item.setDirty(false);

            dbItems.put(item.getID(),item);
        } catch(Exception e) {
            logger.error(e.getMessage(), e);
        }
        return item;
    }

    /**
     * Adds one Text line to the item's buffer. The first line creates the buffer through
     * createDataType, and later lines follow a newline, so Text=a then Text=b gives "a\nb".
     */
    private void parseText(IDashboardItem item, String data) {
        StringBuffer text;

        // Parse detail text
        text = (StringBuffer) item.getData();
        if(null==text) {
            text = (StringBuffer) ((DashboardAppointmentItem) item).createDataType();
        } else {
            text.append("\n");
        }
        text.append(data);
        item.setData(text);
    }

    public void setInitializationData(IRuntimeContext runtime, IConfigurationElement config, String propertyName, Object data ) throws Exception {
        // The incoming data argument is not handed on; the base class gets null instead.
        super.setInitializationData(runtime, config, propertyName, null) ;
        itemType = itemTypes.getItemType("dashboard.appointment");
    }

}
