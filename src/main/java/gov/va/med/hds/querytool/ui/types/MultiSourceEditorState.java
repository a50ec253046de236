package gov.va.med.hds.querytool.ui.types;

import gov.va.med.hds.querytool.ui.editor.IRunnableEditorState;

/**
 * Records current state of the MultiSourceEditor.  This includes which
 * tab is currently active in the tabbed pane.
 */
public class MultiSourceEditorState implements IRunnableEditorState {
	/**
	 * Zero selects the first tab. The value is not range checked here.
	 */
	private int activeTabNumber = 0;
	
	/**
	 * Constructor - pass in the active tab number.
	 */
	public MultiSourceEditorState(int activeTabNumber) {
		setActiveTabNumber(activeTabNumber);
	}

	/**
	 * Return the active tab number.
	 * @return
	 */
	public int getActiveTabNumber() {
		return activeTabNumber;
	}

	/**
	 * Set the active tab number.
	 * @param i
	 */
	public void setActiveTabNumber(int i) {
		activeTabNumber = i;
	}

}
