package gov.va.med.hds.dashboard.ui;

import gov.va.med.hds.cd.config.BlankFieldEditor;
import gov.va.med.hds.cd.config.ComboBoxFieldEditor;
import gov.va.med.hds.cd.config.PreferencePage;
import gov.va.med.hds.dashboard.PatientListSources;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.border.EmptyBorder;

/**
 * Placeholder page that shows a notice image and blank rows. It has no settings to load.
 */
public class NurseDashboardPreferencePage extends PreferencePage {
	private String name = null;
	private ComboBoxFieldEditor defaultPatientList;
	
	
	/**
	 * This is the constructor.
	 */
	public NurseDashboardPreferencePage() {
		setBorder(new EmptyBorder(10,10,10,10));
		
		addFieldEditor(new BlankFieldEditor(new ImageIcon(getClass().getResource("underConstruction.png")),
				"Coming Soon: Nurse Dashboard Preference Page", 10, 10));

		// Pads the page to 30 editors like the other preference pages, here 1 notice plus 29
		// blanks. If 30 or more editors already exist, padTo is zero or negative and no blanks are
		// added.
		int padTo = 30 - fieldEditors.size();
		for (int i = 0; i < padTo; i++) {
			addFieldEditor(new BlankFieldEditor());
		}
        initGUI(new BoxLayout(this, BoxLayout.Y_AXIS));
	}


	/**
	 * This page has no configurable fields yet.
	 */
	public void initializeFieldEditors() {
	}

	
	private Object[] buildPatientListModel() {
		PatientListSources sources = new PatientListSources(getRuntime());
		return sources.readConfiguration(configuration).toArray();
	}


	/**
	 * Sets the preference page name.
	 * 
	 * @param name The name of the preference page.
	 */
	@Override
	public void setName(String name) {
		this.name = name;
	}
	
	
	/**
	 * Gets the preference page name.
	 */
	@Override
	public String getName() {
		return name;
	}
}
