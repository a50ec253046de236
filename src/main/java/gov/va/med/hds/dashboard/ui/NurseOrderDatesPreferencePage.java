/*
 * Builds the orders date-preferences tab: two date ranges, unverified orders and text orders, each
 * edited by a start and a stop relative-date spinner. The constructor stacks the editors
 * vertically and pads the list with blank editors. initializeFieldEditors must run afterwards,
 * once the parameter category and runtime are set as the dates page does, to bind each spinner to
 * its named parameter and load its value.
 */
package gov.va.med.hds.dashboard.ui;

import gov.va.med.hds.cd.config.BlankFieldEditor;
import gov.va.med.hds.cd.config.NonExistentParameterException;
import gov.va.med.hds.cd.config.PreferencePage;
import gov.va.med.hds.cd.config.RelativeDateSpinnerFieldEditor;

import javax.swing.BoxLayout;
import javax.swing.border.EmptyBorder;

public class NurseOrderDatesPreferencePage extends PreferencePage {
	private String name = null;
	private RelativeDateSpinnerFieldEditor minUnverifiedDate;
	private RelativeDateSpinnerFieldEditor maxUnverifiedDate;
	private RelativeDateSpinnerFieldEditor minTextOrderDate;
	private RelativeDateSpinnerFieldEditor maxTextOrderDate;
	
	
	/**
	 * This is the constructor.
	 */
	public NurseOrderDatesPreferencePage() {
		setBorder(new EmptyBorder(5,5,5,5));
		
		addFieldEditor(new BlankFieldEditor("Date Range for Unverified Orders:", 0, 10));
		
		minUnverifiedDate = new RelativeDateSpinnerFieldEditor("Start:", -180, 0);
		minUnverifiedDate.setBorder(new EmptyBorder(0,0,10,0));
		addFieldEditor(minUnverifiedDate);
		
		maxUnverifiedDate = new RelativeDateSpinnerFieldEditor("Stop:", -30, 30);
		addFieldEditor(maxUnverifiedDate);
		
		addFieldEditor(new BlankFieldEditor(1, 10));
		
		addFieldEditor(new BlankFieldEditor("Date Range for Text Orders:", 10, 10));
		
		minTextOrderDate = new RelativeDateSpinnerFieldEditor("Start:", -365, 0);
		minTextOrderDate.setBorder(new EmptyBorder(0,0,10,0));
		addFieldEditor(minTextOrderDate);
		
		maxTextOrderDate = new RelativeDateSpinnerFieldEditor("Stop:", -30, 180);
		addFieldEditor(maxTextOrderDate);
		
		addFieldEditor(new BlankFieldEditor(1, 10));

		// With the eight editors added above, 22 blank editors are added to reach 30 entries.
		int padTo = 30 - fieldEditors.size();
		for (int i = 0; i < padTo; i++) {
			addFieldEditor(new BlankFieldEditor());
		}
        // Called last so the layout picks up every editor added above.
        initGUI(new BoxLayout(this, BoxLayout.Y_AXIS));
	}


	/**
	 * This method initialize the contents of the PreferencePage class, by
	 * configuring each of the fields appropriately.
	 */
	public void initializeFieldEditors() {
		// Each lookup runs in order, so a missing parameter skips binding and loading of every
		// spinner after it.
		try {
			minUnverifiedDate.setParameter(configuration.getParameter("Unverified Min Date"));
			minUnverifiedDate.loadInitialValue();
			maxUnverifiedDate.setParameter(configuration.getParameter("Unverified Max Date"));
			maxUnverifiedDate.loadInitialValue();
			minTextOrderDate.setParameter(configuration.getParameter("Text Order Min Date"));
			minTextOrderDate.loadInitialValue();
			maxTextOrderDate.setParameter(configuration.getParameter("Text Order Max Date"));
			maxTextOrderDate.loadInitialValue();
		} catch (NonExistentParameterException e) {
			// The failure is only printed; the page still shows, and spinners not yet bound keep
			// their unloaded state.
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
