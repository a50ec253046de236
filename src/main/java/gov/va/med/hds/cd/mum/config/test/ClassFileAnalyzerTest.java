/*
 * Tests ClassFileAnalyzer by giving it raw class-file bytes and checking the reported class name,
 * the dependency list, and whether the class counts as a startup or an application class. Inputs
 * are this test class, its superclass, and prepared .cls files read as class-path resources. This
 * class implements IStartup and IApplication together with their IIgnore interfaces, so its own
 * bytes are only detected while SetUseIgnoreInterfaces(false) is in effect. setUp gives each test
 * a fresh analyzer, which starts with an empty name and no dependencies.
 */
package gov.va.med.hds.cd.mum.config.test;

import gov.va.med.hds.cd.mum.IApplication;
import gov.va.med.hds.cd.mum.IPluginSource;
import gov.va.med.hds.cd.mum.boot.IBootConstants;
import gov.va.med.hds.cd.mum.boot.ISplashScreen;
import gov.va.med.hds.cd.mum.boot.IStartup;
import gov.va.med.hds.cd.mum.boot.IStartupInfo;
import gov.va.med.hds.cd.mum.boot.utils.IIgnoreStartup;
import gov.va.med.hds.cd.mum.boot.utils.ITreeData;
import gov.va.med.hds.cd.mum.config.ClassFileAnalyzer;
import gov.va.med.hds.cd.mum.config.InvalidFileStreamException;
import gov.va.med.hds.cd.mum.utils.IIgnoreApplication;
import gov.va.med.hds.util.io.StreamUtilities;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;

import junit.framework.TestCase;

public class ClassFileAnalyzerTest extends TestCase 
	implements IStartup, IIgnoreStartup, IApplication, IIgnoreApplication,
		IBootConstants {

	/**
	 * Recreated in setUp for each test. Within a test, each analyzeClass call replaces the
	 * previous name and dependencies, as the changing counts in testDependencies require.
	 */
	ClassFileAnalyzer analyzer;
	
	public void testClassName()
	throws InvalidFileStreamException {
		// Before any class is analyzed, the name is an empty string, not null.
		assertEquals("", analyzer.getClassName());

		doThisClass();
		assertEquals("gov.va.med.hds.cd.mum.config.test.ClassFileAnalyzerTest",analyzer.getClassName());
		
		doSuperslass();
		assertEquals("junit.framework.TestCase",analyzer.getClassName());
		
		doClass (this.testClass);
		// The name comes from the class bytes, not from the resource path: the file under
		// config/testdata reports mumtest.configdata.XTestClass.
		assertEquals("mumtest.configdata.XTestClass", analyzer.getClassName());

		doClass (this.startupClass);
		assertEquals("mumtest.configdata.XStartupClass", analyzer.getClassName());
		
		doClass (this.startupInterface);
		assertEquals("mumtest.configdata.XIStartupDescendant", analyzer.getClassName());
		
		doClass (this.applicationInterface);
		assertEquals("mumtest.configdata.XIApplicationDescendant", analyzer.getClassName());
		
		doClass (this.abstractStartup);
		assertEquals("mumtest.configdata.XAbstractStartup", analyzer.getClassName());
		
		doClass (this.abstractApplication);
		assertEquals("mumtest.configdata.XAbstractApplication", analyzer.getClassName());
	}
	
	public void testDependencies()
	throws InvalidFileStreamException {
		// The dependency count includes the analyzed class itself. For example, XStartupClass
		// lists only its own name.
		assertDependencyCount(0);
		
		doSuperslass();
		// For junit.framework.TestCase the four entries are Assert, Test, TestResult and TestCase
		// itself.
		assertDependencyCount(4);
		assertDependency("junit.framework.Assert");
		assertDependency("junit.framework.Test");
		assertDependency("junit.framework.TestCase");
		assertDependency("junit.framework.TestResult");
		
		doClass (this.testClass);
		assertDependencyCount(2);
		assertDependency("gov.va.med.hds.cd.mum.IApplication");
		assertDependency("mumtest.configdata.XTestClass");
		
		doClass (this.startupClass);
		assertDependencyCount(1);
		assertDependency("mumtest.configdata.XStartupClass");
		
		doClass (this.startupInterface);
		assertDependencyCount(1);
		assertDependency("mumtest.configdata.XIStartupDescendant");
		
		doClass (this.applicationInterface);
		assertDependencyCount(2);
		assertDependency("mumtest.configdata.XIApplicationDescendant");
		assertDependency("gov.va.med.hds.cd.mum.IApplication");
		
		doClass (this.abstractStartup);
		assertDependencyCount(1);
		assertDependency("mumtest.configdata.XAbstractStartup");
		
		doClass (this.abstractApplication);
		assertDependencyCount(2);
		assertDependency("mumtest.configdata.XAbstractApplication");
		assertDependency("gov.va.med.hds.cd.mum.IApplication");
	}
	
	public void testIsStartup()
	throws InvalidFileStreamException {
		assertFalse(analyzer.isStartup());

		// check ignore on startup interface
		doThisClass();
		
		// The switch is set through a static method, so it is turned off only inside try and
		// restored in finally. If it stayed off, the assertions that follow, and later tests,
		// would see ignore interfaces having no effect.
		ClassFileAnalyzer.SetUseIgnoreInterfaces(false);
		try {
			assertTrue(analyzer.isStartup());
		}
		finally {
			ClassFileAnalyzer.SetUseIgnoreInterfaces(true);
		}
		
		assertFalse(analyzer.isStartup());
		
		doSuperslass();
		assertFalse(analyzer.isStartup());
		
		doClass (this.testClass);
		assertFalse(analyzer.isStartup());
		
		doClass (this.startupClass);
		// Of the prepared files, only the concrete XStartupClass counts as a startup class; the
		// interface and abstract variants do not.
		assertTrue(analyzer.isStartup());
		
		doClass (this.startupInterface);
		assertFalse(analyzer.isStartup());
		
		doClass (this.applicationInterface);
		assertFalse(analyzer.isStartup());
		
		doClass (this.abstractStartup);
		assertFalse(analyzer.isStartup());
		
		doClass (this.abstractApplication);
		assertFalse(analyzer.isStartup());
	}
	
	public void testIsApplication()
	throws InvalidFileStreamException {
		assertFalse(analyzer.isApplication());

		// check ignore on application interface
		doThisClass();
		
		ClassFileAnalyzer.SetUseIgnoreInterfaces(false);
		try {
			assertTrue(analyzer.isApplication());
		}
		finally {
			ClassFileAnalyzer.SetUseIgnoreInterfaces(true);
		}
		
		assertFalse(analyzer.isApplication());
		
		doSuperslass();
		assertFalse(analyzer.isApplication());
		
		doClass (this.testClass);
		// XTestClass depends on IApplication and is the only prepared file reported as an
		// application.
		assertTrue(analyzer.isApplication());
		
		doClass (this.startupClass);
		assertFalse(analyzer.isApplication());
		
		doClass (this.startupInterface);
		assertFalse(analyzer.isApplication());
		
		doClass (this.applicationInterface);
		assertFalse(analyzer.isApplication());
		
		doClass (this.abstractStartup);
		assertFalse(analyzer.isApplication());
		
		doClass (this.abstractApplication);
		assertFalse(analyzer.isApplication());
	}
	
	public ClassFileAnalyzerTest(String arg0) {
		super(arg0);
	}

	protected void setUp() throws Exception {
		super.setUp();
		
		// make new one per test
		analyzer = new ClassFileAnalyzer();
	}

	protected void tearDown() throws Exception {
		super.tearDown();
	}

	private void doClass(String cls)
	throws InvalidFileStreamException {
		doClass(cls,false);
	}
	
	/**
	 * Finds the resource through the class loader, reads all of its bytes into memory and gives
	 * the analyzer a ByteArrayInputStream. With bump set, the first byte is skipped so the stream
	 * no longer starts at the class-file header. An IOException fails the test;
	 * InvalidFileStreamException from the analyzer is passed up to the caller.
	 */
	private void doClass(String res, boolean bump)
	throws InvalidFileStreamException {
		// get url of class file
		URL url = getClass().getClassLoader().getResource(res);
		// fail throws, so a missing resource ends the test here, before openStream is reached.
		if (url == null) fail ("should have found class resource " + res);
		
		// create a stream
		try {
			final ByteArrayInputStream stream = new ByteArrayInputStream(
				StreamUtilities.convertStreamToByteArray(url.openStream()));
		
			if (bump) stream.skip(1);
			
			// process the stream
			analyzer.analyzeClass(stream);
		}
		catch (IOException e) { fail ("error reading stream"); }
	}
	
	private void doClass(Class cls)
	throws InvalidFileStreamException {
		doClass (cls, false);
	}
	
	/**
	 * Turns a class name into a resource path: junit.framework.TestCase becomes
	 * junit/framework/TestCase.class.
	 */
	private void doClass(Class cls, boolean bump)
	throws InvalidFileStreamException {
		// construct name in resource format
		String res = cls.getName();
		res = res.replace('.','/') + ".class";
		
		doClass(res, bump);
	}
	
	/**
	 * Class-path resource paths of the prepared class files. testClassName shows the names the
	 * analyzer reports for them.
	 */
	private String testClass = "gov/va/med/hds/cd/mum/config/testdata/XTestClass.cls";
	private String startupClass = "gov/va/med/hds/cd/mum/config/testdata/XStartupClass.cls";
	private String startupInterface = "gov/va/med/hds/cd/mum/config/testdata/XIStartupDescendant.cls";
	private String applicationInterface = "gov/va/med/hds/cd/mum/config/testdata/XIApplicationDescendant.cls";
	private String abstractStartup = "gov/va/med/hds/cd/mum/config/testdata/XAbstractStartup.cls";
	private String abstractApplication = "gov/va/med/hds/cd/mum/config/testdata/XAbstractApplication.cls";
	
	private void doThisClass()
			throws InvalidFileStreamException {
				doClass (getClass());
			}
			
	private void doSuperslass()
			throws InvalidFileStreamException {
				doClass (getClass().getSuperclass());
			}
			
	/**
	 * One failure-message buffer, reused and emptied by ensureBuffer before each message is built.
	 */
	private StringBuffer buf;
	
	/**
	 * Copies the dependencies into a list and sorts it, so a failure message shows them in
	 * alphabetical order, one per CRLF-ended line.
	 */
	private void outputDependencies(StringBuffer buf) {
		// get dependencies after sorting
		ArrayList list = new ArrayList();
		for (int ix=0; ix < analyzer.getDependencies().size(); ++ix)
			list.add(analyzer.getDependencies().get(ix));
		Collections.sort(list);
		
		// add to buffer
		for (int ix=0; ix < list.size(); ++ix) {
			buf.append((String)list.get(ix));
			buf.append("\r\n");
		}
	}
	
	/**
	 * ensure that the given dependency is in the list
	 * @param pkg
	 */
	private void assertDependency (String pkg) {
		if (!analyzer.getDependencies().contains(pkg)) {
			ensureBuffer();
			buf.append("Should have had dependency ");
			buf.append(pkg);
			buf.append("\r\n");
			outputDependencies(buf);
			
			fail (buf.toString());
		}
	}
	
	/**
	 * On a count mismatch, fails with the expected count, the actual count and the sorted
	 * dependency list.
	 */
	private void assertDependencyCount(int count) {
		if (analyzer.getDependencies().size() != count) {
			ensureBuffer();
			buf.append("Expected ");
			buf.append(Integer.toString(count));
			buf.append(" dependencies, found ");
			buf.append(Integer.toString(analyzer.getDependencies().size()));
			buf.append("\r\n");
			outputDependencies(buf);
			
			fail (buf.toString());
		}
	}

	/**
	 * Empty body. The class implements these interfaces only so that its own class file can act as
	 * a startup and application candidate.
	 */
	public void run(String[] args, ITreeData xml, IPluginSource[] plugins, ISplashScreen splash) {

	}
	
	/**
	 * Creates the buffer on first use; after that it resets the length to zero so an earlier
	 * message does not leak into the next one.
	 */
	private void ensureBuffer() {
		if (buf == null) buf = new StringBuffer();
		else buf.setLength(0);
	}
	
	public void run(IStartupInfo info) {
	}
}
