/*
 * Parses responses of the unsigned-by-ID call into DashboardSignable items cached in dbItems, and
 * signs them through the SIGN call. parseItems groups Item, Order, Text and Cmnt lines under the
 * most recent Item, with an optional fourth Item field for the encounter flag. sign and
 * getSignatureCandidates both select items of the active patient that are ready to sign and not
 * yet signed, while updateItems either clears dirty flags on signed items or, when flushing, drops
 * every cached item that is not such a candidate.
 */
package gov.va.med.hds.dashboard.dao.m;

import gov.va.med.hds.dashboard.dao.IDashboardSignableDAO;
import gov.va.med.hds.dashboard.items.IDashboardItem;
import gov.va.med.hds.dashboard.itemtype.DashboardSignable;
import gov.va.med.hds.signature.ISignableItem;
import gov.va.med.hds.signature.dao.ISignatureDAO;
import gov.va.med.hds.util.mumps.StringUtil;

import java.security.SignatureException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class DashboardSignableDAO extends AbstractDashboardDAO 
	implements IDashboardSignableDAO, ISignatureDAO {
	
	protected static final String UNSIGNED_BY_ORDERID = "UNSIGNED BY ID";

	{
		dbItemsByID = UNSIGNED_BY_ORDERID;
		dbItemsByPatient = null;
	}
	
	/**
	 * Parse the response data into a List of IDashboardItems
	 */
	public List parseItems(Object data)
	{
		List signables = new ArrayList();
		DashboardSignable txOrder = null;

		String[] resultData = ((String) data).split("\n");		
		for (int l = 0; l < resultData.length; l++) {
			String[] line = resultData[l].split("=", 2);
			
			if ("Item".equalsIgnoreCase(line[0])) {
				signables.add(txOrder = (DashboardSignable) parseItem(line[1]));
			}	
			else if ("Order".equalsIgnoreCase(line[0])) {
				parseOrder(txOrder, line[1]);
			}	
			else if ("Text".equalsIgnoreCase(line[0])) {
				parseText(txOrder, line[1]);
			}
			else if ("Cmnt".equalsIgnoreCase(line[0])) {
				txOrder.addComment(line[1]);
			}
		}
		
		return signables;
	}
	
	
	private IDashboardItem parseItem(String data)
	{
		String[] signable = StringUtil.split(data, '^');
		IDashboardItem item = null;

		try {
			item = (IDashboardItem) dbItems.get(signable[0]);
			if (null == item) {
				item = (IDashboardItem) 
					itemTypes.getItemType("dashboard.signable").getInstance();
				item.setID(signable[0]);
			}
			
			if (-1 != signable[2].indexOf('.'))
				item.setDate(StringUtil.fmDateToDate(signable[2]));
			else
				item.setDate(signable[2]);
			
			item.setShortTitle((0 != signable[1].length()) ? 
					signable[1] : item.getFormattedDate());
			
			// The encounter flag is read only when a fourth field exists; Boolean.valueOf gives
			// true only for a case-insensitive true, so any other text sets it false.
			if (3 < signable.length)
				((DashboardSignable) item).setRequiresEncounter(Boolean.valueOf(signable[3]));
			
			item.setDirty(false);
			dbItems.put(item.getID(), item);
			
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		
		return item;
	}
	
	
	private void parseText(IDashboardItem item, String data)
	{
		StringBuffer text = (StringBuffer) item.getData();
		if (null == text) {
			text = (StringBuffer) ((DashboardSignable) item).createDataType();
		}
		else {
			text.append("\n");
		}
		text.append(data);
		item.setData(text);
	}
	
	
	/**
	 * Signs all the items in the cache that are ready to sign.
	 */
	public void sign(Object signature) throws SignatureException
	{
		List items = getItems(true);        // only the active patient signables
		// With no active-patient items the method returns without calling SIGN or throwing.
		if (0 < items.size()) {
			boolean success = true;
			StringBuffer unsuccessful = new StringBuffer();
			List signableItems = new ArrayList();

			// find only signable items...
			for (Iterator iter = items.iterator(); iter.hasNext();) {
				ISignableItem item = (ISignableItem) iter.next();
				if (item.isReadyToSign() && !item.isSigned()) signableItems.add(item);
			}

			try {
				String sigCode = mumps.encrypt(signature.toString());

				// The SIGN call receives, in this order, the provider, an empty string, the
				// encrypted signature code and the list of item IDs.
				List params = new ArrayList(4);
				List ids = getIdsFromItems(signableItems);

				params.add(0, provider);
				params.add(1, "");
				params.add(2, sigCode);
				params.add(3, ids);

				String signed = mumps.callRPC("SIGN", params);
				ids.clear();

				for (Iterator iter = Arrays.asList(signed.trim().split("\n")).iterator(); iter.hasNext();) {
					// Each response line is id^status; a status of 1 marks that item signed and
					// clean.
					String[] item = ((String) iter.next()).trim().split("\\^");
					// "1" = signed
					if ("1".equals(item[1])) {
						DashboardSignable signedItem = (DashboardSignable) getItem(item[0]);
						signedItem.setSigned(true);
						signedItem.setDirty(false);
					}
					
					// not signed.
					else {
						success = false;
						// Other statuses record the order number plus any message after the first
						// status character; for example 123:3333;1^0Denied adds Order#3333 -
						// Denied.
						unsuccessful.append("\nOrder#" + getOrderNumber(item[0]));
						if (1 < item[1].length())
							unsuccessful.append(" - " + item[1].substring(1));
					}
				}                

			} catch (Exception e) {
				logger.error(e.getLocalizedMessage(), e);
				unsuccessful.append("\n" + e.getMessage());
				success = false;
			}

			// Every failed line and any exception text are collected first, so one
			// SignatureException reports them all, after the successful items have already been
			// marked signed.
			if (!success) throw new SignatureException(unsuccessful.toString());
		}
	}

	
	/**
	 * @return - List of items that are ready to sign and not yet
	 * signed, or an empty List if there are none.
	 */
	public synchronized List getSignatureCandidates()
	{
		List items = getItems(true);        // only the active patient signables
		List candidates = new ArrayList();
		
		for (Iterator iter = items.iterator(); iter.hasNext();) {
			ISignableItem item = (ISignableItem) iter.next();
			
			if (item.isReadyToSign() && !item.isSigned())
				candidates.add(item);
		}
		
		return candidates;
	}


	/**
	 * @param id - signable item id.  example 123:3333
	 * @return - order number.  example:   3333
	 */
	private String getOrderNumber(String id)
	{
		// Takes the text between the first colon and the next semicolon; both 123:3333 and
		// 123:3333;1 give 3333.
		return id.split(":")[1].split(";")[0];
	}
	
	
	/**
	 * Update the signable items.
	 */
	public void updateItems(boolean flush)
	{
		// Without flush only the active patient's items are checked; a flush covers every cached
		// item, matching the argument's use in sign.
		List items = getItems(!flush);
		if (0 < items.size()) {
			List param = new ArrayList();

			for (Iterator iter = items.iterator(); iter.hasNext();) {
				IDashboardItem item = (IDashboardItem) iter.next();
				param.add(item.getID());
			}

			updateItems(param, flush);
		}
	}
	
	
	/**
	 * Update a list of signable items.
	 * @param ids - list of item ids
	 * @param flush - true flushes the cache.  False checks for
	 * updates.
	 */
	public void updateItems(List ids, boolean flush)
	{
		for (Iterator iter = ids.iterator(); iter.hasNext();) {
			DashboardSignable item = (DashboardSignable) getItem(iter.next());
			// IDs no longer in the cache are skipped.
			if (null == item) continue;
			
			// update if dirty
			if (!flush) {
				// Checking for updates only clears the dirty flag of signed items; unsigned items
				// keep theirs.
				if (item.isDirty() && item.isSigned()) item.setDirty(false);
			}
			
			// remove if not a candidate or signed
			else {
				if (item.isReadyToSign() && !item.isSigned()) {
					// keep in cache
				}
				else {
					// remove any other
					removeFromCache(item.getID());
				}
			}
		}
	}



}
