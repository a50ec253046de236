package gov.va.med.hds.cd.mum.utils.test;

import gov.va.med.hds.cd.mum.boot.Boot;
import gov.va.med.hds.cd.mum.boot.IAbortManager;
import gov.va.med.hds.cd.mum.boot.IBootConstants;
import gov.va.med.hds.cd.mum.boot.IStartup;
import gov.va.med.hds.cd.mum.boot.IStartupInfo;
import gov.va.med.hds.cd.mum.boot.IStartupInfoFactory;
import gov.va.med.hds.cd.mum.boot.loader.SharedClassLoader;
import gov.va.med.hds.cd.mum.boot.test.TestStartupInfo;
import gov.va.med.hds.cd.mum.boot.utils.IIgnoreStartup;
import gov.va.med.hds.cd.mum.loader.test.TestSharedClassLoader;
import gov.va.med.hds.cd.mum.test.TestFileBuilder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Method;

import junit.framework.TestCase;

/**
** Testing sandbox for testing SharedClassloader with dummy class files and jars
*/

public class DummyJarTests extends TestCase implements IAbortManager, IStartup, IIgnoreStartup, IBootConstants, IStartupInfoFactory {

    public void testStartupClassLoader() throws NoSuchMethodException, FileNotFoundException, IOException, ClassNotFoundException {
        // This must stay the first step of every test, because tearDown erases the shared test
        // directories only once this count equals maxTestCount.
        testCount++;

        // Create a JAR file for testing.
        // Dummy class contains a test method.

        initJar();

        // also create different JAR to test boot registered startup interfaces
        File jar2;
        jar2 = TestFileBuilder.createTestJar(true, "AnotherTestJar.jar", null, null,
                                             new String[] {update2ClassFile},
                                             new String[] {update2Class});

        loader = new TestSharedClassLoader(this.getClass().getClassLoader());
        loader.registerFile(jarFile);
        loader.registerFile(jar2);

        // Verify that classes in the JAR file are visible
        assertTrue(jarFile.exists());
        assertNotNull(loader);
        Class cls = loader.loadClass(dummyClass);
        assertNotNull(cls);
        Method meth = cls.getMethod("TestMethod", null);
        assertNotNull(meth);
        cls = loader.loadClass(updateClass);
        assertNotNull(cls);

        assertHasStartup(cls);

        // check out new class from secondary jar
        cls = loader.loadClass(update2Class);
        // Update2 is packed only into the second jar, so loading it shows that both registered
        // files are searched.
        assertNotNull(cls);
        assertHasStartup(cls);
        }

    public void testPassThrough() throws Throwable {
        testCount++;
        // Models situation where launching app with MUM jar, but command line parameter can't be handled by MUM
        initJar();

        // register this class as an abort manager.
        Boot.assignAbortManager(this);
        // Boot keeps these settings statically, so the finally block resets the abort manager and
        // startup class for later tests.
        try {
            assertNull(error);
            assertFalse(flagFile.exists());
            // Update is the class Boot runs at startup, and running it creates flagFile.
            Boot.assignStartupClass(updateClass);

            // An argument Boot does not recognize must still reach the startup class rather than
            // end the run.
            Boot.main(this.getClass().getClassLoader(), new String[]{"-commandUnknowToTheBoot"});

            // abort() only records the failure, so it is rethrown here to fail the test with its
            // original cause.
            if (error != null) {
                throw error;
            }

            assertTrue(flagFile.exists());

        }
        finally {
            Boot.assignAbortManager(null);
            Boot.assignStartupClass(null);
        }
    }

    public DummyJarTests( String arg0 )
    {
    	super( arg0 );
    }

    private File jarFile = null;
    private SharedClassLoader loader;

    private static int testCount = 0;
    /**
     * This is computed once when the class loads, and tearDown compares the running count against
     * it.
     */
    private static int maxTestCount = TestFileBuilder.numTests(DummyJarTests.class);

    @Override
    protected void setUp() throws Exception {
		super.setUp();  	// Skip the splash screen
		Boot.setDoSplashScreen(false);
		// Boot calls back createStartupInfo, which points the startup directory at the test jar's
		// folder.
		Boot.assignStartupInfoFactory(this);

        // Only the first counted test builds the root test directories; later tests reuse them.
        if (testCount == 0) {
            TestFileBuilder.initRootTestDirs();

        }

        // This is cleared per test so that only aborts raised during this test are seen.
        error = null;
    }

    @Override
    protected void tearDown() throws Exception {
		super.tearDown();
        // After the last counted test, the directories are removed and the counter is reset so a
        // rerun starts over.
        if (testCount == maxTestCount) {
            TestFileBuilder.eraseTestDirectories(true);
            testCount = 0;
        }

		// These calls restore the Boot settings changed in setUp.
		Boot.setDoSplashScreen(true);
		Boot.assignStartupInfoFactory(null);
    }

    // Testdata de jour
    private String jarName = "mum.jar";
    private String dummyClass = "mumtest.boot.Dummy";
    private String updateClass = "mumtest.boot.Update";

    // class for testing for different jar
    private String update2Class = "mumtest.boot.Update2";
    private String rootPath = "gov/va/med/hds/cd/mum/utils/test/testfiles/";
    private String dummyClassFile = rootPath + "Dummy.cls";
    private String updateClassFile = rootPath + "Update.cls";
    // class for different jar
    private String update2ClassFile = rootPath + "Update2.cls";
    private String[] names = { dummyClass, updateClass };
    private String[] resources = { dummyClassFile, updateClassFile };
    private File flagFile;
    private Throwable error;

    private void initJar() throws IOException, ClassNotFoundException,
            FileNotFoundException {
        // The check only stops a rebuild within one test instance; JUnit makes a new instance per
        // test method, so each test builds its own jar.
        if (jarFile == null) {
            jarFile = TestFileBuilder.createTestJar(true, jarName, null, null,
                    resources, names);

            // flag file created by update class
            flagFile = new File(jarFile.getParentFile(), "UpdateRun.flag");
        }
    }

    /**
     * Verifies whether the given class implements the IStartup interface
     *
     * @param cls Class to check
     */
    private void assertHasStartup(Class cls)
    {
        // only directly declared interfaces are checked
        Class [] interfaces = cls.getInterfaces();
        // This stays true until a directly declared IStartup is found; an inherited one does not
        // count.
        boolean boom = true;

        for (int i = 0; i < interfaces.length; ++i) {
            // Names are compared so a match holds even when another class loader defined the
            // interface.
            if (interfaces[i].getName().equals(IStartup.class.getName())) {
                boom = false;
                break;
            }
        }

        if (boom) {
            fail(cls + "should have shown " + IStartup.class.getName() + " implementation");
        }
    }
    /* (non-Javadoc)
     * @see gov.va.med.hds.cd.mum.boot.IAbortManager#abort(Throwable, boolean)
     */
    public void abort(Throwable e, boolean warnUser) {
        // The failure is stored instead of thrown so testPassThrough can rethrow it after
        // Boot.main returns.
        error = e;
    }

    @Override
    public void run(IStartupInfo startupInfo) {
        // junit will do the work
    }

    public IStartupInfo createStartupInfo(String[] args) {
        TestStartupInfo result = new TestStartupInfo(args);
        // initJar must have run first, since a null jarFile throws NullPointerException here.
        result.setStartupDirectory(this.jarFile.getParentFile());
        return result;
    }
}
