package gov.va.med.hds.dashboard;

import gov.va.med.hds.cd.prism.IDesktop;
import gov.va.med.hds.cd.runtime.IPlugin;
import gov.va.med.hds.dashboard.items.IDashboardEntry;

import java.util.Iterator;

import javax.swing.JComponent;

public interface IDashboardPlugin extends IPlugin

{
	/**
	 * Plugin id constant for this interface.
	 */
	public static final String PLUGIN_ID = "dashboard.plugin";

	//methods to get the UI's created by this plugin
	public JComponent getPatientListComponent();
	/**
	 * UI built by this plugin for the selected patient's details.
	 */
	public JComponent getDetailPaneComponent();

	// methods for dash item definitions
	public int getItemTypeCount();
	public int getHeaderCount();
	/**
	 * Iterates the item types counted by getItemTypeCount.
	 */
	public Iterator getItemTypes();
	/**
	 * Looks up an item definition by its type name.
	 */
	public IDashboardEntry getDashboardItemDefinition(String itemTypeName);

	//public methods for requesting information
	public Object getUser();
	public IDesktop getDesktop();

	// plugin identity and permission checking
	public String getPluginID();
	public String getModuleID();
	/**
	 * Tells whether the current user holds the named permission.
	 */
	public boolean hasPermission(String permission);
}
