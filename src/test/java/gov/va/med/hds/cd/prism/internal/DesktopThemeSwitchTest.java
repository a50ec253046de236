package gov.va.med.hds.cd.prism.internal;

import gov.va.med.hds.cd.config.ParameterChangeEvent;
import gov.va.med.hds.cd.config.internal.Parameter;
import gov.va.med.hds.cd.mum.boot.plaf.desktop.DesktopLookAndFeel;
import gov.va.med.hds.cd.runtime.test.TestRuntime;
import gov.va.med.hds.cd.testsupport.TestSupport;

import javax.swing.LookAndFeel;
import javax.swing.UIManager;

import junit.framework.TestCase;

/**
 * A change of the "Desktop Theme" parameter switches the look and feel of the running desktop:
 * the desktop theme name selects the desktop look and feel, any other value, or none, the
 * system one. The shell is started from its own descriptor with only the workspace beside it.
 */
public class DesktopThemeSwitchTest extends TestCase
{
	private LookAndFeel lookAndFeel;

	private Prism prism;

	protected void setUp() throws Exception
	{
		lookAndFeel = UIManager.getLookAndFeel();
		TestRuntime runtime = new TestRuntime();
		String shell = TestSupport.manifest("gov.va.med.hds.cd.prism")
			.replaceFirst("(?s)<prerequisites>.*?</prerequisites>",
				"<prerequisites><requires plugin=\"gov.va.med.hds.cd.runtime\" version=\"1.0\"/>"
				+ "<requires plugin=\"gov.va.med.hds.cd.workspace\" version=\"1.0.0\"/></prerequisites>")
			.replaceAll("(?s)<extension extends=\"gov\\.va\\.med\\.hds\\.cd\\.(config|daoregistry)\\.[^\"]*\".*?</extension>", "");
		String workspace = TestSupport.manifest("gov.va.med.hds.cd.workspace");
		runtime.readPluginDescriptors(TestSupport.registry(workspace + shell), false);
		prism = (Prism) runtime.getPluginInstance("gov.va.med.hds.cd.prism");
	}

	protected void tearDown() throws Exception
	{
		UIManager.setLookAndFeel(lookAndFeel);
	}

	public void testThemeParameterSwitchesTheLookAndFeel()
	{
		prism.parameterChanged(new ParameterChangeEvent(this, theme("HealtheVet Desktop Theme")));
		assertEquals(DesktopLookAndFeel.class, UIManager.getLookAndFeel().getClass());

		prism.parameterChanged(new ParameterChangeEvent(this, theme("Current Windows Theme")));
		assertFalse(UIManager.getLookAndFeel() instanceof DesktopLookAndFeel);

		// a parameter without a value (none set at the site) also gives the system look and feel
		prism.parameterChanged(new ParameterChangeEvent(this, theme("HealtheVet Desktop Theme")));
		prism.parameterChanged(new ParameterChangeEvent(this, theme(null)));
		assertFalse(UIManager.getLookAndFeel() instanceof DesktopLookAndFeel);
	}

	private static Parameter theme(String value)
	{
		Parameter parameter = new Parameter("Desktop Theme", null, null);
		parameter.setValue(value);
		return parameter;
	}
}
