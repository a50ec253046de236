package gov.va.med.hds.cd.spectrum.longlist;

import javax.swing.event.ListDataListener;

/**
 * The box casts every event it gets here to BufferListDataEvent.
 */
public interface IListPositionListener extends ListDataListener {
	
	/**
	 * Called when the buffer model is updated with new data from a buffer fetch
	 * event
	 * @param e
	 */
	public void positionUpdated(BufferListDataEvent e);
}
