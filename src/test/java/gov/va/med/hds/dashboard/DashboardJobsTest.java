package gov.va.med.hds.dashboard;

import gov.va.med.hds.cd.config.IConfiguration;
import gov.va.med.hds.cd.config.IConfigurator;
import gov.va.med.hds.dashboard.dao.IDashboardItemDAO;
import gov.va.med.hds.dashboard.dao.IPatientListDAO;
import gov.va.med.hds.dashboard.items.IDashboardItem;
import gov.va.med.hds.dashboard.items.IDashboardItemTypes;
import gov.va.med.hds.dashboard.items.IDashboardPatient;
import gov.va.med.hds.signature.ISignableItem;
import gov.va.med.hds.signature.dao.ISignatureDAO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import vistaserver.RpcCall;
import vistaserver.RpcFault;
import vistaserver.RpcHandler;


/**
 * The dashboard jobs through the plugins as their descriptors join them, against the stand-in VistA server:
 * the patient grid of each dashboard (patients of the signed-on user, one indicator per item type with its
 * count), the detail of a cell, acknowledging, and the restricted-record check.
 */
public class DashboardJobsTest extends AppsFixture
{
	/**
	 * The clinician dashboard lists the signed-on clinician's patients with their item counts; a cell's detail
	 * URL names the patient's items, which the item DAO reads from the server; a critical result and an
	 * acknowledged event keep their patient (and the page its task and chart links) once read.
	 */
	public void testClinicianDashboardListsPatientsAndShowsDetail() throws Exception
	{
		login("10958");
		server.getData().selectOne("dashitems/event[@id='EV:2001']").addAttribute("ack", "10958");
		DashboardPatientTableModel grid = load("gov.va.med.hds.dashboard.clinician", Collections.EMPTY_LIST);

		assertEquals(2, grid.getRowCount());
		assertEquals("Patient", grid.getColumnName(0));
		assertEquals("Results", grid.getColumnName(2));
		IDashboardPatient clara = (IDashboardPatient) grid.getValueAt(0, 0);
		assertEquals("ASHWORTH,CLARA", clara.getPatientName());
		DashboardIconView results = (DashboardIconView) grid.getValueAt(0, 2);
		assertEquals(2, results.getItemCount());
		assertTrue(results.isCritical());
		// one event, plus its alternate: the clinician's notification
		assertEquals(2, ((DashboardIconView) grid.getValueAt(0, 1)).getItemCount());
		assertEquals(1, ((DashboardIconView) grid.getValueAt(0, 3)).getItemCount());

		String url = (String) clara.visualizeDetail(2, 1);
		assertTrue(url, url.startsWith("cdtp:///gov/va/med/hds/dashboard/ResultDetail?patientID=100&"));
		assertTrue(url, url.indexOf("&id%5B%5D=LR%3A1001") > 0 && url.indexOf("&id%5B%5D=LR%3A1002") > 0);
		String page = read(url);
		assertTrue(page, page.indexOf("POTASSIUM") > 0 && page.indexOf("6.2") > 0 && page.indexOf("WBC") > 0);
		assertTrue(page, page.indexOf("Link Task") > 0);
		IDashboardItem potassium = (IDashboardItem) dao("dashboard.result").getItem("LR:1001");
		assertEquals("POTASSIUM", potassium.getShortTitle());
		assertSame(clara, potassium.getPatient());
		page = read((String) clara.visualizeDetail(1, 1));
		assertTrue(page, page.indexOf("Admitted") > 0 && page.indexOf("Link Task") > 0);
		assertSame(clara, ((IDashboardItem) dao("dashboard.events").getItem("EV:2001")).getPatient());
		assertTrue(potassium.isCritical());
		assertEquals(1, ((List) potassium.getData()).size());
		// the signer key of the signable column comes from the clinician's keys
		String sign = (String) clara.visualizeDetail(3, 1);
		assertTrue(sign, sign.indexOf("signer=true") > 0);
	}

	/**
	 * The nurse dashboard lists the nurse's patients with appointments, transcribed and unverified orders and
	 * vitals (not the clinician's events), inside the nurse's dates; the vitals of a patient are read with their
	 * measurements and time (the data's, yesterday), an unverified and a transcribed order with their text. A
	 * list of a ward shows that ward's patients.
	 */
	public void testNurseDashboardListsPatientsAndShowsVitals() throws Exception
	{
		// a patient has an event
		server.getData().selectOne("dashitems/event").addAttribute("dfn", "102");
		login("10959");
		DashboardPatientTableModel grid = load("gov.va.med.hds.dashboard.nurse", Collections.EMPTY_LIST);

		assertEquals(3, grid.getRowCount());
		IDashboardPatient nina = (IDashboardPatient) grid.getValueAt(0, 0);
		assertEquals("CORDELL,NINA", nina.getPatientName());
		for (int column = 1; column <= 5; column++) {
			assertEquals(grid.getColumnName(column), 1, ((DashboardIconView) grid.getValueAt(0, column)).getItemCount());
		}
		String url = (String) nina.visualizeDetail(5, 1);
		assertTrue(url, url.startsWith("cdtp:///gov/va/med/hds/dashboard/VitalsDetail?patientID=102&"));
		String page = read(url);
		assertTrue(page, page.indexOf("150/95") > 0);
		IDashboardItem vitals = (IDashboardItem) dao("dashboard.vitals").getItem("VT:7001");
		assertEquals(4, ((java.util.Vector) vitals.getData()).size());
		assertTrue(vitals.isCritical());
		java.util.Calendar taken = java.util.Calendar.getInstance();
		taken.add(java.util.Calendar.DATE, -1);
		assertEquals(new java.text.SimpleDateFormat("yyyyMMdd").format(taken.getTime()) + "0800",
			new java.text.SimpleDateFormat("yyyyMMddHHmm").format(vitals.getDate()));
		page = read((String) nina.visualizeDetail(4, 1));
		assertTrue(page, page.indexOf("ACETAMINOPHEN 650MG TAB") > 0);
		page = read((String) nina.visualizeDetail(3, 1));
		assertTrue(page, page.indexOf("VITAL SIGNS Q4H") > 0);

		IConfiguration dates = ((IConfigurator) runtime.getPluginInstance("gov.va.med.hds.cd.config"))
			.getConfiguration("gov.va.med.hds.dashboard.nurse", 10000);
		dates.getParameter("Vitals Min Date").setValue("T+1");
		dates.getParameter("Vitals Min Date").persist();
		new ItemDAOUpdater().updateDirtyItems(((IDashboardItemTypes) runtime.getPluginInstance(
			"gov.va.med.hds.dashboard.items")).getDashboardDefinition("dashboard.nurse").iterator(), true);
		grid = load("gov.va.med.hds.dashboard.nurse", Collections.EMPTY_LIST);
		assertEquals(0, ((DashboardIconView) grid.getValueAt(0, 5)).getItemCount());
		assertEquals(1, ((DashboardIconView) grid.getValueAt(0, 4)).getItemCount());

		grid = load("gov.va.med.hds.dashboard.nurse", java.util.Arrays.asList(new String[] {"w:1:"}));
		assertEquals(2, grid.getRowCount());
		assertEquals("ASHWORTH,CLARA", ((IDashboardPatient) grid.getValueAt(0, 0)).getPatientName());
	}

	/**
	 * Acknowledging results marks them on the server for the user; the next patient list shows the patient's
	 * results acknowledged.
	 */
	public void testAcknowledgeResults() throws Exception
	{
		login("10958");
		IDashboardItemDAO results = dao("dashboard.result");
		List items = results.getItems(java.util.Arrays.asList(new String[] {"LR:1001", "LR:1002"}));
		assertEquals(2, items.size());
		for (int i = 0; i < items.size(); i++) {
			IDashboardItem item = (IDashboardItem) items.get(i);
			assertFalse(item.isComplete());
			item.setComplete(true);
			assertTrue(item.isDirty());
		}
		results.updateItems(false);
		assertFalse(((IDashboardItem) items.get(0)).isDirty());
		assertEquals("10958", server.getData().value("dashitems/result[@id='LR:1002']/@ack"));

		DashboardPatientTableModel grid = load("gov.va.med.hds.dashboard.clinician", Collections.EMPTY_LIST);
		assertEquals("ASHWORTH,CLARA", ((IDashboardPatient) grid.getValueAt(0, 0)).getPatientName());
		assertTrue(((DashboardIconView) grid.getValueAt(0, 2)).isAcknowledged());
		assertFalse(((DashboardIconView) grid.getValueAt(0, 1)).isAcknowledged());
	}

	/**
	 * A restricted patient asks before the detail is shown; answering Yes shows it and logs the access.
	 */
	public void testSensitivePatientAsksAndLogsAccess() throws Exception
	{
		login("10958");
		DashboardPatientTableModel grid = load("gov.va.med.hds.dashboard.clinician", Collections.EMPTY_LIST);
		IDashboardPatient miles = (IDashboardPatient) grid.getValueAt(1, 0);
		assertEquals("BRANDT,MILES", miles.getPatientName());

		Thread answer = answerDialog("Restricted Record", "Yes");
		String url = (String) miles.visualizeDetail(2, 1);
		answer.join(10000);
		assertNotNull(url);
		assertTrue(miles.sensitiveIsAllowed());
		assertNotNull(server.getData().selectOne("dashboard/access/entry[@dfn='101' and @user='10958']"));
	}

	/**
	 * A restricted patient whose question is answered No shows nothing and logs nothing.
	 */
	public void testSensitivePatientRefused() throws Exception
	{
		login("10958");
		DashboardPatientTableModel grid = load("gov.va.med.hds.dashboard.clinician", Collections.EMPTY_LIST);
		IDashboardPatient miles = (IDashboardPatient) grid.getValueAt(1, 0);

		Thread answer = answerDialog("Restricted Record", "No");
		assertNull(miles.visualizeDetail(2, 1));
		answer.join(10000);
		assertNull(server.getData().selectOne("dashboard/access/entry"));
	}

	/**
	 * A patient's record flags are read with their details; a flag whose detail the server fails to give is still
	 * listed, without another flag's detail.
	 */
	public void testRecordFlagWhoseDetailFails() throws Exception
	{
		login("10958");
		server.getData().section("dashboard").addElement("prf").addAttribute("dfn", "101").addAttribute("id", "2")
			.addAttribute("name", "HIGH RISK").setText("Flag: HIGH RISK");
		final RpcHandler handler = server.getRegistry().get("XHDD PRF GET");
		server.getRegistry().register("XHDD PRF GET", new RpcHandler()
		{
			public Object call(RpcCall c) throws RpcFault
			{
				if ("2".equals(c.getString(1))) {
					throw new RpcFault("no such flag");
				}
				return handler.call(c);
			}
		});
		IPatientListDAO patients = (IPatientListDAO) ((IDashboardItemTypes) runtime.getPluginInstance(
			"gov.va.med.hds.dashboard.items")).getItemType("dashboard.clinician.patient").getItemDAOInstance();
		java.util.Map flags = patients.getPatientPRF("101");
		assertEquals(2, flags.size());
		assertTrue((String) flags.get("BEHAVIORAL"), ((String) flags.get("BEHAVIORAL")).indexOf("approach in pairs") > 0);
		assertEquals("", flags.get("HIGH RISK"));
	}

	/**
	 * The patient grid lays its rows out in two bands: a row inserted or deleted, which moves the later patients
	 * to other cells, or a change of several rows, tells the table the whole grid changed, also when the last
	 * patients go; a changed cell is told at the cell it shows in.
	 */
	public void testWrappedGridPassesOnChanges()
	{
		javax.swing.table.DefaultTableModel rows = new javax.swing.table.DefaultTableModel(
			new Object[][] {{"A"}, {"B"}, {"C"}, {"D"}, {"E"}}, new Object[] {"Patient"});
		DashboardTableModelWrapper grid = new DashboardTableModelWrapper(rows, 2);
		final List told = new ArrayList();
		grid.addTableModelListener(new javax.swing.event.TableModelListener()
		{
			public void tableChanged(javax.swing.event.TableModelEvent e)
			{
				told.add(e);
			}
		});
		rows.insertRow(0, new Object[] {"Z"});
		rows.setValueAt("Y", 4, 0);
		rows.fireTableRowsUpdated(0, 5);
		rows.setRowCount(0);
		assertEquals(0, grid.getRowCount());
		int[][] expected = {{0, Integer.MAX_VALUE, -1}, {1, 1, 1}, {0, Integer.MAX_VALUE, -1}, {0, Integer.MAX_VALUE, -1}};
		assertEquals(expected.length, told.size());
		for (int i = 0; i < expected.length; i++) {
			javax.swing.event.TableModelEvent e = (javax.swing.event.TableModelEvent) told.get(i);
			assertEquals(javax.swing.event.TableModelEvent.UPDATE, e.getType());
			assertEquals("event " + i, expected[i][0], e.getFirstRow());
			assertEquals("event " + i, expected[i][1], e.getLastRow());
			assertEquals("event " + i, expected[i][2], e.getColumn());
		}
	}

	/**
	 * Signing sends the server only the orders not yet signed: an order signed once and checked again (on a sign
	 * list still shown) goes unsent with the next order, as a server that refuses it as signed would fail the
	 * whole signing.
	 */
	public void testSignSendsOnlyUnsignedOrders() throws Exception
	{
		login("10958");
		List sent = recordIds("XHDD SIGN", 3);
		IDashboardItemDAO dao = dao("dashboard.signable");
		dao.getItems(Arrays.asList(new String[] {"ORD:4001;1", "ORD:4002;1"}));
		ISignableItem xray = (ISignableItem) dao.getItem("ORD:4001;1");
		ISignableItem metoprolol = (ISignableItem) dao.getItem("ORD:4002;1");
		xray.setReadyToSign(true);
		((ISignatureDAO) dao).sign("sign123");
		assertTrue(xray.isSigned());

		xray.setReadyToSign(true);
		metoprolol.setReadyToSign(true);
		((ISignatureDAO) dao).sign("sign123");
		assertTrue(metoprolol.isSigned());
		assertEquals(Arrays.asList(new String[] {"ORD:4002;1"}), sent.get(1));
	}

	/**
	 * Verifying sends the server only the orders not yet verified: an order verified once and checked again (on a
	 * detail page still shown) goes unsent with the next order.
	 */
	public void testVerifySendsOnlyUnverifiedOrders() throws Exception
	{
		login("10959");
		List sent = recordIds("XHDD ORDERS VERIFY", 1);
		IDashboardItemDAO dao = dao("dashboard.unverified");
		dao.getItems(Arrays.asList(new String[] {"ORD:6001;1", "ORD:6002;1"}));
		IDashboardItem acetaminophen = (IDashboardItem) dao.getItem("ORD:6001;1");
		IDashboardItem heparin = (IDashboardItem) dao.getItem("ORD:6002;1");
		acetaminophen.setComplete(true);
		((ISignatureDAO) dao).sign(null);
		assertTrue(((ISignableItem) acetaminophen).isSigned());

		acetaminophen.setComplete(true);
		heparin.setComplete(true);
		((ISignatureDAO) dao).sign(null);
		assertTrue(((ISignableItem) heparin).isSigned());
		assertEquals(Arrays.asList(new String[] {"ORD:6002;1"}), sent.get(1));
	}

	/** the lists of item ids (the RPC's parameter at the given index) that the server is sent by each call */
	private List recordIds(String rpc, final int param)
	{
		final List sent = new ArrayList();
		final RpcHandler handler = server.getRegistry().get(rpc);
		server.getRegistry().register(rpc, new RpcHandler()
		{
			public Object call(RpcCall c) throws RpcFault
			{
				sent.add(new ArrayList(c.getList(param)));
				return handler.call(c);
			}
		});
		return sent;
	}

	/** the shared DAO of an item type */
	protected IDashboardItemDAO dao(String itemType) throws Exception
	{
		IDashboardItemTypes types = (IDashboardItemTypes) runtime.getPluginInstance("gov.va.med.hds.dashboard.items");
		return (IDashboardItemDAO) types.getItemType(itemType).getItemDAOInstance();
	}
}
