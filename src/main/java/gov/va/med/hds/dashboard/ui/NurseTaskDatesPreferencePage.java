package gov.va.med.hds.dashboard.ui;

import gov.va.med.hds.cd.config.BlankFieldEditor;
import gov.va.med.hds.cd.config.NonExistentParameterException;
import gov.va.med.hds.cd.config.PreferencePage;
import gov.va.med.hds.cd.config.RelativeDateSpinnerFieldEditor;

import javax.swing.BoxLayout;
import javax.swing.border.EmptyBorder;

/**
 * Tasks variant of the Dates sub pages, with Start and Stop spinners bound to "Tasks Min Date" and
 * "Tasks Max Date".
 */
public class NurseTaskDatesPreferencePage extends PreferencePage {
	private String name = null;
	private RelativeDateSpinnerFieldEditor minTasksDate;
	private RelativeDateSpinnerFieldEditor maxTasksDate;
	
	
	/**
	 * This is the constructor.
	 */
	public NurseTaskDatesPreferencePage() {
		setBorder(new EmptyBorder(5,5,5,5));
		
		addFieldEditor(new BlankFieldEditor("Date Range for Tasks:", 0, 10));
		
		minTasksDate = new RelativeDateSpinnerFieldEditor("Start:", -180, 0);
		minTasksDate.setBorder(new EmptyBorder(0,0,10,0));
		addFieldEditor(minTasksDate);
		
		maxTasksDate = new RelativeDateSpinnerFieldEditor("Stop:", -30, 30);
		addFieldEditor(maxTasksDate);
		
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
		// Needs the category and runtime set before it is called. A missing "Tasks Min Date" also
		// leaves the Stop spinner unbound.
		try {
			minTasksDate.setParameter(configuration.getParameter("Tasks Min Date"));
			minTasksDate.loadInitialValue();
			maxTasksDate.setParameter(configuration.getParameter("Tasks Max Date"));
			maxTasksDate.loadInitialValue();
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
