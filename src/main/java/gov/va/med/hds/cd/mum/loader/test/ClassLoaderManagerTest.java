package gov.va.med.hds.cd.mum.loader.test;

import gov.va.med.hds.cd.mum.IMUMConstants;
import gov.va.med.hds.cd.mum.boot.IBootConstants;
import gov.va.med.hds.cd.mum.boot.IPluginConstants;
import gov.va.med.hds.cd.mum.boot.loader.ClassLoaderManager;
import gov.va.med.hds.cd.mum.boot.loader.IDesktopClassLoader;
import gov.va.med.hds.cd.mum.boot.test.TestStartupInfo;
import gov.va.med.hds.cd.mum.boot.utils.ITreeData;
import gov.va.med.hds.cd.mum.boot.utils.ListMap;
import gov.va.med.hds.cd.mum.test.TestFileBuilder;
import gov.va.med.hds.cd.mum.update.ApplicationLauncher;
import gov.va.med.hds.cd.mum.update.IPluginSpec;
import gov.va.med.hds.cd.mum.update.UpdateManager;
import gov.va.med.hds.cd.mum.update.UpdateManagerFactory;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import junit.framework.TestCase;

public class ClassLoaderManagerTest
	extends TestCase
	implements IClassLoaderTest, IMUMConstants, IBootConstants, IPluginConstants
{
	//	used to figure out when to erase the test directories
	private static int testCount = 0;
	/**
	 * tearDown erases the test directories once testCount reaches this value, so each test method
	 * must increment testCount.
	 */
	private static int maxTestCount = TestFileBuilder.numTests(ClassLoaderManagerTest.class);
	
	PrintStream old;
	private boolean origional;
	private TestStartupInfo info;
	private IPluginSpec startupSpec;
	private ListMap plugins;
	private IPluginSpec[] specs;
	private ClassLoaderUtils utils;
	
	/** Constructor for ClassLoaderManagerTest. */
	public ClassLoaderManagerTest(String arg0)
	{
		super(arg0);
	}

	/** @see junit.framework.TestCase#setUp() */
	protected void setUp()
		throws Exception
	{
		super.setUp();

		// Saved first so tearDown can restore it; stderr output is discarded while the test runs.
		old = System.err;
		System.setErr(new PrintStream(new ByteArrayOutputStream()));

		// if this is the first test, create the jar directory
		if (testCount == 0)
			TestFileBuilder.ensureJarDir();
			
		ClassLoaderManager.resetSharedLoader();
		// The forced-shared flag is static state; it is remembered here and restored in tearDown
		// so later tests see the value they started with.
		origional = ClassLoaderManager.getForcedSharedLoader();
		ClassLoaderManager.setForceSharedLoader(false);

		// initialize the class loader manager without arguments
		ClassLoaderManager.init(null);
		
		// create the utils, and make a two way reference over what I am (IClassLoaderTest)
		utils = new ClassLoaderUtils(this);
		utils.setNestedManager(utils);

		// get the startup info
		info = new TestStartupInfo();

		// load our test manifest
		ITreeData xml = utils.getDocument(utils.getURL(utils.LOADER_CONFIG));
		int rootID = xml.getRootID();

		// get the plugins, turning them into IPluginSpecs
		plugins = new ListMap();
		// Sized by all child nodes and indexed by child position, so a non-plugin child leaves a
		// null slot, and the test indexes 0 to 3 are positions in the config document.
		specs = new IPluginSpec[xml.getChildCount(rootID)];
		for (int i = 0; i < xml.getChildCount(rootID); i++)
		{
			// get each node
			int nodeID = xml.getChildID(rootID, i);

			// only want plugins
			if ("plugin".equals(xml.getName(nodeID)))
			{
				// create a plugin spec
				specs[i] = new TestPluginSpec(xml, nodeID,
					utils.getTestManfiestURL(i), utils.getTestPluginFiles(i));
				//	insert the plugin spec by its id
				plugins.add(specs[i].getID(), specs[i]);

				//	make this our startup plugin
				if (xml.findChildID(nodeID, "startup") >= 0)
				{
					//	save reference to startup plugin
					startupSpec = specs[i];

					//	get the class loader
					IDesktopClassLoader loader = (IDesktopClassLoader)
						ClassLoaderManager.getClassLoader(getClass().getClassLoader());

					//	start with the startup file
					info.setLoader((ClassLoader)loader);
					// The startup plugin is bound to the manager's loader for this class's loader
					// before any dependencies are resolved.
					loader.assignPlugin(startupSpec);
				}
			}
		}

		//	find required dependents
		UpdateManager manager = (UpdateManager)UpdateManagerFactory.newUpdateManager();
		// Required plugins are found first, so the dependency assignment below works on the
		// completed map.
		manager.findRequiredPlugins(plugins);

		//	make sure that all the appropriate dependencies have been
		//	added to the plugins
		new ApplicationLauncher().assignPluginDependencies(plugins, info);
	}

	/** @see junit.framework.TestCase#tearDown() */
	protected void tearDown()
		throws Exception
	{
		super.tearDown();
		
		System.setErr(old);
		
		ClassLoaderManager.setForceSharedLoader(origional);
		
		// if done erase all test directories and reset counter
		if (testCount == maxTestCount)
		{
			TestFileBuilder.eraseTestDirectories(true);
			testCount = 0;
		}
	}
	
	/**
	 * Expected results follow the scaffold in ClassLoaderUtils: plugin 3 sees only the published
	 * classes of plugins 0 to 2.
	 */
	public void testClassLoaderManager()
		throws Exception
	{
		// count tests
		++testCount;

		//	use the top level to clear the slate
		ClassLoaderManager.assignClassLoaders(info.getLoader(), plugins);

		//	first has all classes of I and II
		//	no classes of III
		assertClasses(0, utils.CLASSES[0]);
		assertClasses(0, utils.CLASSES[1]);
		assertNoClasses(0, utils.CLASSES[2]);
		//	second has no classes of I
		//	does contain II and III
		assertNoClasses(1, utils.CLASSES[0]);
		assertClasses(1, utils.CLASSES[1]);
		assertClasses(1, utils.CLASSES[2]);
		// third has none of I and II
		//	but has the classes of III
		assertNoClasses(2, utils.CLASSES[0]);
		assertNoClasses(2, utils.CLASSES[1]);
		assertClasses(2, utils.CLASSES[2]);
		//	the last one has the published classes
		//	of all the classes
		assertClasses(3, utils.PUBLISHED[0]);
		assertClasses(3, utils.PUBLISHED[1]);
		assertClasses(3, utils.PUBLISHED[2]);
		//	and NONE of the non-published classes
		assertNoClasses(3, utils.NON_PUBLISHED[0]);
		assertNoClasses(3, utils.NON_PUBLISHED[1]);
		assertNoClasses(3, utils.NON_PUBLISHED[2]);
	}
	
	//	make sure that setting the startup load all permissions have all
	//	classes in all cases
	public void testSharedLoader()
		throws Exception
	{
		// count test
		++testCount;

		// set the load all argument
		info.setArgs(new String[]{"-loadall"});
		// Cleared so that sharing comes only from the -loadall argument passed to init.
		ClassLoaderManager.setForceSharedLoader(false);
		ClassLoaderManager.init(info.getArgs());
			
		// clear specific and make sure have all classes everywhere
		startupSpec.setClassLoader(null);

		//	use the top level to clear the slate
		ClassLoaderManager.assignClassLoaders(info.getLoader(), plugins);
			
		// Four specs by four class groups; CLASSES[3] is empty, so c = 3 checks nothing.
		for (int i = 0; i < 4; i++)
		{
			for (int c = 0; c < 4; c++)
				assertClasses(i, utils.CLASSES[c]);
		}
	}
	
	//	IClassLoaderTest
	
	public String getLoaderName(ClassLoader loader)
	{
		// Matched by identity; the first spec using the loader gives the name.
		for (int i = 0; i < specs.length; i++)
		{
			if (specs[i].getClassLoader() == loader)
				return "Class loader for " + specs[i].getDirectory();
		}
		return "Unknown class loader ";
	}
	
	//	Convenience
	
	private void assertClasses(int idx, String[] classes)
	{utils.assertClasses(specs[idx].getClassLoader(), classes);}

	private void assertNoClasses(int idx, String[] classes)
	{utils.assertNoClasses(specs[idx].getClassLoader(), classes);}
}
