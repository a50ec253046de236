package gov.va.med.hds.dashboard.ui;

import gov.va.med.hds.cd.config.BlankFieldEditor;
import gov.va.med.hds.cd.config.NonExistentParameterException;
import gov.va.med.hds.cd.config.PreferencePage;
import gov.va.med.hds.cd.config.RelativeDateSpinnerFieldEditor;

import javax.swing.BoxLayout;
import javax.swing.border.EmptyBorder;

/**
 * Events tab of the Dates preferences, with Start and Stop spinners bound to "Events Min Date" and
 * "Events Max Date".
 */
public class NurseEventDatesPreferencePage extends PreferencePage {
	private String name = null;
	private RelativeDateSpinnerFieldEditor minEventsDate;
	private RelativeDateSpinnerFieldEditor maxEventsDate;
	
	
	/**
	 * This is the constructor.
	 */
	public NurseEventDatesPreferencePage() {
		setBorder(new EmptyBorder(5,5,5,5));
		
		addFieldEditor(new BlankFieldEditor("Date Range for Events:", 0, 10));
		
		minEventsDate = new RelativeDateSpinnerFieldEditor("Start:", -180, 0);
		minEventsDate.setBorder(new EmptyBorder(0,0,10,0));
		addFieldEditor(minEventsDate);
		
		maxEventsDate = new RelativeDateSpinnerFieldEditor("Stop:", -30, 30);
		addFieldEditor(maxEventsDate);
		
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
		// Parameters are bound here rather than in the constructor, so the caller must set the
		// category and runtime first.
		try {
			minEventsDate.setParameter(configuration.getParameter("Events Min Date"));
			minEventsDate.loadInitialValue();
			maxEventsDate.setParameter(configuration.getParameter("Events Max Date"));
			maxEventsDate.loadInitialValue();
		} catch (NonExistentParameterException e) {
			// One try covers both editors, so a missing "Events Min Date" leaves the Stop spinner
			// unbound too.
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
