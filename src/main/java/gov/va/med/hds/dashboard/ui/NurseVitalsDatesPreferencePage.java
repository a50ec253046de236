package gov.va.med.hds.dashboard.ui;

import gov.va.med.hds.cd.config.BlankFieldEditor;
import gov.va.med.hds.cd.config.NonExistentParameterException;
import gov.va.med.hds.cd.config.PreferencePage;
import gov.va.med.hds.cd.config.RelativeDateSpinnerFieldEditor;

import javax.swing.BoxLayout;
import javax.swing.border.EmptyBorder;

/**
 * Vitals tab of the Dates preferences, with Start and Stop spinners bound to "Vitals Min Date" and
 * "Vitals Max Date".
 */
public class NurseVitalsDatesPreferencePage extends PreferencePage {
	private String name = null;
	private RelativeDateSpinnerFieldEditor minVitalsDate;
	private RelativeDateSpinnerFieldEditor maxVitalsDate;
	
	
	/**
	 * This is the constructor.
	 */
	public NurseVitalsDatesPreferencePage() {
		setBorder(new EmptyBorder(5,5,5,5));
		
		addFieldEditor(new BlankFieldEditor("Date Range for Vitals:", 0, 10));
		
		minVitalsDate = new RelativeDateSpinnerFieldEditor("Start:", -180, 0);
		minVitalsDate.setBorder(new EmptyBorder(0,0,10,0));
		addFieldEditor(minVitalsDate);
		
		// Unlike the other tabs, Stop tops out at 0 rather than a positive value.
		maxVitalsDate = new RelativeDateSpinnerFieldEditor("Stop:", -30, 0);
		addFieldEditor(maxVitalsDate);
		
		addFieldEditor(new BlankFieldEditor(1, 10));

		// Fills the page to 30 editors to match the other pages: 4 real rows plus 26 blanks.
		int padTo = 30 - fieldEditors.size();
		for (int i = 0; i < padTo; i++) {
			addFieldEditor(new BlankFieldEditor());
		}
        initGUI(new BoxLayout(this, BoxLayout.Y_AXIS));
	}


	/**
	 * This method initialize the contents of the PreferencePage class, by
	 * configuring each of the fields appropriately.
	 */
	public void initializeFieldEditors() {
		// Needs the category and runtime set before it is called. A missing "Vitals Min Date" also
		// leaves the Stop spinner unbound.
		try {
			minVitalsDate.setParameter(configuration.getParameter("Vitals Min Date"));
			minVitalsDate.loadInitialValue();
			maxVitalsDate.setParameter(configuration.getParameter("Vitals Max Date"));
			maxVitalsDate.loadInitialValue();
		} catch (NonExistentParameterException e) {
			e.printStackTrace();
		}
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
