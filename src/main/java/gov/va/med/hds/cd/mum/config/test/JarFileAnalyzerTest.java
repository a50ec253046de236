/*
 * Runs JarFileAnalyzer over five jars loaded as classpath resources. Each test checks part of what
 * it reports: class, package and dependency names, the application and startup class, names pushed
 * to an IClassListener, and the InvalidPluginException for jars with two application or two
 * startup classes. Each test gets a new analyzer from setUp and feeds it jars through doJar, which
 * turns a jar number from 1 to 5 into a resource URL and calls analyzeJar. The same analyzer is
 * reused for a second jar, and the counts then match that jar alone, so each analyzeJar call
 * replaces the earlier results. The private assert helpers print the sorted actual values before
 * failing.
 */
package gov.va.med.hds.cd.mum.config.test;

import gov.va.med.hds.cd.mum.IApplication;
import gov.va.med.hds.cd.mum.InvalidPluginException;
import gov.va.med.hds.cd.mum.boot.IBootConstants;
import gov.va.med.hds.cd.mum.boot.utils.SimpleList;
import gov.va.med.hds.cd.mum.config.IClassListener;
import gov.va.med.hds.cd.mum.config.IConfigConstants;
import gov.va.med.hds.cd.mum.config.JarFileAnalyzer;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import junit.framework.TestCase;

/**
 * Tests JarFileAnalyzer class.
 * 
 */
public class JarFileAnalyzerTest extends TestCase 
		implements IClassListener, IConfigConstants, IBootConstants {
	
	private JarFileAnalyzer analyzer;

	public void testClassesAndPackages() throws InvalidPluginException {
		// A new analyzer reports empty class and package lists before any jar is analyzed.
		assertClassCount(0);
		assertPackageCount(0);

	    // The primary module jar.  Has classes from more than one package.
	    doJar(1);
		assertClassCount(7);
		assertClass("DefaultPkgCls");
	    assertClass("mumtest.configdata.XTestClass");
	    assertClass("mumtest.configdata.XAbstractStartup");
	    assertClass("mumtest.configdata.XStartupClass");
	    assertClass("mumtest.configdata.XIStartupDescendant");
	    assertClass("mumtest.configdata.XIApplicationDescendant");
	    assertClass("mumtest.configdata.XAbstractApplication");
	    // Three packages are expected though the classes span only mumtest.configdata and the
	    // default package, so mumtest.configdata.resource is listed with no listed class in it;
	    // the empty string is the default package, where DefaultPkgCls sits.
	    assertPackageCount(3);
	    assertPackage("mumtest.configdata");
	    assertPackage("mumtest.configdata.resource");
	    assertPackage("");

	    // A dependent module jar.  Includes classes from more than one package.
	    doJar(2);
		// Again seven classes, all from this jar, so the first jar's results are gone; the nested
		// class keeps its binary name with the dollar sign.
		assertClassCount(7);
	    assertClass("gov.va.med.hds.cd.config.Configuration");
	    assertClass("gov.va.med.hds.querytool.Constraint");
	    assertClass("gov.va.med.hds.querytool.HTMLSelectionModel$HTMLObjectItem");
	    assertClass("gov.va.med.hds.cd.ccow.internal.ContextModule");
	    assertClass("gov.va.med.hds.common.IDisposable");
	    assertClass("javax.swing.JCheckBoxMenuItem");
	    assertClass("EmptyClass");
	    assertPackageCount(6);
	    assertPackage("gov.va.med.hds.cd.config");
	    assertPackage("gov.va.med.hds.querytool");
	    assertPackage("gov.va.med.hds.cd.ccow.internal");
	    assertPackage("gov.va.med.hds.common");
	    assertPackage("javax.swing");
	    assertPackage("");

		// Has multiple packages
	    doJar(5);
		// Same six mumtest.configdata classes as jar 1 without DefaultPkgCls, yet the empty
		// package is still expected among the two.
		assertClassCount(6);
	    assertClass("mumtest.configdata.XTestClass");
	    assertClass("mumtest.configdata.XAbstractStartup");
	    assertClass("mumtest.configdata.XStartupClass");
	    assertClass("mumtest.configdata.XIStartupDescendant");
	    assertClass("mumtest.configdata.XIApplicationDescendant");
	    assertClass("mumtest.configdata.XAbstractApplication");
	    assertPackageCount(2);
	    assertPackage("mumtest.configdata");
	    assertPackage("");
	}

	public void testDependencies() throws InvalidPluginException {
		assertDependencyCount(0);

	    // The primary module jar.  This test verifies that all dependencies
	    // are included.
		doJar(1);
	    // The expected set is IApplication plus the jar's six mumtest.configdata classes;
	    // DefaultPkgCls is not in it.
	    assertDependencyCount(7);
	    assertDependency(IApplication.class.getName());
	    assertDependency("mumtest.configdata.XAbstractApplication");
	    assertDependency("mumtest.configdata.XAbstractStartup");
	    assertDependency("mumtest.configdata.XIApplicationDescendant");
	    assertDependency("mumtest.configdata.XIStartupDescendant");
	    assertDependency("mumtest.configdata.XStartupClass");
	    assertDependency("mumtest.configdata.XTestClass");

	    // A dependent module jar.
		doJar(2);
	    // The count equals the number of names asserted below, so these 39 are the whole expected
	    // set; it has no java or javax names and leaves out EmptyClass and JCheckBoxMenuItem,
	    // though both are classes of this jar.
	    assertDependencyCount(39);
	    assertDependency("gov.va.med.hds.cd.ccow.ContextObserver");
	    assertDependency("gov.va.med.hds.cd.ccow.IContextModule");
	    assertDependency("gov.va.med.hds.cd.ccow.internal.CCOWBroker");
	    assertDependency("gov.va.med.hds.cd.ccow.internal.CCOWHyperlinkBroker");
	    assertDependency("gov.va.med.hds.cd.ccow.internal.ContextModule");
	    assertDependency("gov.va.med.hds.cd.config.Configuration");
	    assertDependency("gov.va.med.hds.cd.config.ConfigurationChangeEvent");
	    assertDependency("gov.va.med.hds.cd.config.ConfigurationException");
	    assertDependency("gov.va.med.hds.cd.config.IConfiguration");
	    assertDependency("gov.va.med.hds.cd.config.IConfigurationChangeListener");
	    assertDependency("gov.va.med.hds.cd.config.IParameterCategory");
	    assertDependency("gov.va.med.hds.cd.config.IParameterTree");
	    assertDependency("gov.va.med.hds.cd.config.NonExistentParameterException");
	    assertDependency("gov.va.med.hds.cd.config.ParameterCategory");
	    assertDependency("gov.va.med.hds.cd.config.ParameterCategoryException");
	    assertDependency("gov.va.med.hds.cd.config.configDAO.ConfigDAOException");
	    assertDependency("gov.va.med.hds.cd.config.configDAO.IConfigDAO");
	    assertDependency("gov.va.med.hds.cd.dao.DAORegistryException");
	    assertDependency("gov.va.med.hds.cd.dao.IDAORegistry");
	    assertDependency("gov.va.med.hds.cd.dao.IDataAccessObject");
	    assertDependency("gov.va.med.hds.cd.runtime.IModule");
	    assertDependency("gov.va.med.hds.cd.runtime.IModuleDescriptor");
	    assertDependency("gov.va.med.hds.cd.runtime.IRuntimeContext");
	    assertDependency("gov.va.med.hds.cd.runtime.ModuleNotFoundException");
	    assertDependency("gov.va.med.hds.cd.runtime.ModuleStartupException");
	    assertDependency("gov.va.med.hds.common.DisposeException");
	    assertDependency("gov.va.med.hds.common.IDisposable");
	    assertDependency("gov.va.med.hds.querytool.Constraint");
	    assertDependency("gov.va.med.hds.querytool.Constraint$ItemChangedListener");
	    assertDependency("gov.va.med.hds.querytool.CriteriaList");
	    assertDependency("gov.va.med.hds.querytool.HTML");
	    assertDependency("gov.va.med.hds.querytool.HTMLSelectionModel");
	    assertDependency("gov.va.med.hds.querytool.HTMLSelectionModel$HTMLObjectItem");
	    assertDependency("gov.va.med.hds.querytool.HTMLSelectionModel$ObjectID");
	    assertDependency("gov.va.med.hds.querytool.IConstraint");
	    assertDependency("gov.va.med.hds.querytool.ICriteriaList");
	    assertDependency("gov.va.med.hds.querytool.ICriterion");
	    assertDependency("gov.va.med.hds.querytool.IValue");
	    assertDependency("gov.va.med.hds.util.mumps.StringUtil");
	}

	public void testApplicationClass() throws InvalidPluginException {
		// With no jar analyzed the application class is null.
		assertNull(analyzer.getApplicationClass());
		
		// Application class is present
	    doJar(1);
	    // A single name is reported, XTestClass, even though the jar also holds
	    // XAbstractApplication and XIApplicationDescendant.
	    assertEquals("mumtest.configdata.XTestClass", analyzer.getApplicationClass());

	    // Application class is not present
	    doJar(2);
	    // A jar with no application class sets the result back to null instead of keeping jar 1's
	    // name.
	    assertNull(analyzer.getApplicationClass());
	}

	public void testStartupClass() throws InvalidPluginException {
		assertNull(analyzer.getStartupClass());

		// Startup class is present
	    doJar(1);
	    // XStartupClass is reported, not XAbstractStartup or XIStartupDescendant.
	    assertEquals("mumtest.configdata.XStartupClass", analyzer.getStartupClass());

	    // Startup class is not present
	    doJar(2);
	    // As with the application class, the startup class from jar 1 does not carry over.
	    assertNull(analyzer.getStartupClass());
	}

	public void testClassLists() throws InvalidPluginException {
		// The list must exist before the listener is set, because classFound drops callbacks while
		// classes is null.
		classes = new ArrayList();
		// Registers this test, so analyzeJar reports each class name through classFound.
		analyzer.assignClassListener(this);
		
	    doJar(1);
		// The listener receives the same seven names that getClasses returns for this jar.
		assertEquals(7, classes.size());
	    assertTrue(classes.contains("mumtest.configdata.XIApplicationDescendant"));
	    assertTrue(classes.contains("mumtest.configdata.XIStartupDescendant"));
	    assertTrue(classes.contains("mumtest.configdata.XStartupClass"));
	    assertTrue(classes.contains("mumtest.configdata.XTestClass"));
	    assertTrue(classes.contains("mumtest.configdata.XAbstractStartup"));
	    assertTrue(classes.contains("mumtest.configdata.XAbstractApplication"));
	    assertTrue(classes.contains("DefaultPkgCls"));
		
		// The analyzer never empties this list, so it is cleared here; without this the count
		// below would be 7 + 7 = 14.
		classes.clear();
	    doJar(2);
		assertEquals(7, classes.size());
	    assertTrue(classes.contains("gov.va.med.hds.cd.config.Configuration"));
	    assertTrue(classes.contains("gov.va.med.hds.querytool.Constraint"));
	    assertTrue(classes.contains("gov.va.med.hds.cd.ccow.internal.ContextModule"));
	    assertTrue(classes.contains("EmptyClass"));
	    assertTrue(classes.contains("gov.va.med.hds.querytool.HTMLSelectionModel$HTMLObjectItem"));
	    assertTrue(classes.contains("gov.va.med.hds.common.IDisposable"));
	    assertTrue(classes.contains("javax.swing.JCheckBoxMenuItem"));
	}

	public void testJarErrors() {
		// Two Application classes
	    try {
	    	// Jar 3 holds two application classes, so analyzeJar must throw InvalidPluginException
	    	// with the MULTIPLE_APPLICATION_CLASSES message; the fail call runs only if nothing is
	    	// thrown.
	    	doJar(3);
	    	fail("Should have thrown InvalidPluginException");
	    }
	    catch(InvalidPluginException e) {
	    	assertEquals(MULTIPLE_APPLICATION_CLASSES, e.getMessage());
	    }

		// Two Startup classes
	    try {
	    	// Jar 4 does the same for two startup classes, analyzed by the same analyzer after the
	    	// first exception.
	    	doJar(4);
	    	fail("Should have thrown InvalidPluginException");
	    }
	    catch(InvalidPluginException e) {
	    	assertEquals(MULTIPLE_STARTUP_CLASSES, e.getMessage());
	    }
	}

 	
	/**
	 * Constructor for JarFileAnalyzerTest.
	 * @param name
	 */
	public JarFileAnalyzerTest(String name) {
		super(name);
	}

	/**
	 * @see junit.framework.TestCase#setUp()
	 */
	protected void setUp() throws Exception {
		super.setUp();
        // Both constructor arguments are null; a new analyzer per test keeps one test's jars out
        // of another's results.
        analyzer = new JarFileAnalyzer(null, null);
	}

	/**
	 * @see junit.framework.TestCase#tearDown()
	 */
	protected void tearDown() throws Exception {
		super.tearDown();
	}

    /**
     * Resource path from the classpath root with no leading slash, as ClassLoader.getResource
     * expects.
     */
    private String jarPath = "gov/va/med/hds/cd/mum/config/testdata/";
    private String testJar1 = jarPath + "TestJar1.jar";
    private String testJar2 = jarPath + "TestJar2.jar";
    private String testJar3 = jarPath + "TestJar3.jar";
    private String testJar4 = jarPath + "TestJar4.jar";
    private String testJar5 = jarPath + "TestJar5.jar";
    /**
     * Indexed from zero, while doJar(int) takes 1 to 5; any other number throws
     * ArrayIndexOutOfBoundsException.
     */
    private String[] jars = { testJar1, testJar2, testJar3, testJar4, testJar5 };
    /**
     * Only testClassLists assigns this; JUnit 3 makes a new test object for each test method, so
     * it starts null in every test.
     */
    private ArrayList classes;

    private void doJar(int idx) throws InvalidPluginException {
    	doJar(jars[idx-1]);
    }
    
    private void doJar(String jar) throws InvalidPluginException {
        // The jar is found through this class's loader, so the testdata jars must be on the test
        // classpath; otherwise assertNotNull fails with the path.
        URL url = getClass().getClassLoader().getResource(jar);
        assertNotNull("Should have found " + jar, url);
        analyzer.analyzeJar(url);
    }
    
    private void assertDependencyCount(int count) {
    	// The list is printed only when the size differs, so passing tests write nothing.
    	if (analyzer.getDependencies().size() != count) {
    		showValues(analyzer.getDependencies());
    		fail("Expected dependency count of " + Integer.toString(count) + 
    			" but was " + Integer.toString(analyzer.getDependencies().size()));
    	}
    }
    private void assertDependency(String pkg) {
    	if (! analyzer.getDependencies().contains(pkg)) {
    		showValues(analyzer.getDependencies());
    		fail("Should have had dependency " + pkg);
    	}
    }
    /**
     * Copies the SimpleList contents into a new ArrayList before sorting, so the analyzer's list
     * keeps its order; names print in natural string order, one per line.
     */
    private void showValues(SimpleList strings) {
    	List sorted = new ArrayList(strings.getList());
    	Collections.sort(sorted);
    	for (int i=0; i<sorted.size(); i++) {
    		System.out.println((String)sorted.get(i));
    	}
    }
    
    private void assertClassCount(int count) {
    	if (analyzer.getClasses().size() != count) {
    		showValues(analyzer.getClasses());
    		fail("Expected class count of " + Integer.toString(count) + 
    			" but was " + Integer.toString(analyzer.getClasses().size()));
    	}
    }
    private void assertClass(String cls) {
    	if (! analyzer.getClasses().contains(cls)) {
    		showValues(analyzer.getClasses());
    		fail("Should have had class " + cls);
    	}
    }
    
    private void assertPackageCount(int count) {
    	if (analyzer.getPackages().size() != count) {
    		showValues(analyzer.getPackages());
    		fail("Expected pacakge count of " + Integer.toString(count) + 
    			" but was " + Integer.toString(analyzer.getPackages().size()));
    	}
    }
    private void assertPackage(String cls) {
    	if (! analyzer.getPackages().contains(cls)) {
    		showValues(analyzer.getPackages());
    		fail("Should have had package " + cls);
    	}
    }
    
	/**
	 * @see gov.va.med.hds.cd.mum.config.IClassListener#classFound(String)
	 */
	public void classFound(String className) {
		// Callbacks are dropped while no list exists, and the contains check keeps each name once
		// even if it is reported twice.
		if (classes != null ) {
			if (! classes.contains(className)) {
				classes.add(className);
			}
		}
	}

}
