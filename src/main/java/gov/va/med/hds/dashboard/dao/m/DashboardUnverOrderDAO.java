/*
 * Parses the text reply of an order lookup into unverified order items kept in dbItems, and sends
 * the ready ones for verification. parseItems walks Item, Order, Text and Cmnt lines. parseItem
 * creates or refreshes an item by ID and stores its status without marking anything signed. sign
 * picks the ready, unsigned items, sends their IDs in an ORDERS VERIFY call and marks accepted
 * orders signed; it throws a SignatureException listing the rejected ones. The updateItems
 * overloads then clear dirty flags, or drop items no longer waiting for verification, through
 * clearCache.
 */
package gov.va.med.hds.dashboard.dao.m;

import gov.va.med.hds.dashboard.dao.IDashboardUnverOrderDAO;
import gov.va.med.hds.dashboard.items.IDashboardItem;
import gov.va.med.hds.dashboard.itemtype.DashboardUnverifiedOrder;
import gov.va.med.hds.signature.ISignableItem;
import gov.va.med.hds.util.mumps.StringUtil;

import java.security.SignatureException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * the AM DAO to retrieve unverified orders from VistA.
 */
public class DashboardUnverOrderDAO extends AbstractDashboardDAO implements IDashboardUnverOrderDAO {

    protected static final String ORDERS_BY_PATIENT_RPC_KEY = "ORDERS BY PATIENT";
    protected static final String ORDERS_BY_ORDERID_RPC_KEY = "ORDERS BY ID";

    /**
     * Constructs a <code>DashboardUnverOrderDAO</code>
     */
    public DashboardUnverOrderDAO() {
        super();

        dbItemsByID = ORDERS_BY_ORDERID_RPC_KEY;
        dbItemsByPatient = ORDERS_BY_PATIENT_RPC_KEY;
    }

    /**
     * Parse unverified orders from the given data
     *
     * @param data the text being parsed
     */
    public List parseItems(Object data) {
        DashboardUnverifiedOrder txOrder;
        List txOrders = new ArrayList();
        
        txOrder = null;
        String[] resultData = ((String) data).split("\n");
        for(int l = 0 ; l < resultData.length ; l++ ) {
            // Only the first '=' splits, so a value may contain '='. Order, Text and Cmnt lines
            // apply to the latest Item line and need one before them.
            String[] line = resultData[l].split("=", 2);

            if("Item".equalsIgnoreCase(line[0])){
                txOrder = (DashboardUnverifiedOrder) parseItem(line[1]);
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
     * Reads id^title^date^status, reusing a cached item with the same ID. Unlike transcribed
     * orders, no status marks the item signed or complete here. A missing piece is logged, and the
     * partly filled item is returned without being stored.
     */
    private IDashboardItem parseItem(String data) {
        String          fmDate;
        String[]        unverified;
        IDashboardItem  item = null;

        //Parse item
        unverified = StringUtil.split(data, '^');
        try {
            item = (IDashboardItem) dbItems.get(unverified[0]);
            if(null == item) {
                item = (IDashboardItem) itemTypes.getItemType("dashboard.unverified").getInstance();
                item.setID(unverified[0]);
            }
            fmDate = unverified[2];
            item.setDate( (-1 != fmDate.indexOf('.')) ? StringUtil.fmDateToDate(fmDate) : fmDate);
            item.setShortTitle( (0 != unverified[1].length()) ? unverified[1] : item.getFormattedDate());
            item.setStatus(unverified[3]);
            item.setDirty(false);

            dbItems.put(item.getID(),item);
        } catch(Exception e) {
            logger.error(e.getMessage(), e);
        }
        return item;
    }

    /**
     * The first Text line creates the buffer through createDataType, and later lines follow a
     * newline, so "a" then "b" gives "a\nb".
     */
    private void parseText(IDashboardItem item, String data) {
        StringBuffer text;

        // Parse detail text
        text = (StringBuffer) item.getData();
        if(null==text) {
            text = (StringBuffer) ((DashboardUnverifiedOrder) item).createDataType();
        } else {
            text.append("\n");
        }
        text.append(data);
        item.setData(text);
    }

    /**
     * @see IDashboardUnverOrderDAO#sign(java.lang.Object)
     */
    public void sign(Object signature) throws SignatureException {
        List signableItems;
        List signeds;
        List params;
        List ids;
        List items;
        DashboardUnverifiedOrder task;
        boolean success;
        Iterator iter;
        String[] item;
        String signed;
        StringBuffer unsuccessful;
        // Get list of signable items
        items = getItems(true);
        // With no items, nothing is sent and no exception is thrown.
        if(0<items.size()) {
            success = true;
            unsuccessful = new StringBuffer();
            // Send short list of ready orders
            signableItems = new ArrayList();
            iter = items.iterator();
            while(iter.hasNext()) {
                ISignableItem item2 = (ISignableItem) iter.next();
                // Same test as getSignatureCandidates: ready and not yet signed items.
                if(item2.isReadyToSign() && !item2.isSigned()) {
                    signableItems.add(item2);
                }
            }
            try {
                params = new ArrayList(2);
                ids = getIdsFromItems(signableItems);
                // The body runs at most once. It is entered only when at least one ID was
                // collected, and iter is then reused for the reply lines, leaving it exhausted. An
                // empty selection therefore sends no call.
                iter = ids.iterator();
                while(iter.hasNext()) {
                    // Stop if there are no orders to sign
                    params.add(0,provider);
                    params.add(1,ids);
                    signed = mumps.callRPC("ORDERS VERIFY", params);
                    signeds = Arrays.asList(signed.trim().split("\n"));
                    iter = signeds.iterator();
                    ids.clear();
                    while(iter.hasNext()) {
                        // Each reply line is id^flag, and only a flag of "1" counts as accepted. A
                        // rejection's text after its first character becomes the reason, so
                        // "A:42;1^0Held" reports "Order#42 - Held".
                        item = ((String) iter.next()).trim().split("\\^");
                        if("1".equals(item[1])) {
                            // Order accepted, update dao
                            task = (DashboardUnverifiedOrder) getItem(item[0]);
                            task.setSigned(true);
                            task.setDirty(false);
                        } else {
                            success=false;
                            unsuccessful.append("\nOrder#"+getOrderNumber(item[0]));
                            if(1<item[1].length())
                                unsuccessful.append(" - "+item[1].substring(1));
                        }
                    }
                }
            } catch(Exception e) {
                // Any exception, such as a reply line without '^', is logged and its message added
                // to the report. Lines handled earlier keep their signed state.
                logger.error(e.getLocalizedMessage(), e);
                unsuccessful.append("\n" + e.getMessage());
                success=false;
            }
            // Thrown only after all reply lines are processed, so accepted orders remain signed
            // alongside the reported rejections.
            if(!success) {
                throw new SignatureException(unsuccessful.toString());
            }
        }
    }

    public List getSignatureCandidates() {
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
     * Returns the text between the first ':' and the following ';', so "A:42;1" gives "42". An ID
     * without ':' throws.
     */
    private String getOrderNumber(String id) {
		return id.split(":")[1].split(";")[0];
	}
    
    /**
     * Without flush, dirty items that are signed are marked clean. With flush, any item that is
     * not ready to sign, or is already signed, leaves the cache, keeping only orders still to
     * verify.
     */
    private void clearCache(IDashboardItem dbItem,boolean flush) {
        DashboardUnverifiedOrder item = (DashboardUnverifiedOrder) dbItem;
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
     * Without flush, the items from getItems(true) go to clearCache; with flush, the items from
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
     * IDs that getItem cannot find are skipped rather than failing the loop.
     */
    public void updateItems(List ids,boolean flush) {
        Iterator iter = ids.iterator();
        while ( iter.hasNext() ) {
            DashboardUnverifiedOrder item = (DashboardUnverifiedOrder) getItem(iter.next());
          if ( null == item ) {
              continue;
          }
          clearCache(item,flush);
        }
    }
}
