/*
 * Checks that the site DAO, looked up from the shared registry by its interface name, returns the
 * fixed division and integration names expected from the test site.
 */
package gov.va.med.hds.util.m.test;

import gov.va.med.hds.util.dao.ISiteDAO;

/**
 * Integration test for the site DAO.
 *
 */
public class SiteDAOTest extends AbstractTestCase
{
	private static final String EXPECTED_DIVISION_NAME_RESULT = "REGION 5";
	private static final String EXPECTED_INTEGRATION_NAME_RESULT = "Sample Test Integration Site";
	private ISiteDAO siteDAO;

	public SiteDAOTest(String name) 
	{
		super(name);
	}
	public void testSiteDAOAccess() throws Exception 
	{
        // The lookup uses daoRegistry, which AbstractTestCase.setUp has already filled in.
        siteDAO = (ISiteDAO)daoRegistry.getDAO(ISiteDAO.class.getName());

		Thread.yield();
		assertEquals(EXPECTED_DIVISION_NAME_RESULT, siteDAO.getDivisionName());
		assertEquals(EXPECTED_INTEGRATION_NAME_RESULT, 
			siteDAO.getIntegrationName());
	}
}
