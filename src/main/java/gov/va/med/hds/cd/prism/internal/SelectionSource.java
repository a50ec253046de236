package gov.va.med.hds.cd.prism.internal;

import gov.va.med.hds.cd.prism.ISelectionListener;
import gov.va.med.hds.cd.prism.ISelectionSource;
import gov.va.med.hds.cd.prism.SelectionEvent;

import javax.swing.event.EventListenerList;

/**
 * Provides implementations of must-implement methods.
 */
public abstract class SelectionSource implements ISelectionSource
{
    /** A list of the objects interested in this event source. */
    protected EventListenerList listeners = new EventListenerList();

    /** Constructor. */
    public SelectionSource()
    {
    }

    /** Multiplex 'addSelectionListener' method to this list. */
    public void addSelectionListener( ISelectionListener listener )
    {
        listeners.add( ISelectionListener.class, listener );
    }

    /** Multiplex 'removeSelectionListener' method to this list. */
    public void removeSelectionListener( ISelectionListener listener )
    {
        listeners.remove( ISelectionListener.class, listener );
    }

    /** Multiplex 'selectionChanged' method to this list. */
    protected void fireSelectionChanged( SelectionEvent event )
    {
      // The array alternates listener class and listener instance.
      Object[] l = listeners.getListenerList();

      // Every slot is visited; the Class entries fail the instanceof test and are skipped.
      // Skipping the event's source keeps a listener from receiving its own event back.
      for( int i = 0; i < l.length; i++ )
      {
          // Do not notify the source of the event.
          if ( l[i] == event.getSource() ) {continue;}

          // We're only interested in ISelectionListener objects.
          if ( l[i] instanceof ISelectionListener )
          {
              ISelectionListener listener = (ISelectionListener)l[i];

              // Listeners are called in list order on the firing thread.
              listener.selectionChanged( event );
          }
      }
    }
}
