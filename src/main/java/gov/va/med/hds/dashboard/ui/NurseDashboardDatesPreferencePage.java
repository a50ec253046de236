package gov.va.med.hds.dashboard.ui;

import gov.va.med.hds.cd.config.PreferencePage;

import java.awt.BorderLayout;
import java.awt.event.KeyEvent;

import javax.swing.border.EmptyBorder;

/**
 * This class is responsible for the Dates tab of the preference
 * for the Nurse Dashboard.
 * <p>
 * It uses a tabbed pane to nest other "sub" preference page objects.
 * This class simply provides the tabbed pane and assembles the parts.
 */
public class NurseDashboardDatesPreferencePage extends PreferencePage {
	private String name = null;
	
	
	/**
	 * This is the constructor.
	 */
	public NurseDashboardDatesPreferencePage() {
	}


	/**
	 * This method initialize the contents of the PreferencePage class, by
	 * configuring each of the fields appropriately.
	 */
	public void initializeFieldEditors() {
		setBorder(new EmptyBorder(5,0,0,0));
		
		// Each sub page gets this page's parameter category and runtime before its
		// initializeFieldEditors runs, because that call reads the sub page's date parameters.
		NurseResultDatesPreferencePage nrdpp = new NurseResultDatesPreferencePage();
		nrdpp.setParameterCategory(this.getParameterCategory());
		nrdpp.setRuntime(this.getRuntime());
		nrdpp.initializeFieldEditors();
		// The key codes R, E, O, V and T must stay distinct so each tab keeps its own mnemonic.
		addTab("Results", nrdpp, KeyEvent.VK_R);
		
		NurseEventDatesPreferencePage nedpp = new NurseEventDatesPreferencePage();
		nedpp.setParameterCategory(this.getParameterCategory());
		nedpp.setRuntime(this.getRuntime());
		nedpp.initializeFieldEditors();
		addTab("Events", nedpp, KeyEvent.VK_E);
		
		NurseOrderDatesPreferencePage nodpp = new NurseOrderDatesPreferencePage();
		nodpp.setParameterCategory(this.getParameterCategory());
		nodpp.setRuntime(this.getRuntime());
		nodpp.initializeFieldEditors();
		addTab("Orders", nodpp, KeyEvent.VK_O);
		
		NurseVitalsDatesPreferencePage nvdpp = new NurseVitalsDatesPreferencePage();
		nvdpp.setParameterCategory(this.getParameterCategory());
		nvdpp.setRuntime(this.getRuntime());
		nvdpp.initializeFieldEditors();
		addTab("Vitals", nvdpp, KeyEvent.VK_V);
		
		NurseTaskDatesPreferencePage ntdpp = new NurseTaskDatesPreferencePage();
		ntdpp.setParameterCategory(this.getParameterCategory());
		ntdpp.setRuntime(this.getRuntime());
		ntdpp.initializeFieldEditors();
		addTab("Tasks", ntdpp, KeyEvent.VK_T);
		
        // Runs after all five tabs are added so that the layout includes them.
        initGUI(new BorderLayout());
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
