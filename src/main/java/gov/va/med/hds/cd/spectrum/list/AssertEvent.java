package gov.va.med.hds.cd.spectrum.list;

import javax.swing.event.ListSelectionEvent;

/**
 * Fired by an AssertList when the user asserts the selection: event id 1 for the Enter key,
 * 2 for the mouse. The first and last index are -1 when several items are selected.
 */
public class AssertEvent extends ListSelectionEvent {

	private int eventID;

	/**
	 * @param source the list
	 * @param firstIndex index of the asserted item, or -1
	 * @param lastIndex index of the asserted item, or -1
	 * @param isAdjusting whether the selection is still changing
	 * @param eventID 1 = key, 2 = mouse
	 */
	public AssertEvent(Object source, int firstIndex, int lastIndex, boolean isAdjusting, int eventID) {
		super(source, firstIndex, lastIndex, isAdjusting);
		this.eventID = eventID;
	}

	/**
	 * @return 1 when Enter asserted the selection, 2 when the mouse did
	 */
	public int getEventID() {
		return eventID;
	}
}
