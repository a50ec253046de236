package gov.va.med.hds.cd.prism.internal;

import gov.va.med.hds.cd.config.ParameterChangeEvent;
import gov.va.med.hds.cd.config.internal.Parameter;
import gov.va.med.hds.cd.mum.boot.plaf.desktop.DesktopLookAndFeel;
import gov.va.med.hds.cd.runtime.test.TestRuntime;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;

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
		String shell = read(new File("plugins/gov.va.med.hds.cd.prism/manifest.xml"))
			.replaceFirst("(?s)<prerequisites>.*?</prerequisites>",
				"<prerequisites><requires plugin=\"gov.va.med.hds.cd.runtime\" version=\"1.0\"/>"
				+ "<requires plugin=\"gov.va.med.hds.cd.workspace\" version=\"1.0.0\"/></prerequisites>")
			.replaceAll("(?s)<extension extends=\"gov\\.va\\.med\\.hds\\.cd\\.(config|daoregistry)\\.[^\"]*\".*?</extension>", "");
		String workspace = read(new File("plugins/gov.va.med.hds.cd.workspace/manifest.xml"));
		String registry = "<registry>" + strip(workspace) + strip(shell) + "</registry>";
		runtime.readPluginDescriptors(new ByteArrayInputStream(registry.getBytes("UTF-8")), false);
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

	private static String strip(String manifest)
	{
		return manifest.replaceFirst("^\\s*<\\?xml[^>]*\\?>", "");
	}

	private static String read(File file) throws Exception
	{
		FileInputStream in = new FileInputStream(file);
		try {
			byte[] bytes = new byte[(int) file.length()];
			int n = 0;
			while (n < bytes.length) {
				int r = in.read(bytes, n, bytes.length - n);
				if (r < 0) {
					break;
				}
				n += r;
			}
			return new String(bytes, 0, n, "UTF-8");
		} finally {
			in.close();
		}
	}
}
