package gov.va.med.hds.dashboard;

import gov.va.med.hds.cd.config.FieldEditor;
import gov.va.med.hds.cd.config.FieldEditorList;
import gov.va.med.hds.cd.config.IConfiguration;
import gov.va.med.hds.cd.config.IConfigurator;
import gov.va.med.hds.cd.config.IParameterCategory;
import gov.va.med.hds.cd.config.PreferencePage;
import gov.va.med.hds.cd.config.RelativeDateSpinnerFieldEditor;
import gov.va.med.hds.cd.runtime.IConfigurationElement;

/**
 * The nurse dashboard's Dates preference page, made from its descriptor and bound to the nurse dashboard's
 * configuration from the stand-in VistA server: a changed date range is saved to the server.
 */
public class DashboardPreferencesJobTest extends AppsFixture
{
	/**
	 * The Dates page has a tab per item kind, Tasks included; a changed Tasks stop date is saved as the user's
	 * value.
	 */
	public void testNurseDatesPageSavesSettings() throws Exception
	{
		login("10959");
		IConfigurator configurator = (IConfigurator) runtime.getPluginInstance("gov.va.med.hds.cd.config");
		IConfiguration configuration = configurator.getConfiguration("gov.va.med.hds.dashboard.nurse", 10000);
		IParameterCategory dates = configuration.getParameterRoot().getChildAt(0);
		assertEquals("Dates", dates.getName());

		PreferencePage page = (PreferencePage) page("gov.va.med.hds.dashboard.nurse.dates").createExecutableExtension("class");
		page.setParameterCategory(dates);
		page.setRuntime(runtime);
		page.initializeFieldEditors();

		RelativeDateSpinnerFieldEditor tasksMax = null;
		FieldEditorList editors = page.getFieldEditors();
		for (int i = 0; i < editors.size(); i++) {
			FieldEditor editor = editors.get(i);
			if (editor.getParameter() != null && "Tasks Max Date".equals(editor.getParameter().getName())) {
				tasksMax = (RelativeDateSpinnerFieldEditor) editor;
			}
		}
		assertNotNull("the Tasks tab is on the Dates page", tasksMax);
		assertEquals("30", tasksMax.getValue());
		tasksMax.setText("T+14");
		FieldEditorList dirty = page.getDirtyEditors();
		for (int i = 0; i < dirty.size(); i++) {
			dirty.get(i).doApply();
		}
		assertEquals("T+14", server.getData().value("parameterValues/value[@param='Tasks Max Date' and @duz='10959']"));
	}

	private IConfigurationElement page(String id)
	{
		IConfigurationElement[] pages = runtime.getPluginRegistry().getConfigurationElementsFor("gov.va.med.hds.cd.config.preferencePage");
		for (int i = 0; i < pages.length; i++) {
			if (id.equals(pages[i].getAttribute("id"))) {
				return pages[i];
			}
		}
		fail("no preference page " + id);
		return null;
	}
}
