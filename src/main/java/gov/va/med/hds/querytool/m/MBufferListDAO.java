package gov.va.med.hds.querytool.m;

import gov.va.med.hds.cd.m.IMumps;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.spectrum.longlist.BufferItem;
import gov.va.med.hds.cd.spectrum.longlist.DataNeededEvent;
import gov.va.med.hds.cd.spectrum.longlist.DataProviderException;
import gov.va.med.hds.cd.spectrum.longlist.IBufferItem;
import gov.va.med.hds.cd.spectrum.longlist.IBufferModel;
import gov.va.med.hds.cd.spectrum.longlist.IDataNeededListener;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Supplies a buffer model with list data fetched by an M call.
 */
public class MBufferListDAO implements IDataNeededListener {

    /**
     * Indicates results should be retrieved in the forward direction.
     */
    public static final int FORWARD_DIRECTION = 1;

    /**
     * Indicates results should be retrieved in the reverse direction.
     */
    public static final int REVERSE_DIRECTION = -1;

    /**
     * Rebuilt on every getCallResults call and refilled before each M call, so it holds only the
     * arguments of the latest call.
     */
    private ArrayList parms;

    private IMBufferListCall mBufferListCall;

    private IBufferModel bufferModel;

    private Object filter;

    private IRuntimeContext runtime;

    private IMumps dbConnection;


    private MBufferListDAO() {
    }


    /**
     * M list buffer model constructor.
     * 
     * @param call an IMBufferListCall that implements the M call specific items of a construction
     * @param mumps
     * @param runtime
     */
    public MBufferListDAO(IMBufferListCall call, IMumps mumps, IRuntimeContext runtime) {
        this();

        this.runtime = runtime;
        mBufferListCall = call;
        dbConnection = mumps;
    }


    /**
     * Pages through the M call until at least size items are collected or a reply comes back
     * shorter than getExpectedCallSize(). Each call adds a whole page, so the result can be longer
     * than size. With size 100 and pages of 44, three calls give 132 items.
     */
    private Object[] getCallResults(int size, String startString, int direction)
            throws DataProviderException {
        String result = null;
        LinkedList allResults = new LinkedList();
        parms = new ArrayList();
        int totalResults = 0;
        while (totalResults < size) {
            mBufferListCall.clearParms();
            // Values come back mixed-cased from getValue, so the start is upper-cased again before
            // every call, including the continuation starts set below.
            mBufferListCall.setStartParm(startString.toUpperCase());
            mBufferListCall.setDirectionParm(direction);
            mBufferListCall.setFilterParm(filter);
            parms.clear();
            parms.addAll(mBufferListCall.getParms());
            try {
                // Any failure of the call comes out as a DataProviderException.
                result = dbConnection.callRPC(mBufferListCall.getCallName(), parms);
            } catch (Exception e) {
                throw new DataProviderException(e);
            }
            BufferedReader reader = new BufferedReader(new StringReader(result));
            String line;
            BufferItem item = null;
            int lineCount = 0;
            try {
                while ((line = reader.readLine()) != null) {
                    item = new BufferItem(mBufferListCall.getValue(line), mBufferListCall
                            .getKey(line));
                    allResults.addLast(item); // If the items are coming in reverse order then the
                    // easiest way to handle them is at the end.
                    totalResults++;
                    lineCount++;
                }
            } catch (Exception e) {
                // The raw reply goes into the message so the data that failed to parse can be
                // seen.
                throw new DataProviderException("Error in database data" + result, e);
            }
            // A short page means the list has run out, so paging stops even though size is not
            // reached.
            if (lineCount < mBufferListCall.getExpectedCallSize()) {
                break;
            }
            // The next page starts at the display value of the last item read, not at its key.
            startString = ((IBufferItem) item).getValue().toString();
        }
        return allResults.toArray();
    }


    /**
     * Get the top of the list.
     * 
     * @param size
     * @return Object[]
     * @throws DataProviderException
     */
    private Object[] getTop(int size) throws DataProviderException {
        // getCallResults upper-cases this start too; a newline has no letters, so it is sent
        // unchanged.
        return getCallResults(size, "\n", FORWARD_DIRECTION);
    }


    /**
     * Get the bottom of the list.
     * 
     * @param size
     * @return Object[]
     * @throws DataProviderException
     */
    private Object[] getBottom(int size) throws DataProviderException {
        // ~ sorts after the upper case letters, so a reverse search starting here
        // begins at the end of the list.
        return getCallResults(size, "~", REVERSE_DIRECTION);
    }


    /**
     * Get the next X item collection into/out of the list from the element specified
     * 
     * @param itemStart
     * @param direction
     * @param count
     * @return Object[]
     * @throws DataProviderException
     */
    private Object[] getNext(Object itemStart, int direction, int count)
            throws DataProviderException {
        // A whole page is fetched even for a small count, so the result may be longer than count.
        Object[] results = getCallResults(count, itemStart.toString(), direction);
        return results;
    }


    /**
     * @return Returns the mBufferListCall.
     */
    public IMBufferListCall getMBufferListCall() {
        return mBufferListCall;
    }


    /**
     * @param param The mBufferListCall to set.
     */
    public void setMBufferListCall(IMBufferListCall param) {
        mBufferListCall = param;
    }


    /*
     * (non-Javadoc)
     * 
     * @see gov.va.med.hds.cd.spectrum.longlist.IDataNeededListener#getDataRequest(gov.va.med.hds.cd.spectrum.longlist.DataNeededEvent)
     */
    public void getDataRequest(DataNeededEvent event) throws DataProviderException {
        // start up a new thread
        // then fetch the details that follow
        // then report back to the bufferModel
        DataNeededEvent e = event;
        // Each request gets its own thread, so fetches for overlapping requests can run at the
        // same time and reach bufferModel in any order. Failures are logged here and do not reach
        // the caller.
        Thread daoThread = new Thread(new Runnable() {

            public void run() {
                try {
                    processRequest(e);
                } catch (DataProviderException e1) {
                    runtime.getLogger(getClass()).error(
                                                        mBufferListCall.getCallName()
                                                                + " M call failed.", e1);
                }
            }
        }, "Querytool_MBufferListDAO_Call");

        daoThread.start();

    }


    /**
     * Handles one request on the worker thread. In search mode the text is shortened one character
     * at a time until a fetched page starts with it or brackets it. If nothing is found, or the
     * text runs out, the request is redone as a plain fetch. Each redo sets items to null so this
     * call does not hand data to bufferModel a second time.
     */
    private void processRequest(DataNeededEvent event) throws DataProviderException {
        Object[] items = null;
        if (event.isDataSearch()) {
            String searchText = event.getStartingAt().toString().toUpperCase();
            while (searchText != null && searchText.length() > 0) {
                // A count of 1 still makes one full call, so items can hold a whole page of up to
                // getExpectedCallSize() entries.
                items = getNext(searchText, FORWARD_DIRECTION, 1);
                if (items.length < 1) {
                    // Nothing at or after the text, so fall back to a plain fetch from the end
                    // given by the event's direction.
                    event.setDataSearch(false);
                    event.setStartingAt(null);
                    processRequest(event);
                    items = null;
                    break;
                }
                if (items[0].toString().toUpperCase().startsWith(searchText)) {
                    break;
                } else if (items[0].toString().toUpperCase().compareTo(searchText) < 0
                        && items[items.length - 1].toString().toUpperCase().compareTo(searchText) > 0) {
                    // we are in this category but didn't match
                    // maybe what we wanted is in the list we got.
                    int matchingIndex = findCloseIndex(items, searchText);
                    // lets go to that item as a starting point
                    if (items.length - matchingIndex < event.getLength()) {
                        // Re-request from the close item only when the page from that point is
                        // shorter than the requested length; otherwise the fetched page is used as
                        // it is.
                        event.setDataSearch(false);
                        event.setStartingAt(items[matchingIndex]);
                        processRequest(event);
                        items = null;
                    }
                    break;
                }
                // For example, SMITX is tried next as SMIT, then SMI.
                searchText = searchText.substring(0, searchText.length() - 1);
            }
            // Every prefix was tried without a match, so fall back to a plain fetch.
            if (searchText != null && searchText.length() < 1) {
                event.setDataSearch(false);
                event.setStartingAt(null);
                processRequest(event);
                items = null;
            }
        } else {
            // With no start item, forward fetches the top of the list and any other direction
            // fetches the bottom.
            if (event.getStartingAt() == null) {
                if (event.getDirection() > 0) {
                    items = getTop(event.getLength());
                } else {
                    items = getBottom(event.getLength());
                }
            } else {
                items = getNext(event.getStartingAt(), event.getDirection(), event.getLength());
            }
        }
        if (items != null) {
            // Called on the worker thread, so bufferModel must already be set.
            bufferModel.setData(items, event.getLength());
        }
    }


    /**
     * Returns the index just before the first item that is not less than searchText, ignoring
     * case. It returns 0 when the first item already qualifies and the last index when no item
     * does. For example, ADAMS, BAKER, COLE searched with BB gives 1, the index of BAKER.
     */
    private int findCloseIndex(Object[] items, String searchText) {
        for (int i = 0; i < items.length; i++) {
            if (items[i].toString().compareToIgnoreCase(searchText) >= 0) {
                if (i > 0) {
                    return i - 1;
                } else {
                    return i;
                }
            }
        }
        return items.length - 1;
    }


    /**
     * @param param The bufferModel to set.
     */
    public void setBufferModel(IBufferModel param) {
        bufferModel = param;
        // Registering here is what routes the model's data requests to this DAO.
        bufferModel.addDataNeededListener(this);
    }


    /**
     * @param param The criteria to set.
     */
    public void setFilter(Object param) {
        // Passed to setFilterParm before each call; the call classes in this package ignore it.
        filter = param;
    }


}
