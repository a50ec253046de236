package gov.va.med.hds.querytool;

import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.clinicaldata.PatientDemographics;
import gov.va.med.hds.querytool.dao.ICompleteQueryDataDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;
import gov.va.med.hds.querytool.ui.IResultsTable;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

/**
 * Swing table model that reads rows lazily from the DAO. Rows are buffered by row-index string, up
 * to capacity, and the oldest-inserted rows are evicted first.
 */
public class ResultsTable extends AbstractTableModel implements IResultsTable  {

    // total rows the table can display
    private int rowSize;
    // number of columns for the table
    private int columnSize;
    // the buffer of retrieved data values
    private int capacity = 300;
    /**
     * keyList records insertion order so removeExcessOverCapacity knows which rows are oldest.
     */
    private Map rowBuffer = new HashMap(capacity);
    private LinkedList keyList = new LinkedList();
    // data access for the result
    private ICompleteQueryDataDAO runCompleteDAO;
    // number of rows to read-ahead (behind) while processing a request for data for a given row 
    private final int READ_AHEAD = 20;
    // the query that generated this result
    private IQuery query;
    // the service evironment (needed for logging at this time)
    private IRuntimeContext runtime;

    private int sortColumn;
    private int sortDirection;

    private ResultsTable() {
    }

    public ResultsTable(IQuery query, ICompleteQueryDataDAO runCompleteDAO, int rowSize, int bufferCapacity)
            throws QueryDAOException {
        this();
        // set the column size
        columnSize = query.getDisplayFields().size();
        this.query = query;
        this.rowSize = rowSize;
        // A capacity of zero or below keeps the default 300.
        if ((bufferCapacity > 0) && (bufferCapacity != capacity)) {
            capacity = bufferCapacity;
            rowBuffer = new HashMap(capacity);
        }
        this.runCompleteDAO = runCompleteDAO;
        // init sorts on display field 0, so the query needs at least one display field. A DAO
        // failure there makes the constructor throw.
        init();
    }

    private void init() throws QueryDAOException {
        // initial sort on the first display field
        setSortColumn(query.getDisplayFields().get(0), true);
    }

    public int getRowCount() {

        return rowSize;
    }

    public int getColumnCount() {
        return columnSize;
    }

    /**
     * On a buffer miss this fetches a block next to already buffered rows. Example: row 50 missing
     * with 51 buffered fetches 30..50. With 49 buffered it fetches 50..70, clipped to rowSize-1.
     * With neither, only row 50 is fetched. A miss or cleared DAO returns "".
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        
        if (runCompleteDAO == null) {
            return "";
        }

        // the pre-set result (initially ignore all requests)
        Object result = new String("");
                                 
        // index values for getting a block of values from before/after 
        int startIndex = rowIndex;
        int endIndex = rowIndex;
        
        // make a hash key out of the row index integer
        String key = Integer.toString(rowIndex);
        
        // first, check the buffer to see if we have the values
        if (!(rowBuffer.containsKey(key))) {
            // value not contained; get new block and store it
            
            // the next row has the index of the selected row plus one; does it already have data
            if (nextRowHasData(startIndex)) {
                //the "next" row was found; set the end index to read from here back
                endIndex = (startIndex - READ_AHEAD);
                               
            //look at previous rows instead?
            } else if (previousRowHasData(startIndex)) {
                //the previous row was found; set the end index to read from here forward
                endIndex = (startIndex + READ_AHEAD);
            }     
            // range protect
            if (endIndex > (rowSize - 1)) {
                // Example: rowSize 60 and endIndex 70 clips to 59.
                endIndex = (rowSize - 1);
            } else if (endIndex < 0) {
                endIndex = 0;
            }
            // correct the order of the parameters
            if (endIndex < startIndex) {
                int tempIndex = startIndex;
                startIndex = endIndex;
                endIndex = tempIndex;
            }

            // get the rows coming, even if just one
            IReportRow[] rows = new IReportRow[0];
            try {
                // If the DAO throws, rows stays empty and the cell shows "". Logging needs
                // setRuntime to have been called.
                rows = runCompleteDAO.getReportRow(startIndex, endIndex);
            } catch (QueryDAOException e) {
                // log error
                runtime.getLogger(getClass()).error("Error retrieving result table data.", e);
            }

            
            // loop over the set of rows
            String newKey;
            for (int i = 0; i < rows.length; i++) {
                // new key for returned row block
                newKey = Integer.toString(startIndex + i);
                // add each of these rows to the row buffer
                rowBuffer.put(newKey, rows[i]);
                // store the key in a useful format (for removing overages)
                keyList.add(newKey);
            }
                      
            removeExcessOverCapacity();
        }            
        
        IReportRow row = (IReportRow)rowBuffer.get(key);
                
        if (row != null) {
            result = row.getItem(columnIndex);
        }
        
        return result;
    }

    /**
     * Removes excess key/row values above capacity, from the top/beginning of the list
     */
    private void removeExcessOverCapacity() {
        // Drops the oldest inserted keys until the buffer is back within capacity.
        while (rowBuffer.size() > capacity) {
            rowBuffer.remove(keyList.get(0));
            keyList.remove(0);
        }
    }

    /**
     * See if the next row has data
     * @param index
     */
    private boolean nextRowHasData(int index) {
        return rowBuffer.containsKey(Integer.toString(index+1));
    }

    /**
     * See if the previous row has data
     * @param index
     */
    private boolean previousRowHasData(int index) {
        return rowBuffer.containsKey(Integer.toString(index-1));
    }

    /**
     * Get the object stored as the correct key for a given row
     * @param index
     */
    private IReportRow getRowKey(int index){
        // Forces a block load through getValueAt; returns null if the row still is not buffered.
        String key = Integer.toString(index);
        // load row buffer if it is not already matched to this row
        if (!rowBuffer.containsKey(key)) {
            getValueAt(index, 0);
        }
        return (IReportRow)rowBuffer.get(key);
    }

    /**
     * Resets the model to initial state (row buffer clear)
     */
    public void reset() {
        // clear the row buffer (doesn't matter what this buffer is really used for)
        rowBuffer.clear();
        // clear the map of references (kept separately as a FIFO)
        keyList.clear();
        // let any listeners know about this change to the data model
        super.fireTableDataChanged();
    }

    /**
     * Method setSortColumn
     * @param displayField IDisplayField
     * @param ascending boolean
     * @throws QueryDAOException
     */
    public void setSortColumn(IDisplayField displayField, boolean ascending) throws QueryDAOException {
        // clear table regardless; the main thing we are checking is that the DAO is 
        //   properly initialized (this requires a sort for a new report's first field)
        reset();
        // With no DAO, only the buffer reset happens.
        if (runCompleteDAO != null) {
            runCompleteDAO.setSortField(displayField, ascending);
        } 
    }

    /**
     * Method setDAOModel
     * @param completeQueryDataDAO ICompleteQueryDataDAO
     */
    public void setDAOModel(ICompleteQueryDataDAO completeQueryDataDAO) {
        // let go of the old model
        this.runCompleteDAO = completeQueryDataDAO;
    }

    /**
     * Method getDetailRequest
     * @param rowIndex int
     * @param detailReceivable IDetailReceivable
     */
    public void getDetailRequest(int rowIndex, IDetailReceivable detailReceivable) {
        // The row is looked up before the DAO check. With the DAO cleared, getValueAt loads
        // nothing and this is null, but the method returns before using it.
        IReportRow key = getRowKey(rowIndex);
        // ignore processing requests until a detail data source is available, such as
        //  when the results table is closed
        if (runCompleteDAO == null) {
            return;
        }
        try {
            runCompleteDAO.detailResultsRequest(key, detailReceivable);
        } catch (QueryDAOException e) {
            // pass problem along in message to user
            detailReceivable.setDetail("Error retrieving data; see log for details.");
            runtime.getLogger(getClass()).error("Error getting detail data: key=" + key, e);
        }
    }

    /**
     * Method getPatientDetailRequest
     * @param row int
     * @param patDetailReceivable IPatDetailReceivable
     */
    public void getPatientDetailRequest(int row, IPatDetailReceivable patDetailReceivable) {
        IReportRow key = getRowKey(row);
        // ignore processing requests until a detail data source is available, such as when 
        //   the results table is closed
        if (runCompleteDAO == null) {
            return;
        }
        try {
            runCompleteDAO.patientInfoRequest(key, patDetailReceivable);
        } catch (QueryDAOException e) {
            // pass problem along in message to user
            patDetailReceivable.setPatient(new PatientDemographics("", "*Error* (See log)", "", ""));
            runtime.getLogger(getClass()).error("Error getting patient detail data: key=" + key, e);
        }
    }

    public void setRuntime(IRuntimeContext runtime) {
        this.runtime = runtime;
    }

    public void setSortColumn(int columnPosition, int direction) throws QueryDAOException {
        sortColumn = columnPosition;
        sortDirection = direction;
        // A direction of exactly 1 sorts ascending; any other value sorts descending.
        setSortColumn(query.getDisplayFields().get(columnPosition), (direction == 1));
    }

    public int getSortColumnPosition() {
        return sortColumn;
    }

    public int getSortDirection() {
        return sortDirection;
    }

    // release references to the query and its data source
    public void clearModels() {
        // Afterwards getValueAt returns "" and detail requests return without doing anything.
        query = null;
        runCompleteDAO = null;
    }
}
