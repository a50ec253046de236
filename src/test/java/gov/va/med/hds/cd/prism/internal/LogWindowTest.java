package gov.va.med.hds.cd.prism.internal;

import gov.va.med.hds.cd.runtime.test.TestRuntime;
import gov.va.med.hds.cd.testsupport.TestSupport;

import javax.swing.text.JTextComponent;

import junit.framework.TestCase;

/**
 * The log window as the shell installs it on the runtime's root logger: each record logged
 * through the runtime shows on a line of its own. Needs a display.
 */
public class LogWindowTest extends TestCase
{
	private TestRuntime runtime;

	protected void setUp() throws Exception
	{
		runtime = new TestRuntime();
		// a desktop started earlier in this VM may have left the collector on its own runtime
		LogWindow.uninstall(runtime);
		LogWindow.install(runtime);
	}

	protected void tearDown()
	{
		LogWindow.setLogWindowVisible(false);
		LogWindow.uninstall(runtime);
	}

	public void testEachRecordShowsOnItsOwnLine()
	{
		LogWindow.setLogWindowVisible(true);
		LogWindow window = (LogWindow) TestSupport.showingWindow(LogWindow.class, null);
		assertNotNull("log window shown", window);
		TestSupport.button(window, "Clear").doClick();

		runtime.getLogger(getClass()).error("first record");
		runtime.getLogger("gov.va.med.hds.cd").error("second record");

		JTextComponent text = (JTextComponent) TestSupport.find(window, JTextComponent.class);
		assertEquals("first record\nsecond record\n", text.getText());
	}
}
