package gov.va.med.hds.cd.prism;

import java.util.EventListener;

/**
 * Implemented by classes that desire to be notified of selection
 * events from the event source.
 */
public interface ISelectionListener
		extends EventListener
{
	/**
	 * Notification that the state of the selection changed.
	 * @param e the selection event.
	 */
	public void selectionChanged(SelectionEvent e);
}
