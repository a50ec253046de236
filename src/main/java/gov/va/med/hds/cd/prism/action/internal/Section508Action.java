package gov.va.med.hds.cd.prism.action.internal;

import gov.va.med.hds.cd.mum.boot.ExceptionDialog;
import gov.va.med.hds.cd.prism.action.AbstractAction;
import gov.va.med.hds.cd.prism.internal.Section508Dialog;

import java.awt.event.ActionEvent;
import java.io.IOException;

/**
 * An implementation of IAction for displaying Section 508 Compliance
 * resources.
 * 
 * @see IPrismConstants#SECTION508_ACTION_ID
 *
 */
public class Section508Action extends AbstractAction {

	/** The display name of this action. */
	public  static final String DEFAULT_NAME = "Section 508";

	/**
	 * Built on first use and then reused, so it keeps the parent frame of whichever window was
	 * active at that time.
	 */
	private Section508Dialog sDialog;

	/**
	 * Constructs a new Section508Action.
	 */
	public Section508Action() {
		putValue("Name", DEFAULT_NAME);
	}

	/**
	 * Show the Section 508 compliance data.
	 * 
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent evt) {
		if(sDialog == null) {
			try {
				// If loading fails, the error is shown and sDialog stays null, so the next
				// invocation tries again.
				sDialog = new Section508Dialog(getDesktop().getActiveWindow().getFrame());
			} catch (IOException ex) {
				ExceptionDialog.showExceptionDialog("Exception loading Section 508 Dialog", ex.getLocalizedMessage(), ex);
			}
		}

		// Skips showing the dialog when construction failed.
		if (sDialog != null) {
			sDialog.setVisible(true);
		}
	}

}
