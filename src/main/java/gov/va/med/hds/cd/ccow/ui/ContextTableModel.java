/*
 * Table model holding context name/value pairs as rows sorted by name, ignoring case.
 * setNewContext rebuilds the whole row array, swaps it in and fires a full table change;
 * getDisplayedPatient filters the current rows by name prefix.
 */
package gov.va.med.hds.cd.ccow.ui;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

public class ContextTableModel extends AbstractTableModel
{
	/**
	 * Each row is {name, value}; the array is replaced wholesale, never edited in place.
	 */
	Object[][] context;

	public ContextTableModel(Map context)
	{
		super();
		setNewContext(context);
	}

	public String getColumnName(int column)
	{
		return column == 0 ? "Name" : "Value";
	}
	
	public int getColumnCount() { return 2; }
    public Class getColumnClass(int columnIndex) { return String.class; }
	public int getRowCount() { return context.length; }
	
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		return context[rowIndex][columnIndex];
	}
	
	public synchronized void setNewContext(Map context)
	{
		int size = context.size();
		Object[][] newContext = new Object[size][2];
		
		Iterator i = context.entrySet().iterator();
		// The row count is taken from size() up front, so the map must not change while it is
		// copied.
		for (int row = 0; row<size; row++)
		{
			Map.Entry e = (Map.Entry)i.next();
			newContext[row][0] = e.getKey();
			newContext[row][1] = e.getValue();
		}
		
		// Sorting happens on the local copy before it replaces the field, so the model never holds
		// a half-sorted array.
		Arrays.sort(newContext, ROW_SORTER);
		this.context = newContext;
		fireTableChanged(new TableModelEvent(this));
	}

    public Map getDisplayedPatient() {
        Map result = new HashMap();
        
        // Walks rows from last to first (row-- > 0); the order is irrelevant because the results
        // go into a map.
        for (int row = getRowCount(); row --> 0; ) {
            String name = String.valueOf ( 
                    getValueAt (row, 0));
            // The prefix match ignores case, so "Patient.Id" and "patient.id" both qualify, and
            // keys keep their original case.
            if (! name.toLowerCase().startsWith 
                    ("patient."))
                continue;
            
            result.put (name, getValueAt (row, 1));   
        }
        
        return result; 
    }
	/**
	 * Orders rows by String.valueOf of the name column, so a null name sorts as the text "null".
	 */
	private final class RowSorter implements Comparator
	{
		public int compare(Object o1, Object o2)
		{
			String c1 = String.valueOf(((Object[])o1)[0]);
			String c2 = String.valueOf(((Object[])o2)[0]);
			return c1.compareToIgnoreCase(c2);
		}
	}
	
	final RowSorter ROW_SORTER = new RowSorter();
}
