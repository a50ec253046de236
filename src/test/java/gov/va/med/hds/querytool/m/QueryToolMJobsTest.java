package gov.va.med.hds.querytool.m;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.spectrum.linkpanel.HTMLSelectionModel;
import gov.va.med.hds.querytool.HTMLQueryTextFactory;
import gov.va.med.hds.querytool.IQuery;
import gov.va.med.hds.querytool.QueryID;
import gov.va.med.hds.querytool.QueryToolFixture;
import gov.va.med.hds.querytool.dao.ICompleteQueryDataDAO;
import gov.va.med.hds.querytool.test.MockMQueryDAO;

import java.util.Map;

import org.dom4j.Element;

/**
 * The query tool's jobs that rest on its M data access objects, through the program as the runtime joins it,
 * against the stand-in VistA server.
 */
public class QueryToolMJobsTest extends QueryToolFixture
{
	/** A report's patient with three record flags has all three shown, each under its own name. */
	public void testPatientRecordFlagsAllShown() throws Exception
	{
		Element flags = server.getData().selectOne("querytool/flags");
		flags.addElement("flag").addAttribute("dfn", "101").addAttribute("id", "2").addAttribute("name", "HIGH RISK")
			.setText("High risk flag: review the safety plan.");
		flags.addElement("flag").addAttribute("dfn", "101").addAttribute("id", "3").addAttribute("name", "RESEARCH")
			.setText("Research flag: enrolled in a study.");
		IDaoRegistry registry = (IDaoRegistry) runtime.getPluginInstance("gov.va.med.hds.cd.daoregistry");
		ICompleteQueryDataDAO dao = (ICompleteQueryDataDAO) registry.getDAO(ICompleteQueryDataDAO.class.getName());

		Map prf = dao.getPatientPRF("101");
		assertEquals(prf.keySet().toString(), 3, prf.size());
		assertEquals("Behavioral flag: see a staff member before the visit.", prf.get("BEHAVIORAL"));
		assertEquals("High risk flag: review the safety plan.", prf.get("HIGH RISK"));
		assertEquals("Research flag: enrolled in a study.", prf.get("RESEARCH"));
	}

	/**
	 * A criterion whose definition ends in a caption alone (Orderable Item Combination: "... are found")
	 * shows that caption in the query's criteria.
	 */
	public void testCriterionEndingInCaptionShowsIt() throws Exception
	{
		perform("Create Custom Query...", null);
		IQuery query = qt.getCurrentQuery();
		query.getConstraints().setTag("2000500");
		value(query, "Order.Search");
		query.getConstraints().setTag("2013000");
		value(query, "Order.ItemCombo2"); // the criterion's definition has arrived

		HTMLSelectionModel html = new HTMLSelectionModel();
		HTMLQueryTextFactory.updateText(html, query);
		assertTrue(html.getHTML(), html.getHTML().indexOf("and also for") >= 0);
		assertTrue(html.getHTML(), html.getHTML().indexOf("are found") >= 0);
	}

	/** The mock query DAO of the first-commit tests hydrates a query it holds from its canned report definition. */
	public void testMockQueryDAOHydrates() throws Exception
	{
		MockMQueryDAO dao = new MockMQueryDAO();
		dao.setInitializationData(runtime, null, null, null);
		IQuery query = dao.getAsync(new QueryID("78"), "Abnormal Results");
		dao.clearQuery(query); // the name is then read as hydrate set it

		assertTrue(dao.hydrate(query, runtime));
		assertEquals("RPT ABNORMAL RESULTS", query.getName());
	}
}
