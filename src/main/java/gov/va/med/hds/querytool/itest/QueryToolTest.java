/*
 * Integration test that takes the query tool plugin from the runtime context and checks three
 * things: its starting state, how many queries its collection holds, and that a fixed set of
 * action names each resolve to an action. JUnit calls setUp before each test method, so every test
 * works on the instance fetched just then; the tests only read from the tool and do not call each
 * other.
 */
package gov.va.med.hds.querytool.itest;

import gov.va.med.hds.querytool.IQueryTool;

import junit.textui.TestRunner;

public class QueryToolTest extends MAbstractTestCase {
	/**
	 * Reassigned in every setUp call from the plugin lookup, and read by every test method.
	 */
	private IQueryTool queryTool;
	
	/**
	 * Constructor
	 */
	public QueryToolTest(String arg0) {super(arg0);}
	
	/**
	 * Main class - run directly from java.
	 */
	public static void main(String[] args) {
		// Lets the suite run from a plain java command line through the JUnit text runner, outside
		// any IDE.
		TestRunner.run(QueryToolTest.class);
	}
	
	/* (non-Javadoc)
	 * @see junit.framework.TestCase#setUp()
	 */
	protected void setUp() throws Exception {
		// The inherited runtime field is read just below, so the base class setup has to run
		// before the plugin lookup.
		super.setUp();
		
		// The plugin is found by its id string; the cast throws ClassCastException if that id
		// yields an object that is not an IQueryTool.
		queryTool = (IQueryTool)runtime.getPluginInstance(
				"gov.va.med.hds.querytool");
	}

	
	/**
	 * QueryTool test - default values.
	 */
	public void testDefault() {
		// Before any query is selected or run, the tool should hold no current query, no error and
		// no message.
		assertNull("QueryTool.getCurrentQuery failed: null expected.",
				queryTool.getCurrentQuery());
		assertNull("QueryTool.getError failed: null expected.",
				queryTool.getError());
		assertNull("QueryTool.getMessage failed: null expected.",
				queryTool.getMessage());
	}
	
	/**
	 * QueryTool test - getQueryCollection.
	 */
	public void testGetCollection() {
		assertNotNull("QueryTool.getQueryCollection failed: null not expected",
				queryTool.getQueryCollection());
		// getQueryCollection is called a second time here; the assertNotNull just above makes a
		// null collection fail with a clear message rather than a NullPointerException on getSize.
		// The expected size is 7.
		assertEquals("QueryTool.getQueryCollection size failed:",
				7, queryTool.getQueryCollection().getSize());
	}
	
	/**
	 * QueryTool test - getQueryAction.
	 */
	public void testAvailableActions() {
		// Names mix menu labels such as "Delete..." with dotted keys such as "delete.confirmed".
		// The first lookup that returns null stops the test, so names after it go unchecked in
		// that run.
		assertNotNull("QueryTool.getQueryAction failed: null returned.",
				queryTool.getQueryAction("Create Custom Query..."));
		assertNotNull("QueryTool.getQueryAction failed: null returned.",
				queryTool.getQueryAction("Delete..."));
		assertNotNull("QueryTool.getQueryAction failed: null returned.",
				queryTool.getQueryAction("delete.confirmed"));
		assertNotNull("QueryTool.getQueryAction failed: null returned.",
				queryTool.getQueryAction("Edit..."));
		assertNotNull("QueryTool.getQueryAction failed: null returned.",
				queryTool.getQueryAction("edit.cancel"));
		assertNotNull("QueryTool.getQueryAction failed: null returned.",
				queryTool.getQueryAction("edit.complete.nosave"));
		assertNotNull("QueryTool.getQueryAction failed: null returned.",
				queryTool.getQueryAction("edit.complete.save"));
		assertNotNull("QueryTool.getQueryAction failed: null returned.",
				queryTool.getQueryAction("Edit Parameter..."));
		assertNotNull("QueryTool.getQueryAction failed: null returned.",
				queryTool.getQueryAction("edit.parm.complete"));
		assertNotNull("QueryTool.getQueryAction failed: null returned.",
				queryTool.getQueryAction("Export..."));
		assertNotNull("QueryTool.getQueryAction failed: null returned.",
				queryTool.getQueryAction("Back to Report Selection"));
		assertNotNull("QueryTool.getQueryAction failed: null returned.",
				queryTool.getQueryAction("Print..."));
		assertNotNull("QueryTool.getQueryAction failed: null returned.",
				queryTool.getQueryAction("Rename..."));
		assertNotNull("QueryTool.getQueryAction failed: null returned.",
				queryTool.getQueryAction("View Report"));
		assertNotNull("QueryTool.getQueryAction failed: null returned.",
				queryTool.getQueryAction("run.complete"));
		assertNotNull("QueryTool.getQueryAction failed: null returned.",
				queryTool.getQueryAction("run.complete.error"));
		assertNotNull("QueryTool.getQueryAction failed: null returned.",
				queryTool.getQueryAction("run.complete.message"));
		assertNotNull("QueryTool.getQueryAction failed: null returned.",
				queryTool.getQueryAction("run.complete.nonsensitive"));
		assertNotNull("QueryTool.getQueryAction failed: null returned.",
				queryTool.getQueryAction("Continue Query"));
		assertNotNull("QueryTool.getQueryAction failed: null returned.",
				queryTool.getQueryAction("Save As..."));
		assertNotNull("QueryTool.getQueryAction failed: null returned.",
				queryTool.getQueryAction("saveAs.confirmed"));
		assertNotNull("QueryTool.getQueryAction failed: null returned.",
				queryTool.getQueryAction("Select Query"));
		assertNotNull("QueryTool.getQueryAction failed: null returned.",
				queryTool.getQueryAction("Select All"));
		assertNotNull("QueryTool.getQueryAction failed: null returned.",
				queryTool.getQueryAction("Select None"));
		assertNotNull("QueryTool.getQueryAction failed: null returned.",
				queryTool.getQueryAction("select.sensitive"));
		assertNotNull("QueryTool.getQueryAction failed: null returned.",
				queryTool.getQueryAction("Sort Column"));
		assertNotNull("QueryTool.getQueryAction failed: null returned.",
				queryTool.getQueryAction("Stop"));
		assertNotNull("QueryTool.getQueryAction failed: null returned.",
				queryTool.getQueryAction("UnSelect"));
	}
}
