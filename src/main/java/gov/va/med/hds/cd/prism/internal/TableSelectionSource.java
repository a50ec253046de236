package gov.va.med.hds.cd.prism.internal;

import gov.va.med.hds.cd.prism.ISelection;
import gov.va.med.hds.cd.prism.SelectionEvent;

import javax.swing.JTable;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Provides implementation of ISelectionSource for JTable.
 */
public class TableSelectionSource extends SelectionSource
{
    private EventListenerList listeners = new EventListenerList();
    private JTable table;

    public TableSelectionSource( JTable table )
    {
        this.table = table;

        // Reports changes through the table's row selection model.
        table.getSelectionModel().addListSelectionListener( new SelectionListener() );
    }

    /**
     * Return the value at the selected cell.
     */
    public ISelection getSelection()
    {
        // With no selected cell both indexes are -1, and the selection is empty.
        if ( table.getSelectedRow() < 0 || table.getSelectedColumn() < 0 ) return new Selection( null );
        return new Selection( table.getValueAt( table.getSelectedRow(),
                                                table.getSelectedColumn() ) );
    }

    protected class SelectionListener implements ListSelectionListener
    {
        /**
         * Selection changed.
         */
        public void valueChanged( ListSelectionEvent e )
        {
            // Only report the final selection, not intermediate adjustments.
            if ( e.getValueIsAdjusting() ) return;

            // This object is the event source, so a tracker receiving the event does not send it
            // back here.
            fireSelectionChanged( new SelectionEvent( TableSelectionSource.this, getSelection() ) );
        }
    }// SelectionListener
} // class TableSelectionSource
