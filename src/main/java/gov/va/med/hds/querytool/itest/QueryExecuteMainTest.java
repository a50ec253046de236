package gov.va.med.hds.querytool.itest;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.querytool.ExecutionException;
import gov.va.med.hds.querytool.IAvailableColumnsList;
import gov.va.med.hds.querytool.IDetailReceivable;
import gov.va.med.hds.querytool.IDisplayField;
import gov.va.med.hds.querytool.IPatDetailReceivable;
import gov.va.med.hds.querytool.IQuery;
import gov.va.med.hds.querytool.IQueryToolState;
import gov.va.med.hds.querytool.IRunListener;
import gov.va.med.hds.querytool.IRunQuery;
import gov.va.med.hds.querytool.ISensitiveDataModel;
import gov.va.med.hds.querytool.dao.ICompleteQueryDataDAO;
import gov.va.med.hds.querytool.dao.IQueryDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;
import gov.va.med.hds.querytool.state.QueryExecuteMain;
import gov.va.med.hds.querytool.ui.IResultsTable;

import java.util.Date;

import javax.swing.event.ListDataListener;
import javax.swing.event.TableModelListener;

import junit.textui.TestRunner;

/**
 * The test implements IRunQuery, IResultsTable and IAvailableColumnsList itself, so it can be
 * handed to the state as a model. Every stub below keeps no state and returns zero, false or null.
 */
public class QueryExecuteMainTest
		extends MAbstractTestCase
		implements IRunQuery, IResultsTable, IAvailableColumnsList {
	/** Query executing base state. */
	private IQueryToolState state;
	/** DAO Registry */
	private IDaoRegistry daoReg;
	
	/**
	 * QueryExecuteMainTest.
	 */
	public QueryExecuteMainTest(String name) {
		super(name);
	}
	
	/**
	 * Main class - run directly from java.
	 */
	public static void main(String[] args) {
		TestRunner.run(QueryExecuteMainTest.class);
	}
	
	/* (non-Javadoc)
	 * @see junit.framework.TestCase#setUp()
	 */
	protected void setUp() throws Exception {
		// super.setUp supplies runtime, so it must run before the state and registry use it.
		super.setUp();
		// Each test gets a fresh state, so values set in one test never reach another.
		state = new QueryExecuteMain();
		state.setRuntime(runtime);
		// The registry comes from the same runtime that the state was given.
		daoReg = (IDaoRegistry)runtime.getPluginInstance(
				"gov.va.med.hds.cd.daoregistry");
	}

	
	/**
	 * IQueryToolState test - setRunModel.
	 */
	public void testSetRunModel() {
		// Set run model
		state.setRunModel(this);
		// Retrieve run model
		IRunQuery actual = state.getRunModel();
		// The state must return the exact run model instance it was given.
		assertEquals("QueryExecuteMain.getRunModel failed:",
				this, actual);
	}
	/**
	 * IQueryToolState test - setException.
	 */
	public void testSetException() {
		// Set parm
		Throwable error = new QueryDAOException("test exception");
		
		// Any Throwable is accepted, and the same instance must come back from getException.
		state.setException(error);
		Throwable actual = state.getException();
		assertEquals("QueryExecuteMain.getException failed:",
				error, actual);
	}
	/**
	 * IQueryToolState test - setMessage.
	 */
	public void testSetMessage() {
		// Set parm
		String message = "high their";
		
		state.setMessage(message);
		String actual = state.getMessage();
		assertEquals("QueryExecuteMain.getMessage failed:",
				message, actual);
	}
	/**
	 * IQueryToolState test - setQueryDAO.
	 */
	public void testSetQueryDAO() throws Exception {
		// Get the DAO instance
        IQueryDAO queryDAO = 
        	(IQueryDAO)daoReg.getDAO(IQueryDAO.class.getName());
		// After a DAO is set, this state is still expected to report null from getQueryDAO.
		state.setQueryDAO(queryDAO);
		assertNull("QueryExecuteMain failed: null expected.",
				state.getQueryDAO());
	}
	/**
	 * IQueryToolState test - setResultsTable.
	 */
	public void testSetResultsTable() {
		state.setResultsTable(this);
		// Setting a results table does not make getResults return anything for this state.
		assertNull("QueryExecuteMain.getResults failed: null expected.",
				state.getResults());
	}
	/**
	 * IQueryToolState test - getSensitiveMessage.
	 */
	public void testGetSensitiveMessage() {
		// Nothing is set first, so the default must be null when no query has run.
		assertNull("QueryExecuteMain failed: null expected.",
				state.getSensitiveMessage());
	}
	/**
	 * IQueryToolState test - setSensitivePatientList.
	 */
	public void testSetSensitivePatientList() {
		// Only the default is checked; nothing is set before the getter.
		assertNull("QueryExecuteMain failed: null expected.",
				state.getSensitivePatientList());
	}
	/**
	 * IQueryToolState test - setAvailableColumnList.
	 */
	public void testSetAvailableColumnList() {
		state.setAvailableColumnList(this);
		// As with the results table, the column list set here is not returned by the getter.
		assertNull("QueryExecuteMain failed: null expected.",
				state.getAvailableColumnList());
	}

	// Implementations that do nothing
	/**
	 * @see gov.va.med.hds.querytool.IRunQuery#setQuery(IQuery)
	 */
	public void setQuery(IQuery query) {
		// Do nothing
	}
	/**
	 * @see gov.va.med.hds.querytool.IRunQuery#setRuntime(IRuntimeContext)
	 */
	public void setRuntime(IRuntimeContext runtime) {
		// Do nothing
	}
	/**
	 * @see gov.va.med.hds.querytool.IRunQuery#getRowCount()
	 */
	public int getRowCount() {
		// The count stubs return zero and isRunning returns false, so the state never sees a
		// running or finished query.
		return 0;
	}
	/**
	 * @see gov.va.med.hds.querytool.IRunQuery#getScreenedCount()
	 */
	public int getScreenedCount() {
		return 0;
	}
	/**
	 * @see gov.va.med.hds.querytool.IRunQuery#getPatientCount()
	 */
	public int getPatientCount() {
		return 0;
	}
	/**
	 * @see gov.va.med.hds.querytool.IRunQuery#isRunning()
	 */
	public boolean isRunning() {
		return false;
	}
	/**
	 * @see gov.va.med.hds.querytool.IRunQuery#runQuery()
	 */
	public void runQuery() {
		// Do nothing
	}
	/**
	 * @see gov.va.med.hds.querytool.IRunQuery#stopQuery()
	 */
	public void stopQuery() {
		// Do nothing
	}
	/**
	 * @see gov.va.med.hds.querytool.IRunQuery#addRunListener(IRunListener)
	 */
	public void addRunListener(IRunListener listener) {
		// Do nothing
	}
	/**
	 * @see gov.va.med.hds.querytool.IRunQuery#removeRunListener(IRunListener)
	 */
	public void removeRunListener(IRunListener listener) {
		// Do nothing
	}
	/**
	 * @see gov.va.med.hds.querytool.IRunQuery#getException()
	 */
	public ExecutionException getException() {
		// Null here means the run model reports no execution error.
		return null;
	}
	/**
	 * @see gov.va.med.hds.querytool.IRunQuery#setMaxRows(int)
	 */
	public void setMaxRows(int maxRows) {
		// Do nothing
	}
	/**
	 * @see gov.va.med.hds.querytool.IRunQuery#resumeFromPause()
	 */
	public void resumeFromPause() {
		// Do nothing
	}
	/**
	 * @see gov.va.med.hds.querytool.IRunQuery#getSensitiveDataModel()
	 */
	public ISensitiveDataModel getSensitiveDataModel() {
		return null;
	}
	/**
	 * @see gov.va.med.hds.querytool.IRunQuery#getCompleteQueryDataDAO()
	 */
	public ICompleteQueryDataDAO getCompleteQueryDataDAO() {
		return null;
	}
	/**
	 * @see gov.va.med.hds.querytool.IRunQuery#getStartDate()
	 */
	public Date getStartDate() {
		// No start date, as no query is ever run through this stub.
		return null;
	}
	/**
	 * @see gov.va.med.hds.querytool.ui.IResultsTable#clear()
	 */
	public void clear() {
		// Do nothing
	}
	/**
	 * @see gov.va.med.hds.querytool.ui.IResultsTable
	 * 			#setSortColumn(int, int)
	 * @throws QueryDAOException if unable to retrieve data.
	 */
	public void setSortColumn(int columnPosition, int direction)
			throws QueryDAOException {
		// Do nothing
	}
	/**
	 * @see gov.va.med.hds.querytool.ui.IResultsTable#getSortColumnPosition()
	 */
	public int getSortColumnPosition() {
		return 0;
	}
	/**
	 * @see gov.va.med.hds.querytool.ui.IResultsTable#getSortDirection()
	 */
	public int getSortDirection() {
		return 0;
	}
	/**
	 * @see gov.va.med.hds.querytool.ui.IResultsTable#reset()
	 */
	public void reset()
			throws QueryDAOException {
		// Do nothing
	}
	/**
	 * @see gov.va.med.hds.querytool.ui.IResultsTable
	 * 			#setSortColumn(IDisplayField, boolean)
	 * @throws QueryDAOException if unable to retrieve data.
	 */
	public void setSortColumn(IDisplayField field, boolean ascending)
			throws QueryDAOException {
		// Do nothing
	}
	/**
	 * @see gov.va.med.hds.querytool.ui.IResultsTable
	 * 			#setDAOModel(ICompleteQueryDataDAO)
	 */
	public void setDAOModel(ICompleteQueryDataDAO completeQueryDataDAO) {
		// Do nothing
	}
	/**
	 * @see gov.va.med.hds.querytool.ui.IResultsTable
	 * 			#getDetailRequest(int, IDetailReceivable)
	 */
	public void getDetailRequest(int row, IDetailReceivable detailReceivable) {
		// Do nothing
	}
	/**
	 * @see gov.va.med.hds.querytool.ui.IResultsTable
	 * 			#getPatientDetailRequest(int, IPatDetailReceivable)
	 */
	public void getPatientDetailRequest(int row, IPatDetailReceivable patDetailReceivable) {
		// Do nothing
	}
	/**
	 * @see gov.va.med.hds.querytool.ui.IResultsTable
	 * 			#clearModels()
	 */
	public void clearModels() {
		// Do nothing
	}
	// Implement IResultsTable:TableModel interface methods
	/**
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	public int getColumnCount() {
		// The TableModel stubs describe an empty table with no columns and no cell values.
		return 0;
	}
	/**
	 * @see javax.swing.table.TableModel#getColumnName(int)
	 */
	public String getColumnName(int columnIndex) {
		return null;
	}
	/**
	 * @see javax.swing.table.TableModel#getColumnClass(int)
	 */
	public Class getColumnClass(int columnIndex) {
		return null;
	}
	/**
	 * @see javax.swing.table.TableModel#isCellEditable(int, int)
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}
	/**
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
		return null;
	}
	/**
	 * @see javax.swing.table.TableModel#setValueAt(Object, int, int)
	 */
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		// Do nothing
	}
	/**
	 * @see javax.swing.table.TableModel
	 * 			#addTableModelListener(TableModelListener)
	 */
	public void addTableModelListener(TableModelListener l) {
		// Do nothing
	}
	/**
	 * @see javax.swing.table.TableModel
	 * 			#removeTableModelListener(TableModelListener)
	 */
	public void removeTableModelListener(TableModelListener l) {
		// Do nothing
	}
	//Implement ListModel interface methods
	/**
	 * @see javax.swing.ListModel#addListDataListener(ListDataListener)
	 */
	public void addListDataListener(ListDataListener listener) {
		// Do nothing
	}
	/**
	 * @see javax.swing.ListModel#removeListDataListener(ListDataListener)
	 */
	public void removeListDataListener(ListDataListener listener) {
		// Do nothing
	}
	/**
	 * @see gov.va.med.hds.querytool.IAvailableColumnsList#get(int)
	 */
	public IDisplayField get(int index) {
		// The column list stubs describe an empty list: size 0, and get returns null for any
		// index.
		return null;
	}
	/**
	 * @see gov.va.med.hds.querytool.IAvailableColumnsList#size()
	 */
	public int size() {
		return 0;
	}
	/**
	 * @see gov.va.med.hds.querytool.IAvailableColumnsList
	 * 			#setModel(IQuery)
	 */
	public void setModel(IQuery query) {
		// Do nothing
	}
	/**
	 * @see gov.va.med.hds.querytool.IAvailableColumnsList#indexOf(IDisplayField)
	 */
	public int indexOf(IDisplayField field) {
		return 0;
	}
	/**
	 * @see gov.va.med.hds.querytool.IAvailableColumnsList
	 * 			#getMutable(int)
	 */
	public IDisplayField getMutable(int index) {
		return null;
	}
}
