package gov.va.med.hds.querytool.ui;

import gov.va.med.hds.querytool.IAvailableColumnsList;
import gov.va.med.hds.querytool.IDisplayField;

import javax.swing.SwingUtilities;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * Model data for the sample result table.
 */
public class SampleTableModel extends AbstractTableModel
					implements TableModel
{
    /** Column list adapted for use as a table model */
	private IAvailableColumnsList columnsList;

    /** Listener for changes to the column list */
	private ListDataListener listener = new ListDataListener()
	{
        /**
         * Call processListChange() when interval added.
         */
        public void intervalAdded(ListDataEvent e)
        {
            processListChange();
        }

        /**
         * Call processListChange() when interval removed.
         */
        public void intervalRemoved(ListDataEvent e)
        {
            processListChange();
        }

        /**
         * Call processListChange() when contents changed.
         */
        public void contentsChanged(ListDataEvent e)
        {
            processListChange();
        }
	};
	
	public SampleTableModel()
	{
		super();
	}
    
	/**
     * Set the column list to be adapted for use as a table model.
     * This will cause changes to occur to the structure of the table
     * whenever the contents of the column list change.
     * 
	 * @param columnsList the columnsList to set
	 */
	public void setAvailableColumnsModel(IAvailableColumnsList columnsList)
	{
        // Unhooks the old list first so its changes stop reaching this table.
        if (this.columnsList != null)
        {
            this.columnsList.removeListDataListener(listener);
        }
		this.columnsList = columnsList;
        if (columnsList != null)
        {
            columnsList.addListDataListener(listener);
        }
	}

    /**
     * Respond to changes in the contents of the column list
     * by causing a table structure change event.
     * <br/>List data listener callback
     * methods can be invoked both inside and outside the AWT event
     * thread, however table model callbacks are required to be invoked
     * from within the AWT event thread.  This method makes sure that
     * fireTableStructureChanged() is invoked from the right thread.
     */
    private void processListChange()
    {
        //require table model methods to be called from event thread
        if (!SwingUtilities.isEventDispatchThread())
        {
            //not in Event Thread, so get there
            SwingUtilities.invokeLater(
                new Runnable()
                {
                    public void run()
                    {
                        // Runs again on the event thread, where the thread check passes and the
                        // event is fired.
                        processListChange();
                    }
                });
            return;
        }
        
        fireTableStructureChanged();
    }
    
	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getRowCount()
	 */
	public int getRowCount()
	{
        // Requires a column list to be set. The row count comes from the first column's sample
        // data, so all columns are assumed to have the same length.
        if (columnsList.size()>0)
        {
            IDisplayField field = columnsList.get(0);
            if (field != null)
            {
                return field.getSampleData().length;
            }
        }
        return 0;
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	public int getColumnCount()
	{
        return columnsList.size();
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	public Object getValueAt(int rowIndex, int columnIndex)
	{
        // Only rows 0 and 1 are served. Any other row, or a column outside the list, returns null.
        if (rowIndex<0
            || rowIndex>1
            || columnIndex<0
            || columnIndex>columnsList.size()-1)
        {
            return null;
        }

        IDisplayField item = (IDisplayField)columnsList.get(columnIndex);
        if (item == null)
        {
            return null;
        }

        // Assumes this column's sample data has at least rowIndex + 1 entries.
        return item.getSampleData()[rowIndex];
	}

}
