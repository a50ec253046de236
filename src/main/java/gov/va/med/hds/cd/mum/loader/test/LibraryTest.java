package gov.va.med.hds.cd.mum.loader.test;

import gov.va.med.hds.cd.mum.boot.loader.ClassLoaderException;
import gov.va.med.hds.cd.mum.boot.loader.DelegatingClassLoader;
import gov.va.med.hds.cd.mum.boot.loader.LinkedPluginLoader;
import gov.va.med.hds.cd.mum.config.IConfigConstants;
import gov.va.med.hds.cd.mum.test.IMUMTestConstants;
import gov.va.med.hds.cd.mum.test.TestFileBuilder;
import gov.va.med.hds.cd.mum.test.TestUtils;
import gov.va.med.hds.cd.mum.test.WinUtils;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import junit.framework.TestCase;

public class LibraryTest
	extends TestCase
	implements IConfigConstants, IMUMTestConstants
{
//	used to figure out when to erase the test directories
	private static int testCount = 0;
	/**
	 * tearDown erases the test directories once testCount reaches this count of test methods.
	 */
	private static int maxTestCount = TestFileBuilder.numTests(LibraryTest.class);
    private String root = "gov/va/med/hds/cd/mum/loader/test/testdata/libtest/";
    private String jar = "TestJar.jar";
    private String dll = "simpledll.dll";
    private String testLibClass = "mumtest.dlltester.jni.simpledll.SimpleDll";
    private String methodName = "call";
    
    private LinkedPluginLoader loader;
    private TestUtils utils;
    
	/**
	 * Constructor for LibraryTest.
	 *
	 * @param arg0
	 */
	public LibraryTest(String arg0) {
		super(arg0);
	}

	/** @see junit.framework.TestCase#setUp() */
	protected void setUp()
		throws Exception
	{
		super.setUp();

		// if this is the first test, create the jar directory
		if (testCount == 0)
			TestFileBuilder.ensureJarDir();
			
		utils = new TestUtils(this);
		utils.setNestedManager(utils);
		
        //	create a default loader on top of the system class loader
        loader = new TestLinkedPluginLoader(this.getClass().getClassLoader().getSystemClassLoader());
	}

	/** @see junit.framework.TestCase#tearDown() */
	protected void tearDown()
		throws Exception
	{
		super.tearDown();

		// if done erase all test directories and reset counter
		if (testCount == maxTestCount)
		{
			TestFileBuilder.eraseTestDirectories(true);
			testCount = 0;
		}
	}

	/**
	 * The test counts itself before the platform check, so a skipped run off Windows still lets
	 * tearDown reach maxTestCount and erase the directories.
	 */
	public void testLib1()
		throws
			ClassNotFoundException,
			InstantiationException,
			IllegalAccessException,
			NoSuchMethodException,
			InvocationTargetException,
			ClassLoaderException
	{
		//	count tests
		++testCount;

		//	do not attempt when on a non windows platform
		if (WinUtils.notWindows())
			return;
		
		//	add in native
	    addURL(jar);
		// The jar and the DLL each go in a separate mock plugin assigned to the same linked
		// loader.
		addURL(dll);
		
	    //	make sure can find test class
	    ClassLoader system = this.getClass().getClassLoader();
		// The test class is expected to load through the linked loader added to this delegating
		// loader.
		DelegatingClassLoader dlgLoader = new TestDelegatingClassLoader(system.getSystemClassLoader());
		dlgLoader.addLoader(loader);
		Class cls = dlgLoader.loadClass(testLibClass);
		Object obj = cls.newInstance();
		
		//	make sure can make the call
		String input = "testing 1..2..3..";
		Method method = cls.getMethod(methodName, new Class[]{input.getClass()});
		// The native call is expected to return its argument unchanged.
		assertEquals(input, method.invoke(obj, new Object[]{input}));
	}

    private void addURL(String file)
    	throws ClassLoaderException
    {
        // Resolved relative to root; a missing file fails the test here, before any plugin is
        // assigned.
        File jarFile = utils.getFile(root + file);
        assertNotNull(jarFile);
        
		MockDesktopPlugin plugin = new MockDesktopPlugin();

        plugin.addFile(jarFile);
        
        loader.assignPlugin(plugin);
    }
}
