/*
 * Builds vitals items from the text reply of a vitals lookup, caching them in dbItems by ID.
 * parseItems sends each Item line to parseItem, which creates or refreshes the item. Each Data
 * line goes to parseData, which adds one reading to the item's Vector and may mark the item
 * critical. Cmnt lines add comments to the latest item. On a flush, updateItems empties the cache;
 * otherwise it does nothing.
 */
package gov.va.med.hds.dashboard.dao.m;

import gov.va.med.hds.dashboard.dao.IDashboardVitalsDAO;
import gov.va.med.hds.dashboard.items.IDashboardItem;
import gov.va.med.hds.dashboard.itemtype.DashboardVitalsItem;
import gov.va.med.hds.dashboard.itemtype.IVitalsItem;
import gov.va.med.hds.util.mumps.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * the AM DAO to retrieve Vitals from VistA
 */

public class DashboardVitalsDAO extends AbstractDashboardDAO implements IDashboardVitalsDAO {

    protected static final String VITALS_BY_PATIENT = "VITALS BY PATIENT";
    protected static final String VITALS_BY_ID = "VITALS BY ID";


    public DashboardVitalsDAO() {
        super();

        dbItemsByID = VITALS_BY_ID;
        dbItemsByPatient = VITALS_BY_PATIENT;
        updateByID = "";
    }

 
    public List parseItems(Object data) {
        DashboardVitalsItem vital;
        ArrayList vitals = new ArrayList();
        
        vital = null;
        String[] vitalsData = ((String) data).split("\n");
        for(int l = 0 ; l < vitalsData.length ; l++ ) {
            // Splits on the first '=' only. Data and Cmnt lines apply to the latest Item line, so
            // an Item line must precede them.
            String[] line = vitalsData[l].split("=", 2);
            if("Item".equalsIgnoreCase(line[0])){
                vital = (DashboardVitalsItem ) parseItem(line[1]);
                vitals.add(vital);
            }else if("Data".equalsIgnoreCase(line[0])){
                parseData(vital,line[1]);
            }else if("Cmnt".equalsIgnoreCase(line[0])){
                vital.addComment(line[1]);
            }
        } // end loop
        return vitals;
    }   
    
    /**
     * Reads id^title^date, reusing a cached item with the same ID. A dated value containing '.'
     * goes through fmDateToDate, and an empty title falls back to the formatted date. A missing
     * piece is logged, and the partly filled item is returned without being stored.
     */
    private IDashboardItem parseItem( String data) {
        String   fmDate;
        String[] vitals;
        IDashboardItem item = null;
        
        // Parse item
        vitals = StringUtil.split(data, '^');
        try {
            item = (IDashboardItem) dbItems.get(vitals[0]);
            if(null == item) {
                item = (IDashboardItem) itemTypes.getItemType("dashboard.vitals").getInstance();
                item.setID(vitals[0]);
            }
            fmDate = vitals[2];
            item.setDate( (-1 != fmDate.indexOf('.')) ? StringUtil.fmDateToDate(fmDate) : fmDate);
            item.setShortTitle( (0 != vitals[1].length()) ? vitals[1] : item.getFormattedDate());
            item.setDirty(false);
            dbItems.put(item.getID(), item);            
        } catch(Exception e) {
            logger.error(e.getMessage(), e); 
        }
        return item;  
    }
    
    /**
     * Each Data line adds one reading to the item's Vector. The first three pieces are required,
     * and a missing one throws from here. Pieces 3 to 6 become null when absent or empty, and
     * pieces 7 and 8 become "" when absent, so "a^b^c" gives three values, four nulls and two
     * empty strings.
     */
    private void parseData(IDashboardItem item, String data) {
        IVitalsItem dataItem;
        String[] pieces;
        Vector vData;
        
        vData = (Vector) item.getData();
        if(null==vData) vData = new Vector();        
        
        pieces=StringUtil.split(data.trim(),'^');
        dataItem = (IVitalsItem) ((DashboardVitalsItem) item).createDataType();
        dataItem.setVitalValues(pieces[0], pieces[1], pieces[2], 
                (3 < pieces.length) && (0 != pieces[3].length()) ? pieces[3] : null,
                (4 < pieces.length) && (0 != pieces[4].length()) ? pieces[4] : null,
                (5 < pieces.length) && (0 != pieces[5].length()) ? pieces[5] : null,
                (6 < pieces.length) && (0 != pieces[6].length())  ? pieces[6] : null, 
                        (7 < pieces.length) ?  pieces[7] : "" , 
                                (8 < pieces.length) ? pieces[8] : ""   );
        vData.add(dataItem);
        // Critical when flagged abnormal, or when BMI or SO2 carries a '*' marker
        if ( !item.isCritical() ) {
            item.setCritical( ( (0 != dataItem.getAbnormal().length()) ||
                                (( null != dataItem.getBmi()) &&  (-1 != dataItem.getBmi().indexOf('*')) )  || 
                                (( null != dataItem.getSO2()) && (-1 != dataItem.getSO2().indexOf('*')) )  ));
        }
        item.setData(vData);
    }

    /**
     * Vitals have no update step, so both overloads send nothing; a flush only empties the cache.
     */
    public void updateItems(boolean flush) {
        updateItems(null, flush);
    }

    /**
     * The ids argument is ignored, and without flush the call does nothing.
     */
    public void updateItems(List ids, boolean flush) {
        if (flush) dbItems.clear();
    }
}
