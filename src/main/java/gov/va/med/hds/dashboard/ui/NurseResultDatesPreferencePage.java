package gov.va.med.hds.dashboard.ui;

import gov.va.med.hds.cd.config.BlankFieldEditor;
import gov.va.med.hds.cd.config.NonExistentParameterException;
import gov.va.med.hds.cd.config.PreferencePage;
import gov.va.med.hds.cd.config.RelativeDateSpinnerFieldEditor;

import javax.swing.BoxLayout;
import javax.swing.border.EmptyBorder;

/**
 * Results tab of the Dates preferences, with Start and Stop spinners bound to "Results Min Date"
 * and "Results Max Date".
 */
public class NurseResultDatesPreferencePage extends PreferencePage {
	private String name = null;
	private RelativeDateSpinnerFieldEditor minResultsDate;
	private RelativeDateSpinnerFieldEditor maxResultsDate;
	
	
	/**
	 * This is the constructor.
	 */
	public NurseResultDatesPreferencePage() {
		setBorder(new EmptyBorder(5,5,5,5));
		
		addFieldEditor(new BlankFieldEditor("Date Range for Results:", 0, 10));
		
		minResultsDate = new RelativeDateSpinnerFieldEditor("Start:", -180, 0);
		minResultsDate.setBorder(new EmptyBorder(0,0,10,0));
		addFieldEditor(minResultsDate);
		
		maxResultsDate = new RelativeDateSpinnerFieldEditor("Stop:", -30, 30);
		addFieldEditor(maxResultsDate);
		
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
		// Needs the category and runtime set before it is called. A missing "Results Min Date"
		// also leaves the Stop spinner unbound.
		try {
			minResultsDate.setParameter(configuration.getParameter("Results Min Date"));
			minResultsDate.loadInitialValue();
			maxResultsDate.setParameter(configuration.getParameter("Results Max Date"));
			maxResultsDate.loadInitialValue();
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
