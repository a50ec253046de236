/*
 * Exercises the shared class loader against plug-in JARs, a native library and a manifest copied
 * out of the test classpath into the test JAR directory. Each test section builds a fresh loader
 * through newLoader, which passes this test as the file loader factory. The assertions expect each
 * registerFile call to append one recording TestFileLoader to fileLoaders, in registration order.
 * Tests then load classes or resources and check through wasCalled which of those files was asked
 * for data. A static counter shared by all test instances makes setUp copy the files only for the
 * first test and tearDown erase them after the last one.
 */
package gov.va.med.hds.cd.mum.loader.test;

import gov.va.med.hds.cd.mum.boot.IBootConstants;
import gov.va.med.hds.cd.mum.boot.loader.ClassLoaderManager;
import gov.va.med.hds.cd.mum.boot.loader.FileLoader;
import gov.va.med.hds.cd.mum.boot.loader.IDataBuffer;
import gov.va.med.hds.cd.mum.boot.loader.IFileLoader;
import gov.va.med.hds.cd.mum.boot.loader.IFileLoaderFactory;
import gov.va.med.hds.cd.mum.boot.loader.SharedClassLoader;
import gov.va.med.hds.cd.mum.boot.utils.ILoadableTreeData;
import gov.va.med.hds.cd.mum.boot.utils.TreeDataException;
import gov.va.med.hds.cd.mum.boot.utils.TreeDataFactory;
import gov.va.med.hds.cd.mum.config.IConfigConstants;
import gov.va.med.hds.cd.mum.test.IMUMTestConstants;
import gov.va.med.hds.cd.mum.test.TestFileBuilder;
import gov.va.med.hds.cd.mum.test.WinUtils;
import gov.va.med.hds.util.io.FileUtilities;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import junit.framework.TestCase;

/**
 * Tests fundamental features of the <code>SharedClassLoader</code>.
 * 
 */
public class SharedClassLoaderTest extends TestCase implements IFileLoaderFactory, 
																									 IConfigConstants,
                                                                IMUMTestConstants,
                                                                IBootConstants
{
	// Package names.
	private String pkg1 = "mumtest.plugin.one";
	/**
	 * Package names passed to registerFile in package lists; testPackageLists compares pkg1 with
	 * the text before a class name's last dot to decide which recorded loader should serve it.
	 */
	private String pkg1pub = pkg1 + ".published";
	private String pkg1res = pkg1 + ".resources";
	private String pkg2 = "mumtest.plugin.three";
	private String pkg3 = "mumtest.plugin.two";
	/**
	 * pkg4 is a subpackage of pkg3; in the four-JAR case, classes whose names contain whatever are
	 * expected to skip the first registered file.
	 */
	private String pkg4 = pkg3 + ".whatever";
	
	/**
	 * @param arg0 the test name.
	 */
  public SharedClassLoaderTest(final String arg0)
	{
		super(arg0);
	}
  
  /**
   * Static because JUnit builds a new instance for each test method; every test increments it as
   * its first statement, so it is zero only in the first setUp and equals maxTestCount only in the
   * last tearDown. A test that skipped the increment would stop the final cleanup from ever
   * running.
   */
  private static int testCount = 0,
                     maxTestCount = TestFileBuilder.numTests(SharedClassLoaderTest.class);
	
	/**
	 * Classpath locations of the source resources; the File fields below refer to copies of them
	 * in the test JAR directory.
	 */
	private String root = "gov/va/med/hds/cd/mum/",
								 rootDir = root + "config/testdata/plugins/",
								 testLibClass = "mumtest.dlltester.jni.simpledll.SimpleDll",
								 libRoot = root + "loader/test/testdata/libtest/",
								 dllName = "simpledll.dll",
								 dllJarName = "TestJar.jar",
								 dllJarPath = libRoot + dllJarName,
								 dllPath = libRoot + dllName,
								 dllMethodName = "call",
								 manifestPath = root + "config/testdata/manifests/manifest1.xml";
	
	/**
	 * Rebuilt in every setUp, but the files they name are copied only on the first test and then
	 * reused by the later ones.
	 */
	private File jar1, jar2, jar3, jar4,
							 dll, dllJar,
							 manifest;
	/**
	 * Filled by getNewLoader; newLoader clears it, so index i is the i-th file registered with the
	 * current loader.
	 */
	private List fileLoaders;
	/**
	 * Replaced by newLoader and disposed in tearDown; testInvalidClassLoader never sets it, so it
	 * can still be null there.
	 */
	private SharedClassLoader loader;
	
	protected void setUp() throws Exception
	{
		super.setUp();
    // The directory has to exist before the copies below are written into it.
    if (testCount == 0) TestFileBuilder.ensureJarDir();
    
		// Reset the shared loader before each test.
		ClassLoaderManager.resetSharedLoader();
		
		// Set up root files.
		jar1 = new File(TestFileBuilder.getJarDir(), "sortedA.jar");
	    // jar3 and jar4 both come from the two directory, as two7.jar and two8.jar, and
	    // testPackageLists registers them with the pkg3 and pkg4 lists.
	    jar2 = new File(TestFileBuilder.getJarDir(), "sortedB.jar");
	    jar3 = new File(TestFileBuilder.getJarDir(), "sortedD.jar");
	    jar4 = new File(TestFileBuilder.getJarDir(), "sortedC.jar");
		dll = new File(TestFileBuilder.getJarDir(), dllName);
		dllJar = new File(TestFileBuilder.getJarDir(), dllJarName);
		manifest = new File(TestFileBuilder.getJarDir(), "manifest.xml");
    if (testCount == 0)
    {
			// Resources are resolved through this test's own class loader, so the test data must
			// be on the test classpath.
			ClassLoader loader = this.getClass().getClassLoader();
			URL url = loader.getResource(rootDir + "one/one.jar");
			FileUtilities.copy(url,jar1);
			url = loader.getResource(rootDir + "three/three.jar");
			FileUtilities.copy(url,jar2);
			url = loader.getResource(rootDir + "two/two7.jar");
			FileUtilities.copy(url,jar3);
			url = loader.getResource(rootDir + "two/two8.jar");
			FileUtilities.copy(url,jar4);
			url = loader.getResource(dllPath);
			FileUtilities.copy(url,dll);
			url = loader.getResource(dllJarPath);
			FileUtilities.copy(url,dllJar);
			url = loader.getResource(manifestPath);
			FileUtilities.copy(url,manifest);
			
			// Second line of cleanup at JVM exit, in case the counted erase in tearDown never
			// runs.
			jar1.deleteOnExit();
			jar2.deleteOnExit();
			jar3.deleteOnExit();
			jar4.deleteOnExit();
			dll.deleteOnExit();
			dllJar.deleteOnExit();
			manifest.deleteOnExit();
    }
		
		// Pre-create a list of file loaders that can be inspected.
		fileLoaders = new ArrayList();
	}

	protected void tearDown() throws Exception
	{
	  super.tearDown();
		// Releases the loader from the last newLoader call; the null check covers tests that never
		// call newLoader.
		if (loader != null) loader.dispose();
    // Only after the last counted test are the copied files erased; resetting the counter lets a
    // later run in the same JVM copy them again.
    if (testCount == maxTestCount)
    {
      TestFileBuilder.eraseTestDirectories(true);
      testCount = 0;
    }
	}
  
  // File loader that records whether it was asked for data.
  private static class TestFileLoader extends FileLoader
  {
    /**
     * Set by getData and cleared by wasCalled, so it reflects calls made since the previous check.
     */
    private boolean called;

    public TestFileLoader(final File file)
    {
      super(file);
    }
    
    /**
     * The flag is set before delegating, so a lookup that fails afterwards still counts as a call,
     * which testSingleJar relies on for missing classes.
     */
    public IDataBuffer getData(String name) throws IOException
    {
      called = true;
      return super.getData(name);
    }
    
    /**
     * Read-and-clear: each assertion sees only getData calls since the last wasCalled on this
     * loader. That is why a loop can assertFalse at the top of each pass, and why every check also
     * resets the state for the next one.
     */
    boolean wasCalled()
    {
      boolean result = called;
      called = false;
      return result;
    }
  }

	/**
	 * Call before registering files in each test section: it disposes the old loader and empties
	 * fileLoaders, so assertion indexes start at zero again for the new loader.
	 */
	private void newLoader()
	{
		if (loader != null) loader.dispose();
    // Passing this as the factory routes file-loader creation through getNewLoader.
    loader = new TestSharedClassLoader(this.getClass().getClassLoader(), this);
		fileLoaders.clear();
	}

  /**
   * Factory callback for the loader built in newLoader; appending each loader keeps the list in
   * the order the loader requested them.
   */
  public IFileLoader getNewLoader(final File file)
  {
    IFileLoader loader = new TestFileLoader(file);
    fileLoaders.add(loader);
    return loader;
  }
  
  /**
   * Uses the one-argument constructor, so nothing is recorded; a null file must raise
   * NullPointerException and a path that does not exist must raise FileNotFoundException.
   */
  public void testInvalidClassLoader() throws FileNotFoundException
  {
    testCount ++;
    try 
    {
      new TestSharedClassLoader(this.getClass().getClassLoader()).registerFile(null);
      fail("Should have thrown a NullPointerException");
    }
    catch(NullPointerException e)
    {
      // Expected.
    }

    // Relative path with arbitrary segments, expected not to exist under the working directory.
    File invalidFile = new File("arweq/rweq/rqwe/rweq/rbfjdkfjdksla");

    try 
    {
      new TestSharedClassLoader(this.getClass().getClassLoader()).registerFile(invalidFile);
      fail("Should have thrown a FileNotFound exception");
    }
    catch(FileNotFoundException e)
    {
      // Expected.
    }
  }
  /**
   * One JAR without a package list: CLASSES[0] are expected to load from jar1, and CLASSES[1] are
   * expected to fail, with both outcomes reaching jar1's loader.
   */
  public void testSingleJar() throws ClassNotFoundException, FileNotFoundException
  {
    testCount ++;
		newLoader();
		loader.registerFile(jar1);
		assertEquals(1,fileLoaders.size());
		String[] classes = ClassLoaderUtils.CLASSES[0];
		
		// Test loading classes.
		for (int j=0; j<classes.length; j++)
		{
			// Guards against a stale flag left by the previous pass and clears it before the load.
			assertFalse(((TestFileLoader)fileLoaders.get(0)).wasCalled());
			Class cls = loader.loadClass(classes[j]);
			assertEquals(classes[j],cls.getName());
			assertTrue(((TestFileLoader)fileLoaders.get(0)).wasCalled());
		}
		
		// Test not loading classes.
		classes = ClassLoaderUtils.CLASSES[1];
		for (int j=0; j<classes.length; j++)
		{
			try
			{
				assertFalse(((TestFileLoader)fileLoaders.get(0)).wasCalled());
				loader.loadClass(classes[j]);
				fail("Should not have found class " + classes[j]);
			}
			catch (ClassNotFoundException e)
			{
				// A miss must still have consulted the only registered JAR.
				assertTrue(((TestFileLoader)fileLoaders.get(0)).wasCalled());
			}
		}
  }
  
  /**
   * Two JARs without package lists: the assertions expect each lookup to reach only the JAR that
   * holds the class. CLASSES[0] come from jar1 alone, CLASSES[2] from jar2 alone, and CLASSES[1]
   * fail without asking either JAR.
   */
  public void testMultipleJarsAutoDetect() throws ClassNotFoundException, FileNotFoundException
  {
    testCount ++;
		newLoader();
		loader.registerFile(jar1);
		loader.registerFile(jar2);
		assertEquals(2,fileLoaders.size());
		
		// Load first class set.
		String[] classes = ClassLoaderUtils.CLASSES[0];
		for (int j=0; j<classes.length; j++)
		{
			assertFalse(((TestFileLoader)fileLoaders.get(0)).wasCalled());
			assertFalse(((TestFileLoader)fileLoaders.get(1)).wasCalled());
			Class cls = loader.loadClass(classes[j]);
			assertEquals(classes[j],cls.getName());
			assertTrue(((TestFileLoader)fileLoaders.get(0)).wasCalled());
			assertFalse(((TestFileLoader)fileLoaders.get(1)).wasCalled());
		}
		
		// Load third class set.
		classes = ClassLoaderUtils.CLASSES[2];
		for (int j=0; j<classes.length; j++)
		{
			assertFalse(((TestFileLoader)fileLoaders.get(0)).wasCalled());
			assertFalse(((TestFileLoader)fileLoaders.get(1)).wasCalled());
			Class cls = loader.loadClass(classes[j]);
			assertEquals(classes[j],cls.getName());
			assertFalse(((TestFileLoader)fileLoaders.get(0)).wasCalled());
			assertTrue(((TestFileLoader)fileLoaders.get(1)).wasCalled());
		}
		
		// Test not loading classes.
		classes = ClassLoaderUtils.CLASSES[1];
		for (int j=0; j<classes.length; j++)
		{
			try
			{
				assertFalse(((TestFileLoader)fileLoaders.get(0)).wasCalled());
				assertFalse(((TestFileLoader)fileLoaders.get(1)).wasCalled());
				loader.loadClass(classes[j]);
				fail("Should not have found class " + classes[j]);
			}
			catch (ClassNotFoundException e)
			{
				// Unlike the single-JAR case, a miss here touches neither loader.
				assertFalse(((TestFileLoader)fileLoaders.get(0)).wasCalled());
				assertFalse(((TestFileLoader)fileLoaders.get(1)).wasCalled());
			}
		}
  }
  
  /**
   * Checks, over five loader setups, how the package list given to registerFile limits which
   * classes a JAR may serve; one packages list is cleared and refilled between setups.
   */
  public void testPackageLists() throws ClassNotFoundException, FileNotFoundException
  {
    testCount ++;
		List packages = new ArrayList();
		newLoader();
		
		// Test one JAR with no packages.
		loader.registerFile(jar1,packages);
		// An empty list is expected to expose nothing: every class fails and jar1 is never asked.
		assertEquals(1,fileLoaders.size());
		String[] classes = ClassLoaderUtils.CLASSES[0];
		for (int j=0; j<classes.length; j++)
		{
			try 
			{
				assertFalse(((TestFileLoader)fileLoaders.get(0)).wasCalled());
				loader.loadClass(classes[j]);
				fail("Should not have found class " + classes[j]);	
			}
			catch (ClassNotFoundException e)
			{
				assertFalse(((TestFileLoader)fileLoaders.get(0)).wasCalled());
			}
		}
		
		// Test one JAR with one package.  Only classes in that package
		// should be loaded.
		newLoader();
		packages.add(pkg1);
		loader.registerFile(jar1,packages);
		assertEquals(1,fileLoaders.size());
		for (int j=0; j<classes.length; j++)
		{
			// Package prefix of the class name: for a.b.C, idx is 3 and the prefix is a.b; only
			// names whose prefix equals pkg1 should load.
			int idx = classes[j].lastIndexOf('.');
			if (pkg1.equals(classes[j].substring(0, idx)))
			{
				Class cls = loader.loadClass(classes[j]);
				assertEquals(classes[j],cls.getName());
				assertTrue(((TestFileLoader)fileLoaders.get(0)).wasCalled());
			}
			else
			{
				try
				{
					loader.loadClass(classes[j]);
					fail("Should not have found class " + classes[j]);	
				}
				catch (ClassNotFoundException e)
				{
					assertFalse(((TestFileLoader)fileLoaders.get(0)).wasCalled());
				}
			}
		}
		
		// Now test one JAR as two loads - one with one and one with one.published.
		// Verify classes loaded are correct.
		newLoader();
		// packages still holds only pkg1 here; jar1 is then registered a second time with only
		// pkg1pub, giving two recorded loaders over the same file.
		loader.registerFile(jar1,packages);
		packages.clear();
		packages.add(pkg1pub);
		loader.registerFile(jar1,packages);
		assertEquals(2,fileLoaders.size());
		for (int j=0; j<classes.length; j++)
		{
			Class cls = loader.loadClass(classes[j]);
			assertEquals(classes[j],cls.getName());

			int idx = classes[j].lastIndexOf('.');
			// pkg1 classes must come from the first registration and every other CLASSES[0] class
			// from the second one.
			if (pkg1.equals(classes[j].substring(0, idx)))
			{
				assertTrue(((TestFileLoader)fileLoaders.get(0)).wasCalled());
				assertFalse(((TestFileLoader)fileLoaders.get(1)).wasCalled());
			}
			else
			{
				assertFalse(((TestFileLoader)fileLoaders.get(0)).wasCalled());
				assertTrue(((TestFileLoader)fileLoaders.get(1)).wasCalled());
			}
		}
		
		// Test several JAR files registered in different orders.  Verify the
		// right classes are loaded and are in the correct JARs.
		
		// Test every JAR separately with the same package.
		newLoader();
		packages.clear();
		packages.add(pkg2);
		packages.add("");
		loader.registerFile(jar1,packages);
		loader.registerFile(jar2,packages);
		loader.registerFile(jar3,packages);
		assertEquals(3,fileLoaders.size());
		classes = ClassLoaderUtils.CLASSES[2];
		// Indexes are jar1, jar2, jar3: CLASSES[2] are expected to reach both jar1 and jar2, while
		// jar3 is never asked.
		for (int j=0; j<classes.length; j++)
		{
			Class cls = loader.loadClass(classes[j]);
			assertEquals(classes[j],cls.getName());
			assertTrue(((TestFileLoader)fileLoaders.get(0)).wasCalled());
			assertTrue(((TestFileLoader)fileLoaders.get(1)).wasCalled());
			assertFalse(((TestFileLoader)fileLoaders.get(2)).wasCalled());
		}
		
		// Test every JAR separately with the same package in a different order.
		newLoader();
		// Same files with jar3 first, so the indexes become jar3, jar1, jar2 and the expected
		// pattern shifts by one place.
		loader.registerFile(jar3,packages);
		loader.registerFile(jar1,packages);
		loader.registerFile(jar2,packages);
		assertEquals(3,fileLoaders.size());
		for (int j=0; j<classes.length; j++)
		{
			Class cls = loader.loadClass(classes[j]);
			assertEquals(classes[j],cls.getName());
			assertFalse(((TestFileLoader)fileLoaders.get(0)).wasCalled());
			assertTrue(((TestFileLoader)fileLoaders.get(1)).wasCalled());
			assertTrue(((TestFileLoader)fileLoaders.get(2)).wasCalled());
		}
		
		// Register all four JARs with the "two" packages.
		newLoader();
		packages.clear();
		packages.add(pkg3);
		packages.add(pkg4);
		// Registration order jar3, jar4, jar1, jar2 maps to indexes 0 to 3.
		loader.registerFile(jar3,packages);
		loader.registerFile(jar4,packages);
		loader.registerFile(jar1,packages);
		loader.registerFile(jar2,packages);
		assertEquals(4,fileLoaders.size());
		classes = ClassLoaderUtils.CLASSES[1];
		for (int j=0; j<classes.length; j++)
		{
			Class cls = loader.loadClass(classes[j]);
			assertEquals(classes[j],cls.getName());
			// Names without whatever are expected to reach jar3; names with it skip jar3, while
			// jar4, jar1 and jar2 are asked for every class.
			boolean inThree = classes[j].indexOf("whatever") < 0;
			assertEquals(inThree,((TestFileLoader)fileLoaders.get(0)).wasCalled());
			assertTrue(((TestFileLoader)fileLoaders.get(1)).wasCalled());
			assertTrue(((TestFileLoader)fileLoaders.get(2)).wasCalled());
			assertTrue(((TestFileLoader)fileLoaders.get(3)).wasCalled());
		}
  }
  
  /**
   * Compares a JAR with no package list on its own and next to a JAR registered with an explicit
   * list.
   */
  public void testMixed() throws ClassNotFoundException, FileNotFoundException
  {
    testCount ++;
		newLoader();
		
		// First test using no packages on one loader.
		loader.registerFile(jar1);
		assertEquals(1,fileLoaders.size());
		String[] classes = ClassLoaderUtils.CLASSES[0];
		for (int j=0; j<classes.length; j++)
		{
			assertFalse(((TestFileLoader)fileLoaders.get(0)).wasCalled());
			Class cls = loader.loadClass(classes[j]);
			assertEquals(classes[j],cls.getName());
			assertTrue(((TestFileLoader)fileLoaders.get(0)).wasCalled());
		}
		
		classes = ClassLoaderUtils.CLASSES[2];
		for (int j=0; j<classes.length; j++)
		{
			try
			{
				assertFalse(((TestFileLoader)fileLoaders.get(0)).wasCalled());
				loader.loadClass(classes[j]);
				fail("Should not have found class " + classes[j]);
			}
			catch (ClassNotFoundException e)
			{
				// On its own, jar1 is still asked for classes it does not have.
				assertTrue(((TestFileLoader)fileLoaders.get(0)).wasCalled());
			}
		}
		
		// Do one with no packages plus one with packages.
		List packages = new ArrayList();
		packages.add(pkg2);
		packages.add("");
		
		newLoader();
		loader.registerFile(jar1);
		loader.registerFile(jar2,packages);
		assertEquals(2,fileLoaders.size());
		classes = ClassLoaderUtils.CLASSES[0];
		for (int j=0; j<classes.length; j++)
		{
			Class cls = loader.loadClass(classes[j]);
			assertEquals(classes[j],cls.getName());
			assertTrue(((TestFileLoader)fileLoaders.get(0)).wasCalled());
			assertFalse(((TestFileLoader)fileLoaders.get(1)).wasCalled());
		}
		classes = ClassLoaderUtils.CLASSES[2];
		for (int j=0; j<classes.length; j++)
		{
			Class cls = loader.loadClass(classes[j]);
			assertEquals(classes[j],cls.getName());
			// With jar2 registered for pkg2, CLASSES[2] bypass jar1 entirely, unlike the run above
			// where jar1 was the only file.
			assertFalse(((TestFileLoader)fileLoaders.get(0)).wasCalled());
			assertTrue(((TestFileLoader)fileLoaders.get(1)).wasCalled());
		}
  }
	public void testDLLLoad() throws ClassNotFoundException, InstantiationException, 
								  	 										       NoSuchMethodException, IllegalAccessException,
								  	 										       InvocationTargetException, MalformedURLException,
                                         FileNotFoundException
  {
    testCount ++;
		// The counter is incremented before this early return, so the final cleanup still runs
		// when the suite runs off Windows.
		if (WinUtils.notWindows()) return;
		
		newLoader();
		loader.registerFile(dllJar);
		loader.registerFile(dll);
		// Both the JAR holding testLibClass and the DLL are registered; call(String) is then
		// invoked reflectively and must return its argument.
		Class cls = loader.loadClass(testLibClass);
		Object obj = cls.newInstance();
		String param = "testing 1..2..3..";
		Method method = cls.getMethod(dllMethodName, param.getClass());
		assertEquals(param,method.invoke(obj,param));
		
		// Validate DLL being retrievable as resource.
		URL url = loader.getResource(dll.toURL().getPath());
		// Looked up by its file URL path, the DLL must resolve to exactly its own file URL.
		assertNotNull(url);
		assertEquals(url.toString(),dll.toURL().toString());
	}
	/**
	 * Resource lookups: JAR entries, a default-package class, a plain text file, an XML file
	 * inside a package-listed JAR, and a separately registered manifest.
	 */
	public void testResourceLocation() throws MalformedURLException, FileNotFoundException, TreeDataException
  {
    testCount ++;
    List packages = new ArrayList();
		packages.add(pkg1);
		packages.add(pkg1pub);
		packages.add(pkg1res);
		packages.add("");
		newLoader();
		// jar2 has no package list, so its class file, default-package class and text file are
		// expected to be found by path alone.
		loader.registerFile(jar2);
		
		// Test that files can be found in a JAR registered without
		// a package list.
		URL url = loader.getResource("mumtest/plugin/three/TestClassFive.class");
		assertNotNull(url);
		url = loader.getResource("DefaultPkgCls.class");
		assertNotNull(url);
		url = loader.getResource("DummyResource.txt");
		assertNotNull(url);
		// jar1's list includes the resources package, which the test.xml lookup below depends on.
		loader.registerFile(jar1,packages);
		url = loader.getResource("mumtest/plugin/one/TestClassOne.class");
		assertNotNull(url);
		
		// Validate loading an XML file and reading some content.
		url = loader.getResource("mumtest/plugin/one/resources/test.xml");
		assertNotNull(url);
		ILoadableTreeData data = TreeDataFactory.newSimpleXMLTreeData();
		data.load(url);
		// This local int shadows the String field root; it is the tree node id used for the child
		// lookups.
		int root = data.getRootID();
		assertEquals("testing",data.getName(root));
		// The XML root is expected to have exactly three children, named one, two and three in
		// that order.
		assertEquals(3,data.getChildCount(root));
		assertEquals("one",data.getName(data.getChildID(root,0)));
		assertEquals("two",data.getName(data.getChildID(root,1)));
		assertEquals("three",data.getName(data.getChildID(root,2)));

		// Add more resources.
		url = loader.getResource("mumtest/plugin/three/TestClassSix.class");
		assertNotNull(url);
		// jar2 is registered again, now with jar1's list; no assertion follows, so the call only
		// has to complete without throwing.
		loader.registerFile(jar2,packages);
		
		// Register a manifest file.  Verify that it can be found 
		// as a top-level resource by its file name and read some of its contents.
		loader.registerFile(manifest);
		// As with the DLL, a top-level file is looked up by its URL path and must map back to the
		// same file URL.
		url = loader.getResource(manifest.toURL().getPath());
		assertNotNull(url);
		assertEquals(manifest.toURL().toString(),url.toString());
		
		data = TreeDataFactory.newSimpleXMLTreeData();
		data.load(url);
		root = data.getRootID();
		// The manifest root is expected to be plugin, with two children: prerequisites, then
		// extension-points.
		assertEquals("plugin",data.getName(root));
		assertEquals(2,data.getChildCount(root));
		assertEquals("prerequisites",data.getName(data.getChildID(root,0)));
		assertEquals("extension-points",data.getName(data.getChildID(root,1)));
  }
}
