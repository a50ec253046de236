/*
 * Builds the clinician dashboard's patient list. It takes the clinician dashboard plugin from the
 * runtime, builds the patient table model and list on it, and wraps the list in a scroll pane
 * tagged with the intro help ID. dataModel, patientList and component are inherited fields, and
 * addHelpIds reads component, so it only works once that field has been set.
 */
package gov.va.med.hds.dashboard;

import gov.va.med.hds.cd.prism.IDesktop;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentDescriptor;
import gov.va.med.hds.dashboard.ui.DashboardPatient;
import gov.va.med.hds.dashboard.ui.DashboardPatientList;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

public class ClinicianDashboardPatient extends DashboardPatient
{
	protected void addHelpIds()
	{
		component.putClientProperty("HelpID", IDashboardClinicianUIConstants.INTRO_HELP_ID);
	}
	
	protected JComponent createComponent(IVisualComponentDescriptor descriptor, IDesktop desktop)
	{
		JScrollPane scroller = null;
		IDashboardPlugin plugin = null;
		try
		{
			plugin =
				(IDashboardPlugin) desktop.getRuntime().getPluginInstance (
					"gov.va.med.hds.dashboard.clinician");
			dataModel = new DashboardPatientTableModel(plugin);
			// Registers this view for dash item messages from the model before the list is built
			// on that same model.
			dataModel.addDashItemMessageListener(this);
			patientList = new DashboardPatientList(dataModel, plugin);
		}
		catch (Exception e)
		{
			desktop.getRuntime().getLogger(getClass()).error(e.getLocalizedMessage(),
					e);
			// Any failure in the plugin lookup or model construction is logged and rethrown
			// unchecked, so no scroll pane is returned without a patient list.
			throw new RuntimeException(e);
		}
		patientList.putClientProperty("gov.va.med.hds.cd.runtime", desktop.getRuntime());
		patientList.putClientProperty("HelpID", IDashboardClinicianUIConstants.INTRO_HELP_ID);
		scroller = new JScrollPane(patientList);
		JLabel corner = new JLabel();
		corner.setOpaque( true );
		// The corner uses the list's selection background rather than its normal background.
		corner.setBackground( patientList.getSelectionBackground() );
		scroller.setCorner( JScrollPane.UPPER_RIGHT_CORNER, corner );

		// Sizing the viewport to the list's preferred size makes the scroll pane ask for room for
		// the whole list at first.
		scroller.getViewport().setPreferredSize(patientList.getPreferredSize());
		
		return scroller;
	}
}
