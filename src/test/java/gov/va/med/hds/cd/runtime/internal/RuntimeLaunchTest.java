package gov.va.med.hds.cd.runtime.internal;

import gov.va.med.hds.cd.mum.IPluginSource;
import gov.va.med.hds.cd.mum.boot.ISplashScreen;
import gov.va.med.hds.cd.mum.boot.utils.ILoadableTreeData;
import gov.va.med.hds.cd.mum.boot.utils.ITreeData;
import gov.va.med.hds.cd.mum.boot.utils.TreeDataFactory;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IMainPlugin;
import gov.va.med.hds.cd.runtime.IPlugin;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IRuntime;
import gov.va.med.hds.cd.runtime.IRuntimeContext;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import junit.framework.TestCase;

/**
 * The runtime as the launcher calls it: manifests and settings as tree data, launcher options
 * on the command line, then the main plugin started and the runtime shut down.
 */
public class RuntimeLaunchTest extends TestCase
{
	/** What the plugins did, in order. */
	static List events = new ArrayList();

	private static final String BASE_MANIFEST =
		"<plugin id=\"test.base\" name=\"Base\" version=\"1.2\""
		+ " class=\"gov.va.med.hds.cd.runtime.internal.RuntimeLaunchTest$BasePlugin\">"
		+ "<extension-points><extension-point id=\"greeters\" name=\"Greeters\"/></extension-points>"
		+ "</plugin>";

	private static final String MAIN_MANIFEST =
		"<plugin id=\"test.main\" name=\"Main\" version=\"1.0\""
		+ " class=\"gov.va.med.hds.cd.runtime.internal.RuntimeLaunchTest$MainPlugin\">"
		+ "<prerequisites>"
		+ "<requires plugin=\"gov.va.med.hds.cd.runtime\" version=\"1.0\"/>"
		+ "<requires plugin=\"test.base\" version=\"1.0\" match=\"compatible\"/>"
		+ "</prerequisites>"
		+ "<extensions>"
		+ "<extension extends=\"gov.va.med.hds.cd.runtime.mainPlugin\"/>"
		+ "<extension extends=\"test.base.greeters\"><greeter text=\"hello\"/></extension>"
		+ "</extensions>"
		+ "</plugin>";

	private static final String SETTINGS =
		"<settings><runtime><mainPlugin>gov.va.med.hds.cd.session</mainPlugin></runtime></settings>";

	public void testMainPluginStartsAfterItsPrerequisiteAndStopsBeforeIt() throws Exception
	{
		events.clear();
		Runtime runtime = new Runtime() {
			public synchronized void shutdown()
			{
				// reached only when the main plugin cannot start; the real one exits the VM
				fail("the runtime shut down instead of running the main plugin");
			}
		};
		// the launcher passes on its own options; -m overrides the mainPlugin setting
		runtime.run(new String[] {"-loadall", "-x=y", "-m", "test.main", "file:/gold/configuration.xml"},
			tree(SETTINGS), new IPluginSource[] {source(MAIN_MANIFEST), source(BASE_MANIFEST)}, null);

		assertEquals("test.main", runtime.getMainPluginId());
		assertEquals(Arrays.asList(new String[] {"start test.base", "start test.main",
			"run [file:/gold/configuration.xml] greeter hello"}), events);
		assertTrue(runtime.isPluginActive("test.base"));

		runtime.cleanUp();
		assertEquals("stop test.main", events.get(3));
		assertEquals("stop test.base", events.get(4));
	}

	public void testPluginAskingForShutdownWhileBeingShutDown() throws Exception
	{
		events.clear();
		// like the dev launcher's runtime, this one does not exit the VM
		Runtime runtime = new Runtime() {
			public synchronized void shutdown()
			{
				cleanUp();
			}
		};
		String main = MAIN_MANIFEST.replaceFirst("\\$MainPlugin", "\\$ClosingPlugin");
		runtime.run(new String[] {"-m", "test.main"}, tree(SETTINGS),
			new IPluginSource[] {source(main), source(BASE_MANIFEST)}, null);

		// the main plugin shuts the runtime down again from its own shutdown, as the desktop does
		runtime.shutdown();
		assertEquals(Arrays.asList(new String[] {"start test.base", "start test.main", "run [] greeter hello",
			"stop test.main", "stop test.base"}), events);
	}

	private static ITreeData tree(String xml) throws Exception
	{
		ILoadableTreeData tree = TreeDataFactory.newSAXTreeData();
		tree.load(new StringReader(xml));
		return tree;
	}

	private static IPluginSource source(String manifest) throws Exception
	{
		final ITreeData tree = tree(manifest);
		return new IPluginSource() {
			public ITreeData getManifest()
			{
				return tree;
			}

			public ClassLoader getClassLoader()
			{
				return RuntimeLaunchTest.class.getClassLoader();
			}
		};
	}

	/** Records its start and stop. */
	public static class BasePlugin implements IPlugin
	{
		private String id;

		public void startup(IRuntimeContext context, IPluginDescriptor descriptor)
		{
			id = descriptor.getUniqueIdentifier();
			events.add("start " + id);
		}

		public void shutdown()
		{
			events.add("stop " + id);
		}
	}

	/** Shuts the runtime down from its own shutdown, as the desktop does when it closes. */
	public static class ClosingPlugin extends MainPlugin
	{
		private IRuntime runtime;

		public void run(IRuntime runtime, ISplashScreen splash, String[] args)
		{
			this.runtime = runtime;
			super.run(runtime, splash, args);
		}

		public void shutdown()
		{
			super.shutdown();
			runtime.shutdown();
		}
	}

	/** Records its run with its arguments and the greeters contributed to test.base. */
	public static class MainPlugin extends BasePlugin implements IMainPlugin
	{
		public void run(IRuntime runtime, ISplashScreen splash, String[] args)
		{
			IConfigurationElement[] greeters = ((IRuntimeContext) runtime).getPluginRegistry()
				.getConfigurationElementsFor("test.base.greeters");
			events.add("run " + Arrays.asList(args) + " " + greeters[0].getName() + " "
				+ greeters[0].getAttribute("text"));
		}
	}
}
