/*
 * Serves a fixed list of 20000 BufferItem entries to an IBufferModel as if it were a slow remote
 * source. setBufferModel must be called first: it registers this provider for data-needed events,
 * and every answer is written back through bufferModel.setData. Each request runs getData on a new
 * thread, which picks one of three paths: a search by text (getElement, then getNext backward), a
 * startup load of the top or bottom of the list, or a page or scroll step relative to a known item
 * (getNext). The filter is ignored.
 */
package gov.va.med.hds.cd.spectrum.test;

import gov.va.med.hds.cd.spectrum.longlist.BufferItem;
import gov.va.med.hds.cd.spectrum.longlist.DataNeededEvent;
import gov.va.med.hds.cd.spectrum.longlist.DataProviderException;
import gov.va.med.hds.cd.spectrum.longlist.IBufferItem;
import gov.va.med.hds.cd.spectrum.longlist.IBufferModel;
import gov.va.med.hds.cd.spectrum.longlist.IDataNeededListener;

public class DummyDataProvider implements IDataNeededListener {
    private int size = 20000;
    private String text = "This is item #";
    /**
     * Each entry's text is the prefix plus a five-digit zero-padded index and its id is the plain
     * index; the padding makes text order match index order, which the binary search in getElement
     * relies on.
     */
    private Object[] items = new Object[20000];

    private IBufferModel bufferModel;

    public DummyDataProvider() {
        super();
        for (int i = 0; i < items.length; i++) {
            items[i] = new BufferItem(text + integerString(i), Integer.toString(i));
        }
    }

    /**
     * Returns the first count items in list order; count must not exceed the list length.
     */
    private Object[] getTop(int count) throws DataProviderException {
        Object[] result = new Object[count];
        for (int i = 0; i < count; i++) {
            result[i] = items[i];
        }
        printNotify(result.length);
        return result;
    }

    /**
     * Returns the last count items in reverse order, e.g. count 3 gives items 19999, 19998, 19997.
     */
    private Object[] getBottom(int count) throws DataProviderException {
        Object[] result = new Object[count];
        for (int i = 0; i < count; i++) {
            result[i] = items[(size - 1) - i];
        }
        printNotify(result.length);
        return result;
    }

    /**
     * Left-pads with zeros to five digits, e.g. 42 becomes "00042"; numbers of five or more digits
     * come back unchanged.
     */
    private static String integerString(int i) {
        String intString = Integer.toString(i);
        int count = intString.length();
        while (count++ < 5) {
            intString = "0" + intString;
        }
        return intString;
    }

    
    /**
     * Binary-searches the list by comparing the search item's toString with each entry's text,
     * stopping on an exact match or ending at the insertion point top, then returns up to count
     * items from that point.
     */
    private Object[] getElement(Object item, int count)
        throws DataProviderException {
        Object[] result = null;
        int location = -1;
        int top = 0;
        int bottom = items.length -1;
        int middle = 0;
        while (top < bottom ) {
            middle = (bottom + top) / 2;
            // A problem here is the possible mixing of numerics and alpha.  i.e
            // should "12" be before or after "1a"
            int compare = item.toString().compareTo(items[middle].toString());
            if (compare == 0) {
                location = middle;
                top = bottom;
            } else if (compare < 0) {
                bottom = middle;  //location moves down
            } else {
                top = middle + 1;  //location moves up
            }
        }
        if (location == -1) {
            location = top;
        }
        // This local size shadows the field and holds how many items are returned, cut short at
        // the list end, e.g. location 19995 with count 10 gives 5.
        int size = 0;
        if (location < items.length) {  //location is a valid item
            if (location + count > items.length) { 
                size = items.length - location;
            } else {
                size = count;
            }
        } else {
            size = 0;
        }
        result = new Object[size];
        for (int i = 0; i < size; i++) {
            result[i] = items[i + location];
        }
        printNotify(result.length);
        return result;
    }

    private void printNotify(int length) {
    }

    /**
     * The start position is the starting item's id parsed as an int, so the id must be a numeric
     * string.
     */
    private Object[] getNext(Object startItem, int direction, int count)
        throws DataProviderException {
        int startLocation = Integer.parseInt(((IBufferItem)startItem).getId().toString());
        Object[] result = null;
        if (startLocation < 0) {
            throw new DataProviderException ("Item not in list.");
        }
        int endLocation = 0;
        // Stepping once in the direction leaves the starting item itself out of the result.
        startLocation += direction;  
        if (startLocation < items.length && startLocation > -1) {
            // The end is clamped to the list bounds and count is recomputed, e.g. id 19990,
            // direction 1, count 20 gives items 19991 to 19999, so 9 items; with direction -1 the
            // items come in descending order.
            endLocation = startLocation + (count - 1) * direction;
	        if (endLocation > items.length - 1) {
	            endLocation = items.length - 1;
	        } else if (endLocation < 0) {
	            endLocation = 0;
	        }
	        count = Math.abs(startLocation - endLocation) + 1;
	        result = new Object[count];
	        for (int i = 0; i < count; i++) {
	            result[i] = items[startLocation + (i * direction)];
	        }
	        printNotify(count);
        } else {
            // A start stepped past either end of the list yields an empty array rather than an
            // error.
            result = new Object[0];
        }
        return result;
    }

    public void getDataRequest(final DataNeededEvent e)
        throws DataProviderException {
        // A new thread per request lets the caller return at once, so setData is called from that
        // worker thread; a DataProviderException there is swallowed.
        Thread getDataThread =
            new Thread(
                new Runnable() {
                    public void run() {
                        try {
                            getData(e);
                        }
                        catch(DataProviderException de) {
                            //do nothing for now
                        }
                    }
                });
        getDataThread.start();
            
    }
    
    private void getData(DataNeededEvent event)
        throws DataProviderException {
        Object[] items = null;
        if (event.isDataSearch()) {
            items = getElement(event.getStartingAt(), event.getLength());
            // If the search position gives nothing, the items just before the starting item are
            // tried instead; getNext casts the starting item to IBufferItem.
            if (items.length < 1) {
                items = getNext(event.getStartingAt(), -1, event.getLength());
            }
            if (items.length < 1) {
                // With nothing found, the event is turned into a startup request and resubmitted,
                // which starts another thread that loads the top of the list.
                event.setDataSearch(false);     //we found nothing
                event.setStartingAt(null);
                getDataRequest(event);  //get the top.
            } else {
                bufferModel.setData(items, event.getLength());
            }
        } else if (event.getStartingAt() == null) {
            //The null case (Startup)
            if (event.getDirection() > 0) {
                items = getTop(event.getLength());
                bufferModel.setData(items, event.getLength());
            } else {
                items = getBottom(event.getLength());
                bufferModel.setData(items, event.getLength());
            }
        } else {
            //We have page up/down or scroll up/down, add on, or replace data
            //accordingly
            items = getNext(event.getStartingAt(), event.getDirection(), event.getLength());
            // Both directions hand the slice to setData the same way, because getNext has already
            // ordered it by direction.
            if (event.getDirection() > 0) {
                bufferModel.setData(items, event.getLength());
            } else {
                bufferModel.setData(items, event.getLength());
            }
        }
    }
    /**
     * Returns the bufferModel.
     * @return IBufferModel
     */
    public IBufferModel getBufferModel() {
        return bufferModel;
    }

    /**
     * Sets the bufferModel.
     * @param bufferModel The bufferModel to set
     */
    public void setBufferModel(IBufferModel bufferModel) {
        this.bufferModel = bufferModel;
        // Registering here is what makes the buffer model send its data requests to this provider.
        this.bufferModel.addDataNeededListener(this);
    }

	public void setFilter(Object filter) {
	}

}
