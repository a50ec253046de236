/*
 * Checks that ViewCompleteState hands back the results table and run model that were given to it.
 * The test class implements IResultsTable and IRunQuery itself, so it can pass "this" as both
 * collaborators and then compare the getter results against itself. Every interface method is a
 * stub that does nothing or returns zero, false or null, so the state under test gets no real data
 * or behaviour. setUp builds a new state from the inherited runtime before each test.
 */
package gov.va.med.hds.querytool.itest;

import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.querytool.ExecutionException;
import gov.va.med.hds.querytool.IDetailReceivable;
import gov.va.med.hds.querytool.IDisplayField;
import gov.va.med.hds.querytool.IPatDetailReceivable;
import gov.va.med.hds.querytool.IQuery;
import gov.va.med.hds.querytool.IQueryToolState;
import gov.va.med.hds.querytool.IRunListener;
import gov.va.med.hds.querytool.IRunQuery;
import gov.va.med.hds.querytool.ISensitiveDataModel;
import gov.va.med.hds.querytool.dao.ICompleteQueryDataDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;
import gov.va.med.hds.querytool.state.ViewCompleteState;
import gov.va.med.hds.querytool.ui.IResultsTable;

import java.util.Date;

import javax.swing.event.TableModelListener;

import junit.textui.TestRunner;

/**
 * Implements both collaborator interfaces only so that an instance can be handed to the state
 * under test in place of real objects.
 */
public class ViewCompleteStateTest
    extends MAbstractTestCase
    implements IResultsTable, IRunQuery {

    /**
     * Replaced in setUp, so a table or model set in one test never carries over into the next.
     */
    private IQueryToolState state;

    public ViewCompleteStateTest(String name) {
        super(name);
    }

    public static void main(String[] args) {
        TestRunner.run(ViewCompleteStateTest.class);
    }

    protected void setUp() throws Exception {
        super.setUp();
        // super.setUp() runs first so the inherited setup is done before the state is built from
        // the inherited runtime field.
        state = new ViewCompleteState(runtime);
    }

    public void testGetResults() {
        state.setResultsTable(this);
        // Passes only when the getter returns the very object passed to setResultsTable (or an
        // equal one); the state must not wrap or replace it.
        assertEquals("ViewCompleteState.getResults failed:", this, state.getResults());
    }

    public void testGetRunModel() {
        state.setRunModel(this);
        // Same identity round trip as above, for the run model slot.
        assertEquals("ViewCompleteState.getRunModel failed:", this, state.getRunModel());
    }

    /* Required Abstract Methods
     ***************************/

    public void setSortColumn(int columnPosition, int direction)
        throws QueryDAOException {
    }
    /**
     * Sort stubs report position 0 and direction 0 and ignore all requests.
     */
    public int getSortColumnPosition() { return 0; }
    public int getSortDirection() { return 0; }
    public void reset() throws QueryDAOException { }
    public void setSortColumn(IDisplayField field, boolean ascending)
        throws QueryDAOException { }
    public void setDAOModel(ICompleteQueryDataDAO completeQueryDataDAO) { }
    public void getDetailRequest(int row, IDetailReceivable detailReceivable) { }
    public void getPatientDetailRequest(int row, IPatDetailReceivable patDetailReceivable) { }
    public void setRuntime(IRuntimeContext runtime) { }
    public void clearModels() { }

    // begin: TableModel implementation. (IResultsTable)
    public int getRowCount() { return 0; }
    /**
     * With zero rows and zero columns, any code reading this as a TableModel sees an empty table,
     * and it never reaches the cell getters.
     */
    public int getColumnCount() { return 0; }
    public String getColumnName(int columnIndex) { return null; }
    public Class getColumnClass(int columnIndex) { return null; }
    /**
     * No cell is editable, and setValueAt ignores writes.
     */
    public boolean isCellEditable(int rowIndex, int columnIndex) { return false; }
    public Object getValueAt(int rowIndex, int columnIndex) { return null; }
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) { }
    /**
     * Listeners are not stored, so no table events are ever sent back.
     */
    public void addTableModelListener(TableModelListener l) {}
    public void removeTableModelListener(TableModelListener l) {}
    // end: TableModel implementation. (IResultsTable)

    // begin: IRunQuery implementation. (QueryToolState)
    public void setQuery(IQuery query) { }
    /**
     * The counts are zero and isRunning is false, so to the state this run model looks idle and
     * has no results.
     */
    public int getScreenedCount() { return 0; }
    public int getPatientCount() { return 0; }
    public boolean isRunning() { return false; }
    public void runQuery() { }
    public void stopQuery() { }
    public void addRunListener(IRunListener listener) { }
    public void removeRunListener(IRunListener listener) { }
    /**
     * Returns no exception, so the run never looks as if it failed.
     */
    public ExecutionException getException() { return null; }
    public void setMaxRows(int maxRows) { }
    public void resumeFromPause() {}
    public ISensitiveDataModel getSensitiveDataModel() { return null; }
    public ICompleteQueryDataDAO getCompleteQueryDataDAO() { return null; }
    public Date getStartDate() { return null; }
    public void clear() { }
    // end: IRunQuery implementation. (QueryToolState)

}
