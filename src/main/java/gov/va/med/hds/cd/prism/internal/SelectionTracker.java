package gov.va.med.hds.cd.prism.internal;

import gov.va.med.hds.cd.prism.ISelection;
import gov.va.med.hds.cd.prism.ISelectionListener;
import gov.va.med.hds.cd.prism.SelectionEvent;

/**
 * Tracks a selection, responding to selection events.
 */
public class SelectionTracker
extends SelectionSource
implements ISelectionListener
{
    /**
     * Current selection.
     */
    private ISelection selection;

    /** Constructor. */
    public SelectionTracker()
    {
        super();
    }

    /**
     * Return the current selection.
     */
    public ISelection getSelection()
    {
        // Null until the first selection event arrives.
        return selection;
    }

    /**
     * A selection changed.  Notify all interested objects.
     */
    public void selectionChanged( SelectionEvent event )
    {
        // Has the selection changed?

        if (this.selection != null && this.selection.equals(event.getSelection())) return;

        // The selection changed.  Notify all listeners

        this.selection = event.getSelection();

        // The event is forwarded unchanged, so its original source is skipped again and does not
        // receive its own event back. An event equal to the current selection never reaches this
        // line.
        fireSelectionChanged( event );
    }
} // class SelectionTracker
