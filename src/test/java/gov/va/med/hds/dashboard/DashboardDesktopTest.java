package gov.va.med.hds.dashboard;

import gov.va.med.hds.cd.prism.IDesktopWindow;
import gov.va.med.hds.cd.testsupport.TestSupport;
import gov.va.med.hds.dashboard.items.IDashboardPatient;
import gov.va.med.hds.dashboard.ui.DashboardDetailPane;
import gov.va.med.hds.dashboard.ui.DashboardPatientList;

import javax.swing.Action;
import javax.swing.SwingUtilities;

/**
 * The dashboards in the desktop as the descriptors join them: the session plugin signs on to the stand-in VistA
 * server and opens the desktop, the clinician dashboard perspective shows the user's patients, selecting a cell
 * shows its detail page in the detail pane, and the grid keeps its items after a visit to the Sign List; on the
 * nurse dashboard, Create Task follows the selected patient.
 */
public class DashboardDesktopTest extends AppsFixture
{
	protected boolean isDesktop()
	{
		return true;
	}

	/**
	 * Selecting a patient's results cell in the grid shows the results in the detail pane.
	 */
	public void testClinicianDashboardInDesktop() throws Exception
	{
		final IDesktopWindow window = openDesktop("10958");
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				window.setActivePerspective("clinicianDashboard");
			}
		});
		final DashboardPatientList grid = shownGrid(window);
		assertEquals("ASHWORTH,CLARA", ((IDashboardPatient) grid.getValueAt(0, 0)).getPatientName());
		assertEquals("BRANDT,MILES", ((IDashboardPatient) grid.getValueAt(0, 5)).getPatientName());

		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				grid.changeSelection(0, 2, false, false);
			}
		});
		DashboardDetailPane detail = (DashboardDetailPane) TestSupport.find(window.getFrame().getContentPane(), DashboardDetailPane.class);
		assertNotNull("the detail pane is shown", detail);
		String text = "";
		for (int i = 0; i < 300 && text.indexOf("POTASSIUM") < 0; i++) {
			Thread.sleep(100);
			text = detail.getDocument().getText(0, detail.getDocument().getLength());
		}
		assertTrue(text, text.indexOf("POTASSIUM") >= 0 && text.indexOf("WBC") >= 0);

		// back from the Sign List, the Unsigned column still holds the patient's unsigned order
		final String[] perspectives = {"dashboard.signatureList", "clinicianDashboard"};
		for (int p = 0; p < perspectives.length; p++) {
			final String id = perspectives[p];
			SwingUtilities.invokeAndWait(new Runnable()
			{
				public void run()
				{
					window.setActivePerspective(id);
				}
			});
		}
		Thread.sleep(2000);
		assertEquals(1, ((DashboardIconView) grid.getValueAt(0, 3)).getItemCount());
	}

	/**
	 * On the first perspective that the desktop opens for NURSE1, the nurse dashboard, Tools > Create Task follows
	 * the selected patient.
	 */
	public void testCreateTaskFollowsSelectionOnFirstDashboard() throws Exception
	{
		IDesktopWindow window = openDesktop("10959");
		final DashboardPatientList grid = shownGrid(window);
		Action createTask = window.getActionMap().get("gov.va.med.hds.dashboard.nurse.createTask");
		assertFalse("Create Task disabled with no patient selected", createTask.isEnabled());
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				grid.changeSelection(0, 2, false, false);
			}
		});
		for (int i = 0; i < 50 && !createTask.isEnabled(); i++) {
			Thread.sleep(100);
		}
		assertTrue("Create Task enabled for the selected patient", createTask.isEnabled());
	}
}
