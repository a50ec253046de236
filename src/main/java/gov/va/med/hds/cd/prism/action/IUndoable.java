package gov.va.med.hds.cd.prism.action;

import javax.swing.event.UndoableEditListener;

/**
 * The IUndoable interface should be implemented by any
 * object that needs to issue change events (UndoableEdit)
 * to facilitate undoing or redoing changes made to the object.
 */
public interface IUndoable {

	/**
	 * Each listener receives the UndoableEdit for a change so it can be undone or redone.
	 */
	public void addUndoableEditListener( UndoableEditListener listener );
	public void removeUndoableEditListener( UndoableEditListener listener );
}
