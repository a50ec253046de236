package gov.va.med.hds.cd.config.dialog;

import gov.va.med.hds.cd.prism.action.AbstractAction;

import java.awt.event.ActionEvent;

public class PreferencesAction extends AbstractAction
{
	/* The default name for this action */
	public static final String DEFAULT_NAME = "Preferences...";
	
	private PreferencesDialog pDialog;
	
	/**
	 * Instantiates the preferences action.
	 */
	public PreferencesAction()
	{
		// "Name" is the standard Swing Action key for the label.
		super.putValue("Name", DEFAULT_NAME);
	}

	/**
	 * Perform action, create and show PreferencesDialog
	 *
	 * @param e ActionEvent
	 */
	public void actionPerformed(ActionEvent e) 
	{
		// The dialog is built once, owned by the window that was active then, and reused on later
		// calls.
		if (pDialog == null )
		{
			pDialog = new PreferencesDialog(getDesktop().
				getActiveWindow().getFrame(), true, runtime);
		}
		pDialog.setVisible(true);
	}	
}
