package gov.va.med.hds.dashboard;

import gov.va.med.hds.cd.prism.IDesktop;
import gov.va.med.hds.cd.prism.IDesktopWindow;
import gov.va.med.hds.cd.prism.PrismUtilities;
import gov.va.med.hds.cd.runtime.IMainPlugin;
import gov.va.med.hds.cd.testsupport.TestSupport;
import gov.va.med.hds.dashboard.items.IDashboardPatient;
import gov.va.med.hds.dashboard.ui.DashboardDetailPane;
import gov.va.med.hds.dashboard.ui.DashboardPatientList;

import javax.swing.SwingUtilities;

/**
 * The clinician dashboard in the desktop as the descriptors join it: the session plugin signs on to the
 * stand-in VistA server and opens the desktop, the clinician dashboard perspective shows the user's patients,
 * selecting a cell shows its detail page in the detail pane, and the grid keeps its items after a visit to the
 * Sign List.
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
		final IMainPlugin session = (IMainPlugin) runtime.getPluginInstance("gov.va.med.hds.cd.session");
		new Thread()
		{
			public void run()
			{
				try {
					session.run(runtime, null, new String[0]);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
		IDesktop desktop = PrismUtilities.getDesktop(runtime);
		for (int i = 0; i < 300 && desktop.getActiveWindow() == null; i++) {
			Thread.sleep(100);
		}
		final IDesktopWindow window = desktop.getActiveWindow();
		assertNotNull("the desktop opened", window);
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				window.setActivePerspective("clinicianDashboard");
			}
		});

		DashboardPatientList shown = null;
		for (int i = 0; i < 300 && shown == null; i++) {
			Thread.sleep(100);
			shown = (DashboardPatientList) TestSupport.find(window.getFrame().getContentPane(), DashboardPatientList.class);
		}
		final DashboardPatientList grid = shown;
		assertNotNull("the patient list is shown", grid);
		for (int i = 0; i < 300 && !(grid.getValueAt(0, 0) instanceof IDashboardPatient); i++) {
			Thread.sleep(100);
		}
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
	 * Closes the desktop as the user does (the session then shuts the runtime down) and disposes its windows,
	 * before the fixture's shutdown.
	 */
	protected void tearDown() throws Exception
	{
		final IDesktop desktop = PrismUtilities.getDesktop(runtime);
		if (desktop != null) {
			SwingUtilities.invokeAndWait(new Runnable()
			{
				public void run()
				{
					try {
						desktop.close();
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						// the runtime here does not end the JVM as the desktop's runtime does: its frames stay up
						IDesktopWindow[] windows = desktop.getWindows();
						for (int i = 0; i < windows.length; i++) {
							windows[i].getFrame().dispose();
						}
					}
				}
			});
		}
		super.tearDown();
	}
}
