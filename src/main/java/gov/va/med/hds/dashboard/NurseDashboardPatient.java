package gov.va.med.hds.dashboard;

import gov.va.med.hds.cd.prism.IDesktop;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentDescriptor;
import gov.va.med.hds.dashboard.ui.DashboardPatient;
import gov.va.med.hds.dashboard.ui.DashboardPatientList;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

/**
 * Patient list side of the nurse dashboard, backed by the "gov.va.med.hds.dashboard.nurse" plugin.
 */
public class NurseDashboardPatient extends DashboardPatient {

	private static final String HELP_INTRO_ID = "gov.va.med.hds.nursing.dashboard.intro";

	/**
	 * Creates the patient list and then scrolls it.
	 * @see gov.va.med.hds.dashboard.ui.DashboardPatient#createComponent(gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentDescriptor, gov.va.med.hds.cd.prism.IDesktop)
	 */
	protected JComponent createComponent(	IVisualComponentDescriptor descriptor,
											IDesktop desktop) {
	   	JScrollPane scroller = null;
		IDashboardPlugin plugin = null;

		try {

			plugin = (IDashboardPlugin)desktop.getRuntime().getPluginInstance(
																   "gov.va.med.hds.dashboard.nurse");
			dataModel = new DashboardPatientTableModel(plugin);
			dataModel.addDashItemMessageListener(this);

			patientList = new DashboardPatientList(dataModel, plugin);


		} catch (Exception e) {

			// Lookup and construction errors are logged and passed on, so the desktop shows its
			// error placeholder with the cause in place of the patient list.
			desktop.getRuntime().getLogger(this.getClass()).error(e.getLocalizedMessage(), e);
			throw new RuntimeException(e);
		}

		// Associate the runtime with the patient list
		patientList.putClientProperty("gov.va.med.hds.cd.runtime", desktop.getRuntime());

		scroller = new JScrollPane(patientList);
		JLabel corner = new JLabel();
		corner.setOpaque(true);
		corner.setBackground(patientList.getSelectionBackground());
		scroller.setCorner(JScrollPane.UPPER_RIGHT_CORNER, corner);
		// The viewport asks for the list's full preferred size, so the scroller requests room for
		// every row.
		scroller.getViewport().setPreferredSize(patientList.getPreferredSize());

		return scroller;
	}

	protected void addHelpIds() {
		// patientList is created in createComponent, so that must run before this method.
		patientList.putClientProperty("HelpID", HELP_INTRO_ID);
	}

}
