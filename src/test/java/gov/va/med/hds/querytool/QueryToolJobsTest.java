package gov.va.med.hds.querytool;

import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IExtension;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IPluginRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.spectrum.linkpanel.HTMLSelectionModel;
import gov.va.med.hds.querytool.actions.Create;
import gov.va.med.hds.querytool.types.NoEditor;
import gov.va.med.hds.querytool.types.TypeFactory;
import gov.va.med.hds.querytool.ui.SaveResults;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;

/**
 * The query tool's jobs through the program as the runtime joins it, against the stand-in VistA server.
 */
public class QueryToolJobsTest extends QueryToolFixture
{
	/** The predefined and user queries are listed, and a query's criteria show as HTML. */
	public void testListQueriesWithCriteriaPreview() throws Exception
	{
		assertEquals(5, qt.getQueryCollection().getPredefinedQuerySize());
		assertEquals(1, qt.getQueryCollection().getUserDefinedQuerySize());
		assertEquals("Everything Report", qt.getQueryCollection().getUserQueryItem(0).getDisplayName());

		perform("Select Query", item("Incomplete Orders"));
		IQuery query = qt.getCurrentQuery();
		assertEquals("Incomplete Orders", query.getDisplayName());
		value(query, "Order.Status"); // the definition has arrived
		HTMLSelectionModel html = new HTMLSelectionModel();
		HTMLQueryTextFactory.updateText(html, query);
		for (int n = 0; n < 100 && html.getHTML().indexOf("Loading Parameter Data") >= 0; n++) {
			Thread.sleep(100); // the definition is read in its own thread
			HTMLQueryTextFactory.updateText(html, query);
		}
		assertTrue(html.getHTML(), html.getHTML().indexOf("where the order status is") >= 0);
		assertTrue(html.getHTML(), html.getHTML().indexOf("PARTIAL RESULTS") >= 0);
	}

	/**
	 * A report runs for the chosen patient lists, the sensitive patient found is reviewed and
	 * kept, the results show one row per order found, sort by a column, give a row's detail, and export (the
	 * user holds the export key) to a tab-delimited text file.
	 */
	public void testRunReviewViewSortDetailExport() throws Exception
	{
		perform("Select Query", item("Incomplete Orders"));
		IQuery query = qt.getCurrentQuery();
		assertFalse("no patient list yet", query.isValueSetComplete());
		value(query, "Patient.ListSource").setValues(Arrays.asList(new String[] { "t:1:", "w:2:" }));
		assertTrue(query.isValueSetComplete());

		perform("View Report", null);
		awaitEvent(9);
		awaitEvent(11);
		ISensitiveList sensitive = qt.getRunModel().getSensitiveDataModel().getSensitivePtList();
		for (int n = 0; n < 100 && sensitive.getSize() == 0; n++) {
			Thread.sleep(100); // the list is read in its own thread
		}
		assertEquals(1, sensitive.getSize());
		assertEquals("BRANDT,MILES", sensitive.getItem(0).getName());
		// the review shows the privacy level the server gives the patient
		assertEquals("BRANDT,MILES  (Sensitive / Log Required)", sensitive.getItem(0).toString());
		perform("Select All", null);
		assertTrue(sensitive.getItem(0).isChecked());
		continueQuery();
		awaitEvent(12);

		gov.va.med.hds.querytool.ui.IResultsTable results = qt.getResultsModel();
		assertEquals(2, results.getRowCount());
		assertEquals("Patient.Name", query.getDisplayFields().get(0).getID());
		assertEquals("BRANDT,MILES", results.getValueAt(0, 0));
		assertEquals("CORDELL,NINA", results.getValueAt(1, 0));

		perform("Sort Column", "0");
		perform("Sort Column", "0");
		assertEquals(-1, results.getSortDirection());
		assertEquals("CORDELL,NINA", results.getValueAt(0, 0));

		final String[] detail = new String[1];
		synchronized (detail) {
			results.getDetailRequest(0, new IDetailReceivable()
			{
				public void setDetail(String text)
				{
					synchronized (detail) {
						detail[0] = text;
						detail.notifyAll();
					}
				}
			});
			detail.wait(10000);
		}
		assertTrue(detail[0], detail[0].indexOf("PARTIAL RESULTS") >= 0);
		// the pane shows the detail as HTML: a bare '&' would swallow the line break after "PA&LAT"
		assertTrue(detail[0], detail[0].startsWith("CHEST 2 VIEWS PA&amp;LAT\n"));

		// the detail's patient line: the PTDFN reply made into demographics by the clinical data DAO
		final gov.va.med.hds.clinicaldata.IPatientDemographics[] patient =
			new gov.va.med.hds.clinicaldata.IPatientDemographics[1];
		synchronized (patient) {
			results.getPatientDetailRequest(0, new IPatDetailReceivable()
			{
				public void setPatient(gov.va.med.hds.clinicaldata.IPatientDemographics p)
				{
					synchronized (patient) {
						patient[0] = p;
						patient.notifyAll();
					}
				}
			});
			patient.wait(10000);
		}
		assertNotNull("no patient line", patient[0]);
		assertEquals("102", patient[0].getPatientId());
		assertEquals("CORDELL,NINA", patient[0].getPatientName());
		assertEquals("666-34-5678", patient[0].getSsn());
		assertEquals("05 Nov 1961", patient[0].getDob());

		assertTrue(qt.isActionAuthorized("Export..."));
		File file = File.createTempFile("querytool", ".txt");
		file.deleteOnExit();
		SaveResults.saveReport(results, file);
		BufferedReader in = new BufferedReader(new FileReader(file));
		String first = in.readLine();
		in.close();
		assertTrue(first, first.startsWith("CORDELL,NINA\t"));
	}

	/** A sensitive patient unchecked in the review is left out of the report's rows and count. */
	public void testSensitivePatientWithheld() throws Exception
	{
		runIncompleteOrders("Select None");
		assertEquals(1, qt.getRunModel().getRowCount());
		assertEquals(1, qt.getResultsModel().getRowCount());
		assertEquals("CORDELL,NINA", qt.getResultsModel().getValueAt(0, 0));
	}

	/**
	 * A custom query is made (patient list, order status criterion, an added column) and saved under a
	 * name; it is saved as a copy, the copy renamed and then deleted.
	 */
	public void testCreateSaveAsRenameDelete() throws Exception
	{
		perform("Create Custom Query...", null);
		IQuery query = qt.getCurrentQuery();
		value(query, "Patient.ListSource").setValues(Arrays.asList(new String[] { "w:1:" }));
		query.getConstraints().setTag("2000500");
		value(query, "Order.Search"); // one criterion box at a time, as on the wizard page
		query.getConstraints().setTag("2014500");
		value(query, "Order.Status").setValues(Arrays.asList(new String[] { "5" }));
		IAvailableColumnsList columns = qt.getAvailableColumnsModel();
		columns.setModel(query);
		IDisplayField text = null;
		for (int n = 0; n < 100 && text == null; n++) {
			for (int i = 0; i < columns.size(); i++) {
				if ("Order.Text".equals(columns.get(i).getID())) {
					text = columns.getMutable(i);
				}
			}
			Thread.sleep(100);
		}
		assertNotNull("order columns offered", text);
		query.getDisplayFields().add(text);

		perform("edit.complete.save", "My Pending Orders");
		ISoftListItem saved = awaitUserQuery("My Pending Orders", true);
		IQuery read = qt.getQueryCollection().getQuery(saved);
		assertEquals("5", value(read, "Order.Status").getValues().get(0).toString());
		assertTrue(read.getDisplayFields().indexOf(text) >= 0);

		perform("Select Query", saved);
		perform("saveAs.confirmed", "Pending Orders Copy");
		perform("Select Query", awaitUserQuery("Pending Orders Copy", true));
		assertTrue(qt.getQueryAction("Rename...").isEnabled());
		value(qt.getCurrentQuery(), "Order.Status"); // the rename page shows the loaded query
		perform("edit.complete.save", "Pending Orders Renamed");
		awaitUserQuery("Pending Orders Copy", false);
		perform("Select Query", awaitUserQuery("Pending Orders Renamed", true));
		perform("delete.confirmed", null);
		awaitUserQuery("Pending Orders Renamed", false);
		assertNotNull(item("My Pending Orders"));
	}

	/** Create Custom Query... is not offered to a user the query tool does not authorize for it. */
	public void testCreateNeedsAuthorization() throws Exception
	{
		final IQueryTool tool = qt;
		Create create = new Create((IQueryTool) proxy(IQueryTool.class, new InvocationHandler()
		{
			public Object invoke(Object proxy, Method m, Object[] args) throws Exception
			{
				return m.getName().equals("isActionAuthorized") ? Boolean.FALSE : m.invoke(tool, args);
			}
		}));
		create.validateState();
		assertFalse(create.isEnabled());
	}

	/** A value type configured as a factory gives values as its factory makes them. */
	public void testValueTypeMadeByItsFactory() throws Exception
	{
		final IRuntimeContext context = runtime;
		InvocationHandler h = new InvocationHandler()
		{
			public Object invoke(Object proxy, Method m, Object[] args) throws Exception
			{
				String name = m.getName();
				if (name.equals("getPluginRegistry")) {
					return proxy(IPluginRegistry.class, this);
				} else if (name.equals("getConfigurationElementsFor")) {
					return new IConfigurationElement[] { (IConfigurationElement) proxy(IConfigurationElement.class, this) };
				} else if (name.equals("getAttribute")) {
					return args[0].equals("id") ? "16" : CaptionedValueFactory.class.getName();
				} else if (name.equals("getDeclaringExtension")) {
					return proxy(IExtension.class, this);
				} else if (name.equals("getDeclaringPluginDescriptor")) {
					return proxy(IPluginDescriptor.class, this);
				} else if (name.equals("getPluginClassLoader")) {
					return CaptionedValueFactory.class.getClassLoader();
				}
				return m.invoke(context, args);
			}
		};
		TypeFactory types = new TypeFactory((IRuntimeContext) proxy(IRuntimeContext.class, h));
		assertEquals("Orders & Consults", types.getValue("16").getDefaultDisplayText());
	}

	/**
	 * A running report is stopped from its progress; the run ends after the patient being searched and,
	 * having found nothing yet, tells so.
	 */
	public void testRunStop() throws Exception
	{
		server.getData().selectOne("options/option/rpc[@name='ORRHCQ1 QRYSITR']").addAttribute("delay", "400");
		perform("Select Query", item("Incomplete Orders"));
		value(qt.getCurrentQuery(), "Patient.ListSource").setValues(Arrays.asList(new String[] { "t:1:", "w:2:" }));
		perform("View Report", null);
		awaitEvent(9);
		perform("Stop", null);
		awaitEvent(18);
		awaitEvent(1);
		assertEquals("The report had no results.", qt.getMessage());
		assertTrue(qt.getRunModel().getPatientCount() + qt.getRunModel().getScreenedCount() < 3);
	}

	/**
	 * A custom query whose save the server refuses is not reported saved: the user is not sent home, the
	 * query stays current with its edits, and the message says the save failed.
	 */
	public void testFailedSaveStaysInEditor() throws Exception
	{
		perform("Create Custom Query...", null);
		IQuery query = qt.getCurrentQuery();
		value(query, "Patient.ListSource").setValues(Arrays.asList(new String[] { "w:1:" }));
		server.getData().selectOne("options/option/rpc[@name='ORRHCR SAVDEF']").detach();
		perform("edit.complete.save", "My Pending Orders");
		synchronized (events) {
			assertFalse("sent home as if saved: " + events, events.contains(new Integer(4)));
			assertTrue("no message event: " + events, events.contains(new Integer(1)));
		}
		assertSame(query, qt.getCurrentQuery());
		assertEquals("My Pending Orders", query.getDisplayName());
		assertTrue(qt.getMessage(), qt.getMessage().indexOf("error saving the query") >= 0);
		assertNull(item("My Pending Orders"));
	}

	/**
	 * The user goes back to the report selection just as the run passes from its patients to the review
	 * of the sensitive ones: the run ends, no review is offered, and the tool is home again.
	 */
	public void testBackAsRunReachesReview() throws Exception
	{
		server.getData().selectOne("options/option/rpc[@name='ORRHCQ1 GETCNT']").addAttribute("delay", "1000");
		perform("Select Query", item("Incomplete Orders"));
		value(qt.getCurrentQuery(), "Patient.ListSource").setValues(Arrays.asList(new String[] { "t:1:", "w:2:" }));
		perform("View Report", null);
		Thread run = thread("Run_Query");
		for (int n = 0; n < 200 && !calls(run, "getSize"); n++) {
			Thread.sleep(10); // the main run has ended: the run asks for the count of sensitive patients
		}
		assertTrue("the run did not reach the sensitive count", calls(run, "getSize"));
		Thread back = new Thread("back")
		{
			public void run()
			{
				perform("Back to Report Selection", null);
			}
		};
		back.start();
		back.join(15000);
		if (back.isAlive()) {
			qt.getRunModel().resumeFromPause(); // let the waiting run go on, so the test ends
			back.join(15000);
			fail("going back hangs while the run waits for a review: " + events);
		}
		assertFalse(run.isAlive());
		synchronized (events) {
			assertFalse("review offered: " + events, events.contains(new Integer(11)));
			assertTrue(events.toString(), events.contains(new Integer(4)));
		}
	}

	/** whether the thread is in a call of a SensitiveDataDAO method of that name */
	private static boolean calls(Thread t, String method)
	{
		StackTraceElement[] stack = t.getStackTrace();
		for (int i = 0; i < stack.length; i++) {
			if (stack[i].getClassName().endsWith(".SensitiveDataDAO") && stack[i].getMethodName().equals(method)) {
				return true;
			}
		}
		return false;
	}

	/** waits until the user query list holds (or no longer holds) a query of that name */
	private ISoftListItem awaitUserQuery(String name, boolean present) throws InterruptedException
	{
		for (int n = 0; n < 100 && (item(name) != null) != present; n++) {
			Thread.sleep(100);
		}
		assertEquals(name, present, item(name) != null);
		return item(name);
	}

	private static Object proxy(Class type, InvocationHandler h)
	{
		return Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type }, h);
	}

	/** a value type whose factory sets its values up */
	public static class CaptionedValueFactory implements IValueFactory
	{
		public IValue getValue(IRuntimeContext runtime)
		{
			IValue value = new NoEditor();
			value.setDefaultDisplayText("Orders & Consults");
			return value;
		}
	}

}
