package gov.va.med.hds.querytool;

import gov.va.med.hds.cd.runtime.test.TestRuntime;
import gov.va.med.hds.cd.security.ISecurity;
import gov.va.med.hds.cd.testsupport.TestSupport;

import java.awt.Dialog;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import junit.framework.TestCase;
import vistaserver.VistaServer;

/**
 * Runs the query tool plugins (gov.va.med.hds.querytool.ui and every plugin it requires, read from plugins/) as
 * the runtime joins them, against the stand-in VistA server, signed on as ROWAN ELLERY (DUZ 10958). The desktop
 * shell is the windowless TestDesktop of the dashboard tests; a required plugin with no descriptor is entered bare.
 */
public abstract class QueryToolFixture extends TestCase
{
	protected VistaServer server;
	protected TestRuntime runtime;
	protected ISecurity security;
	protected IQueryTool qt;
	/** ids of the query tool events seen, in order */
	protected final List events = new ArrayList();

	protected void setUp() throws Exception
	{
		super.setUp();
		server = TestSupport.startServer();
		beforeStart();
		runtime = new TestRuntime();
		runtime.readSettings(TestSupport.settings(server, ""));
		Map manifests = new LinkedHashMap();
		TestSupport.collect("gov.va.med.hds.querytool.ui", manifests, "gov.va.med.hds.dashboard.TestDesktop", false);
		runtime.readPluginDescriptors(TestSupport.registry(manifests));
		security = (ISecurity) runtime.getPluginInstance("gov.va.med.hds.cd.security");
		security.login();
		qt = (IQueryTool) runtime.getPluginInstance("gov.va.med.hds.querytool");
		qt.addQueryToolListener(new IQueryToolListener()
		{
			public void actionOccured(IQueryToolEvent e)
			{
				synchronized (events) {
					events.add(new Integer(e.getEventID()));
					events.notifyAll();
				}
			}
		});
		// the query lists arrive asynchronously, the stand-in's five predefined queries one by one
		long end = System.currentTimeMillis() + 15000;
		while (qt.getQueryCollection().getPredefinedQuerySize() < 5 && System.currentTimeMillis() < end) {
			Thread.sleep(100);
		}
	}

	/** lets a test change the server's data before the plugins start */
	protected void beforeStart() throws Exception
	{
	}

	protected void tearDown() throws Exception
	{
		try {
			security.logout();
		} finally {
			runtime.shutdown();
			server.stop();
			super.tearDown();
		}
	}

	/** selects Incomplete Orders and runs it as runCurrentQuery does */
	protected void runIncompleteOrders(String keep) throws Exception
	{
		perform("Select Query", item("Incomplete Orders"));
		runCurrentQuery(keep);
	}

	/**
	 * runs the current query on the Red Team and 4 East lists, pressing keep ("Select All" or
	 * "Select None") in the review of the sensitive patient, and waits for the results
	 */
	protected void runCurrentQuery(String keep) throws Exception
	{
		value(qt.getCurrentQuery(), "Patient.ListSource").setValues(Arrays.asList(new String[] { "t:1:", "w:2:" }));
		perform("View Report", null);
		awaitEvent(11);
		for (int n = 0; n < 100 && qt.getRunModel().getSensitiveDataModel().getSensitivePtList().getSize() == 0; n++) {
			Thread.sleep(100); // the list is read in its own thread
		}
		perform(keep, null);
		continueQuery();
		awaitEvent(12);
		for (int n = 0; n < 100 && thread("Run_Query") != null; n++) {
			Thread.sleep(100); // the run's thread ends once every listener has had event 12
		}
	}

	/**
	 * performs Continue Query holding the paused run thread's lock, so that the run goes on only after the
	 * action's event 10: a run that ends at once would else send event 12 first, and event 10 would then leave
	 * the tool in the execution state, without results
	 */
	protected void continueQuery()
	{
		synchronized (thread("Run_Query")) {
			perform("Continue Query", null);
		}
	}

	/** the live thread of that name, or null */
	protected static Thread thread(String name)
	{
		for (Iterator i = Thread.getAllStackTraces().keySet().iterator(); i.hasNext();) {
			Thread t = (Thread) i.next();
			if (name.equals(t.getName())) {
				return t;
			}
		}
		return null;
	}

	/** waits for a query tool event with the given id */
	protected void awaitEvent(int id) throws InterruptedException
	{
		long end = System.currentTimeMillis() + 20000;
		synchronized (events) {
			while (!events.contains(new Integer(id)) && System.currentTimeMillis() < end) {
				events.wait(200);
			}
			assertTrue("event " + id + " in " + events, events.contains(new Integer(id)));
		}
		// a run's progress dialog closes just after the event; what follows (another dialog, the
		// runtime's shutdown) waits for that
		for (int n = 0; n < 100 && TestSupport.showingWindow(Dialog.class, "Query Execution") != null; n++) {
			Thread.sleep(100);
		}
	}

	/** performs an action of the query tool's action map */
	protected void perform(String key, Object newValue)
	{
		QueryActionEvent e = new QueryActionEvent(this, 0);
		e.setNewValue(newValue);
		qt.getQueryAction(key).actionPerformed(e);
	}

	/** the soft list item of a predefined or user query by its display name */
	protected ISoftListItem item(String displayName)
	{
		ICombinedQueryCollection c = qt.getQueryCollection();
		for (int i = 0; i < c.getPredefinedQuerySize(); i++) {
			if (c.getPredefinedQueryItem(i).getDisplayName().equals(displayName)) {
				return c.getPredefinedQueryItem(i);
			}
		}
		for (int i = 0; i < c.getUserDefinedQuerySize(); i++) {
			if (c.getUserQueryItem(i).getDisplayName().equals(displayName)) {
				return c.getUserQueryItem(i);
			}
		}
		return null;
	}

	/**
	 * the value of a constraint of the query, once the query's definition (or tag) has arrived: the threads
	 * that read it fill the constraints, and an iteration fails while they change them
	 */
	protected static IValue value(IQuery query, String constraintName) throws InterruptedException
	{
		for (int n = 0; n < 100; n++) {
			try {
				for (Iterator i = query.getConstraints().iterator(); i.hasNext();) {
					IValue v = (IValue) i.next();
					if (constraintName.equals(v.getConstraintName())
							&& thread("Querytool data request") == null && thread("Querytool_Tag_Request") == null) {
						return v;
					}
				}
			} catch (RuntimeException e) {
				if (!(e.getCause() instanceof ConcurrentModificationException)) {
					throw e;
				}
			}
			Thread.sleep(100);
		}
		StringBuffer names = new StringBuffer();
		for (Iterator i = query.getConstraints().iterator(); i.hasNext();) {
			IValue v = (IValue) i.next();
			names.append(v.getID() + "/" + v.getConstraintName() + "/" + v.getClass().getName() + " ");
		}
		fail("no " + constraintName + " in " + names);
		return null;
	}
}
