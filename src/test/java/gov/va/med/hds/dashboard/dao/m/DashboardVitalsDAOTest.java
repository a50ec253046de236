package gov.va.med.hds.dashboard.dao.m;

import gov.va.med.hds.dashboard.itemtype.DashboardVitalsItem;

import java.util.ArrayList;

import junit.framework.TestCase;

/**
 * Vitals are never sent back to M: saving the dashboard's changed items sends nothing for them (the base class
 * would call an update RPC the vitals DAO does not have), and a refresh only empties their cache.
 */
public class DashboardVitalsDAOTest extends TestCase
{
	public void testUpdateSendsNothingAndFlushEmptiesCache()
	{
		DashboardVitalsDAO dao = new DashboardVitalsDAO();
		DashboardVitalsItem vitals = new DashboardVitalsItem();
		vitals.setID("VT:1");
		dao.putItem(vitals);
		vitals.setViewed(true);
		vitals.setDirty(true);

		// no M connection, no desktop: an update that called the server would fail here
		dao.updateItems(false);
		dao.updateItems(new ArrayList(dao.getItems(true)), false);
		assertEquals(1, dao.size());

		dao.updateItems(true);
		assertEquals(0, dao.size());
	}
}
