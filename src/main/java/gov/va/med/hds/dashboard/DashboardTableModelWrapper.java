package gov.va.med.hds.dashboard;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * Lays one long model out as numWrapperCols bands side by side, filled column-first. For example,
 * 10 rows with 3 columns and wrapperColumns 3 give 4 rows and 9 columns. Source row 9 then shows
 * in wrapper row 1, columns 6 to 8.
 */
public class DashboardTableModelWrapper extends AbstractTableModel {

	private int numWrapperCols;
	private TableModel model;	

	/**
	 *  Upon table model change, make sure this model fires the appropriate
	 *  updates to view triggers.
	 * @param model
	 * @param wrapperColumns
	 */
	public DashboardTableModelWrapper(TableModel model, int wrapperColumns) {
		this.model = model;
		this.numWrapperCols  = wrapperColumns;
		model.addTableModelListener(new ListenerAdapter());
	}

	/**
	 * Return the correct number of rows.
	 * @see javax.swing.table.TableModel#getRowCount()
	 */
	public int getRowCount() {
		// Ceiling division, so 10 rows in 3 bands gives 4 rows. An empty model gives 0 rows. A
		// wrapperColumns of 0 throws ArithmeticException.
		return  (model.getRowCount() + numWrapperCols - 1)/numWrapperCols;
	}

	/**
	 * Return the correct number of columns.
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	public int getColumnCount() {
		return model.getColumnCount() * numWrapperCols;
	}

	/**
	 * Return the name of the logical column, not physical.
	 * @see javax.swing.table.TableModel#getColumnName(int)
	 */
	public String getColumnName(int columnIndex) {
		return model.getColumnName(columnIndex % model.getColumnCount());
	}

	/**
	 * Get the class of the logical column, not physical
	 * @see javax.swing.table.TableModel#getColumnClass(int)
	 */
	public Class getColumnClass(int columnIndex) {
		return model.getColumnClass(columnIndex % model.getColumnCount());
	}
	
	/**
	 * Return false always.
	 * @see javax.swing.table.TableModel#isCellEditable(int, int)
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	/**
	 * Return the contents at the requested location.
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
		int numCols    = model.getColumnCount();
		int multiCol   = columnIndex / numCols;
		int realColumn = columnIndex % numCols;
		int numRows    = getRowCount();
		int realRow    = rowIndex + numRows * multiCol;

		// The last band can be shorter than the others, and its empty cells return null.
		if (realRow >= model.getRowCount())
			return null;

		return model.getValueAt(realRow, realColumn);
	}

	/**
	 * we don't do anything about the model being altered.
	 * @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int, int)
	 */
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		return;
	}

	private class ListenerAdapter implements TableModelListener {

		/*
		 * @see javax.swing.event.TableModelListener#tableChanged(javax.swing.event.TableModelEvent)
		 */
		public void tableChanged(TableModelEvent e) {
			int firstRow = e.getFirstRow();
			int lastRow  = e.getLastRow();
			int col      = e.getColumn();
			int type     = e.getType();

			// Events from any other source are passed on with their rows and column unmapped.
			if (e.getSource().equals(model)) {

				// An inserted or deleted row moves every later cell to another wrapper row or band and
				// can change the row count, and a change of several rows can span bands: these are
				// passed on as a change of the whole table.
				if (TableModelEvent.UPDATE != type || firstRow != lastRow) {
					firstRow = 0;
					lastRow  = Integer.MAX_VALUE;
					col      = TableModelEvent.ALL_COLUMNS;
					type     = TableModelEvent.UPDATE;
				}
				// map the changed row of the wrapped model onto the wrapper row
				else if (TableModelEvent.HEADER_ROW != firstRow &&
					Integer.MAX_VALUE != lastRow) {
					// Header events keep their original range.
					firstRow = lastRow = e.getFirstRow() % getRowCount();
					lastRow  = firstRow;
				}

				if (TableModelEvent.ALL_COLUMNS != col) {
					// Shifts the column into the band that holds the first changed row.
					int multiCol     = e.getFirstRow() / getRowCount();
					col = multiCol * model.getColumnCount() + col;
				}				
			}


			TableModelEvent t =
				new TableModelEvent(getThis(), firstRow, lastRow, col, type);
			fireTableChanged(t);
		}

	}

	/**
	 * Return the table model.
	 * @return
	 */
	public TableModel getThis() {
		// Inside ListenerAdapter, this refers to the adapter, so the event source must be fetched
		// through this method.
		return this;
	}

}
