/*
 * Tests CommandLineUtility.main by redirecting System.out into a byte buffer and comparing the
 * printed text. For the path tests, this class registers itself with PluginManagerFactory as the
 * IPluginManager. It records the directory that main passes to assignGoldDirectory and reports an
 * empty plugin list, which produces the two missing-plugin errors. setUp and tearDown swap
 * System.out and clear the factory's manager so that no test depends on another.
 */
package gov.va.med.hds.cd.mum.config.test;

import gov.va.med.hds.cd.mum.IApplication;
import gov.va.med.hds.cd.mum.boot.IBootConstants;
import gov.va.med.hds.cd.mum.boot.IStartup;
import gov.va.med.hds.cd.mum.boot.utils.ListMap;
import gov.va.med.hds.cd.mum.boot.utils.SimpleList;
import gov.va.med.hds.cd.mum.config.CommandLineUtility;
import gov.va.med.hds.cd.mum.config.IConfigConstants;
import gov.va.med.hds.cd.mum.config.IConfigPluginLocator;
import gov.va.med.hds.cd.mum.config.IPluginManager;
import gov.va.med.hds.cd.mum.config.PluginDependency;
import gov.va.med.hds.cd.mum.config.PluginLocatorException;
import gov.va.med.hds.cd.mum.config.PluginManagerFactory;
import gov.va.med.hds.cd.mum.test.IMUMTestConstants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.URL;
import java.util.List;

import junit.framework.TestCase;

/**
 * <p>Title: CommandLineUtilityTest.java</p>
 * <p>Description: unit test of the CommandLineUtility class</p>
 *
 */

public class CommandLineUtilityTest extends TestCase
implements IConfigConstants, IPluginManager, IBootConstants, IMUMTestConstants  {
	/**
	 * Receives everything main prints while a test runs.
	 */
	private ByteArrayOutputStream out;
	/**
	 * The real System.out, restored in tearDown.
	 */
	private PrintStream old;
	
	public void testHelp() {
		CommandLineUtility.main(new String[]{"-?"});
		// The help option must print HELP_TEXT and nothing else.
		assertEquals(CommandLineUtility.HELP_TEXT, this.out.toString());
	}
	
	public void testDefaultPath() {
		PluginManagerFactory.assignPluginManager(this);
		
		// With null arguments, main must pass the user.dir directory to the registered manager.
		CommandLineUtility.main(null);
		assertEquals(System.getProperty("user.dir"), this.goldDir.getPath());
		
		// An empty plugin map yields both the missing-startup and the missing-application error,
		// in that order.
		assertEquals(this.errorMessage, this.out.toString());
	}
	
	public void testPassedInPath() {
		PluginManagerFactory.assignPluginManager(this);
		
		// The text after "-path=" reaches the manager unchanged, spaces included.
		CommandLineUtility.main(new String[]{"-path=" + "this is a test"});
		assertEquals("this is a test", this.goldDir.getPath());
		
		assertEquals(this.errorMessage, this.out.toString());
	}
	
	/**
	 * No manager is registered here because setUp cleared it. Only the presence of the message is
	 * checked, not the full output.
	 */
	public void testBadPath() {
		CommandLineUtility.main(new String[]{getBadPathArg()});
		assertTrue(this.out.toString().indexOf("plugins directory not found") >= 0);
	}
	
	public CommandLineUtilityTest(String arg0) {
		super(arg0);
	}

	protected void setUp() throws Exception {
		super.setUp();
		
		this.out = new ByteArrayOutputStream();
		this.old = System.out;
		System.setOut(new PrintStream(this.out));
		
		this.goldDir = null;
		this.emptyList = new ListMap();
		// Clearing the factory here keeps a manager registered by an earlier test from being used
		// by testHelp or testBadPath.
		PluginManagerFactory.assignPluginManager(null);
	}

	protected void tearDown() throws Exception {
		super.tearDown();
		
		System.setOut(this.old);
		PluginManagerFactory.assignPluginManager(null);
	}

	private String rootDir = "gov/va/med/hds/cd/mum/config/cmdutil/testdata/";
	private String badDir = "baddir";

	private String getBadPathArg() {
		// The baddir resource must exist on the class path, because getResource returns null when
		// it cannot find a resource.
		return "-path=" + getURL(this.badDir).getPath();
	}
	
	private URL getURL(String path) {
		return getClass().getClassLoader().getResource(this.rootDir + path);
	}
	
	/**
	 * Exact output expected for an empty plugin list. Each error block ends with an extra EOL,
	 * which leaves a blank line after it.
	 */
	private String errorMessage = "Error: MissingStartupPlugin" + EOL +
			"Cause: Configuration is missing a startup plugin." + EOL +
			"  No plugin implements the " + IStartup.class.getName() + " interface" + EOL +
			EOL +
			"Error: MissingApplicationPlugin" + EOL +
			"Cause: Configuration is missing an application plugin." + EOL +
			"  No plugin implements the " + IApplication.class.getName() + " interface" + EOL +
			EOL;

	
	private File goldDir;
	private ListMap emptyList;
	
	public void assignGoldDirectory(File goldDirectory) {
		this.goldDir = goldDirectory;
	}
	
	/*
	 * (non-Javadoc)
	 * @see gov.va.med.hds.cd.mum.config.IPluginManager#load()
	 */
	public void load()
	throws PluginLocatorException {
	}

	/*
	 * (non-Javadoc)
	 * @see gov.va.med.hds.cd.mum.config.IPluginManager#reset()
	 */
	public void reset() {
	}

	/*
	 * (non-Javadoc)
	 * @see gov.va.med.hds.cd.mum.config.IPluginManager#getPlugins()
	 */
	public ListMap getPlugins() {
		// The empty ListMap created fresh in setUp, so main always sees no plugins.
		return this.emptyList;
	}

	/*
	 * (non-Javadoc)
	 * @see gov.va.med.hds.cd.mum.config.IPluginManager#isLoaded()
	 */
	public boolean isLoaded() {
		return false;
	}

	/*
	 * (non-Javadoc)
	 * @see gov.va.med.hds.cd.mum.config.IPluginManager#loadPluginInformation()
	 */
	public void loadPluginInformation() {
	}

	public void assignPluginLocator(IConfigPluginLocator pluginLocator) {
	}

	public SimpleList getClasses() {
		return null;
	}

	public List getPluginIDs() {
		return null;
	}

	public boolean satisfiesDependency(PluginDependency dependency) {
		return false;
	}

	public void getClassPlugins(List plugins, String clsname) {
	}

	public List getExtensionPointPlugins(String name) {
		return null;
	}
}
