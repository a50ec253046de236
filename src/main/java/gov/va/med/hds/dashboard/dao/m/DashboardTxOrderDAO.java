/*
 * Parses the text reply of an order lookup into transcribed order items cached in dbItems, and
 * sends the ready ones for completion. parseItems walks Item, Order, Text and Cmnt lines.
 * parseItem creates or refreshes an item, and marks it signed and complete when its status is a
 * complete one. sign sends the IDs from getSignatureCandidates in one ORDERS COMPLETE call and
 * marks each accepted order signed. The updateItems overloads then tidy the cache through
 * clearCache, either clearing dirty flags or removing items that are no longer waiting to be
 * signed.
 */
package gov.va.med.hds.dashboard.dao.m;

import gov.va.med.hds.dashboard.OrderStatus;
import gov.va.med.hds.dashboard.dao.IDashboardTxOrderDAO;
import gov.va.med.hds.dashboard.items.IDashboardItem;
import gov.va.med.hds.dashboard.itemtype.DashboardTxOrder;
import gov.va.med.hds.signature.ISignableItem;
import gov.va.med.hds.util.mumps.StringUtil;

import java.security.SignatureException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * the AM DAO to retrieve transcribed orders from VistA.
 */
public class DashboardTxOrderDAO extends AbstractDashboardDAO implements IDashboardTxOrderDAO {

    protected static final String ORDERS_BY_PATIENT = "ORDERS BY PATIENT";
    protected static final String ORDERS_BY_ORDERID = "ORDERS BY ID";
    /**
     * Constructs a <code>DashboardTxOrderDAO</code>
     */
    public DashboardTxOrderDAO() {
        super();

        dbItemsByID = ORDERS_BY_ORDERID;
        dbItemsByPatient = ORDERS_BY_PATIENT;
    }

    /**
     * Parse transcribed tx orders from the given data
     *
     * @param data the text being parsed
     */
    public List parseItems(Object data) {
        DashboardTxOrder txOrder;
        List txOrders = new ArrayList();
        
        txOrder = null;
        String[] resultData = ((String) data).split("\n");
        for(int l = 0 ; l < resultData.length ; l++ ) {
            // Only the first '=' splits, so values may contain '='. Order, Text and Cmnt lines
            // belong to the latest Item line and must follow one.
            String[] line = resultData[l].split("=", 2);
            if("Item".equalsIgnoreCase(line[0])){
                txOrder = (DashboardTxOrder) parseItem(line[1]);
                txOrders.add(txOrder);
            }else if("Order".equalsIgnoreCase(line[0])){
                parseOrder(txOrder, line[1]);
            }else if("Text".equalsIgnoreCase(line[0])){
                parseText(txOrder, line[1]);
            }else if("Cmnt".equalsIgnoreCase(line[0])){
                txOrder.addComment(line[1]);
            }
        } // end loop
        return txOrders;
    } 

    /**
     * Reads id^title^date^status, reusing a cached item with the same ID. A missing piece throws;
     * the exception is logged, and the partly filled item is returned without going into dbItems.
     */
    private IDashboardItem parseItem(String data) {
        String    fmDate;
        String[]  txorder;
        IDashboardItem item = null;

        //Parse item
        txorder = StringUtil.split(data, '^');
        try {
            item = (IDashboardItem) dbItems.get(txorder[0]);
            if(null == item) {
                item = (IDashboardItem) itemTypes.getItemType("dashboard.txorder").getInstance();
                item.setID(txorder[0]);
            }
            fmDate = txorder[2];
            item.setDate( (-1 != fmDate.indexOf('.')) ? StringUtil.fmDateToDate(fmDate) : fmDate);
            item.setShortTitle( (0 != txorder[1].length()) ? txorder[1] : item.getFormattedDate());
            item.setStatus(txorder[3]);
            // A complete status marks the order signed and complete at parse time, so
            // getSignatureCandidates will not offer it again.
            if(OrderStatus.isCompleteStatus(item.getStatus())) {
                ((DashboardTxOrder) item).setSigned(true);
                item.setComplete(true);
            }
            item.setDirty(false);

            dbItems.put(item.getID(),item);
        } catch(Exception e) {
            logger.error(e.getMessage(), e);
        }
        return item;
    }

    /**
     * The first Text line creates the buffer and later ones are added after a newline, so "a" then
     * "b" gives "a\nb".
     */
    private void parseText(IDashboardItem item, String data) {
        StringBuffer text;

        // Parse detail text
        text = (StringBuffer) item.getData();
        if(null==text) {
            text = (StringBuffer) ((DashboardTxOrder) item).createDataType();
        } else {
            text.append("\n");
        }
        text.append(data);
        item.setData(text);
    }

    /**
     * @see IDashboardTxOrderDAO#sign(java.lang.Object)
     */
    public void sign(Object signature) throws SignatureException {
        List signableItems;
        List signeds;
        List params;
        List ids;
        List items;
        boolean success;
        Iterator iter;
        String[] item;
        String signed;
        StringBuffer unsuccessful;
        DashboardTxOrder task;
        success = true;
        // Get list of signable items
        items = getSignatureCandidates();
        // With no candidates, nothing is sent and the method returns without an exception.
        if(0<items.size()) {
            unsuccessful = new StringBuffer();
            // Send short list of complete orders
            signableItems = new ArrayList(items);
            try {
                params = new ArrayList(2);
                ids = getIdsFromItems(signableItems);
                // Slot 0 holds the provider and slot 1 the list of order IDs for the single call.
                params.add(0,provider);
                params.add(1,ids);
                signed = mumps.callRPC("ORDERS COMPLETE", params);
                signeds = Arrays.asList(signed.trim().split("\n"));
                iter = signeds.iterator();
                ids.clear();
                while(iter.hasNext()) {
                    // Each reply line is id^flag, and a flag of exactly "1" means accepted. Any
                    // other flag is a rejection, and the text after its first character is
                    // reported as the reason, so "A:42;1^0Held" adds "Order#42 - Held".
                    item = ((String) iter.next()).trim().split("\\^");
                    if("1".equals(item[1])) {
                        // Order accepted, update dao
                        task = (DashboardTxOrder) getItem(item[0]);
                        task.setSigned(true);
                        task.setDirty(false);
                    } else {
                        // Order rejected, gather info for alert
                        success=false;
                        unsuccessful.append("\nOrder#"+getOrderNumber(item[0]));
                        if(1<item[1].length())
                            unsuccessful.append(" - "+item[1].substring(1));
                    }
                }
            } catch(Exception e) {
                // Any exception, such as a reply line without '^', is logged and its message added
                // to the report. Reply lines handled before it keep their changes.
                logger.error(e.getLocalizedMessage(), e);
                unsuccessful.append("\n" + e.getMessage());
                success=false;
            }
            // The exception is thrown only after every reply line is handled, so accepted orders
            // stay marked signed even when others are rejected.
            if(!success) {
                throw new SignatureException(unsuccessful.toString());
            }
        }
    }

    /**
     * Candidates are items that report ready to sign and are not yet signed. The method is
     * synchronized on this DAO.
     */
    public synchronized List getSignatureCandidates() {
        List items = getItems(true);
        List candidates = new ArrayList();
        ISignableItem item;
        Iterator iter = items.iterator();
        while(iter.hasNext()) {
            item = (ISignableItem) iter.next();
            if(item.isReadyToSign() && !item.isSigned()) {
                candidates.add(item);
            }
        }
        return candidates;
    }
    
    /**
     * Takes the text between the first ':' and the next ';', so "A:42;1" gives "42". An ID without
     * ':' throws.
     */
    private String getOrderNumber(String id) {
		return id.split(":")[1].split(";")[0];
	}

    /**
     * Without flush, clearCache gets the items from getItems(true); with flush, the items from
     * getItems(false).
     */
    public void updateItems(boolean flush) {
        List items = getItems(!flush);
        if ( 0 < items.size() ) {
        	new ArrayList();
            Iterator iter = items.iterator();
            while ( iter.hasNext() ) {
            	IDashboardItem item = (IDashboardItem) iter.next();
                clearCache(item,flush);
            }
        }
    }

    /**
     * Without flush, signed items that are still dirty lose their dirty flag. With flush, an item
     * is removed from the cache unless it is ready to sign and unsigned, so only pending orders
     * stay.
     */
    private void clearCache(IDashboardItem dbItem,boolean flush) {
        DashboardTxOrder item = (DashboardTxOrder) dbItem;
      if ( !flush ) {
          if ( item.isDirty() && item.isSigned() ) {
              item.setDirty(false);
          }
      } else {
          if ( !item.isReadyToSign() || item.isSigned() ) {
              removeFromCache(item.getID());
          }
      }
    }

    /**
     * IDs for which getItem returns null are skipped.
     */
    public void updateItems(List ids,boolean flush) {
        Iterator iter = ids.iterator();
        while ( iter.hasNext() ) {
          DashboardTxOrder item = (DashboardTxOrder) getItem(iter.next());
          if ( null == item ) {
              continue;
          }
          clearCache(item,flush);
        }
    }
}
