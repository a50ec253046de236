/*
 * JUnit 3 test that builds a new QueryPanelFactory in setUp for each test and checks the panels,
 * buttons and button map it produces. The test calls getPanels first and then reads getButtons and
 * getButtonMap from the same factory. It checks the panel count, the order and title of each
 * panel, and the first dependency of every panel after the first.
 */
package gov.va.med.hds.querytool.ui.test;

import gov.va.med.hds.querytool.dao.QueryDAOException;
import gov.va.med.hds.querytool.ui.IQueryPanelItems;
import gov.va.med.hds.querytool.ui.QueryPanelFactory;

import java.util.List;

import junit.framework.TestCase;
import junit.textui.TestRunner;

/** 
 * Unit Test Class for QueryPanelFactory
 */
public class QueryPanelFactoryTest extends TestCase
{
	/**
	 * Recreated by setUp before every test method, so no factory state carries from one test to
	 * the next.
	 */
	private QueryPanelFactory factory;
	
	/**
	 * Constructor for QueryPanelFactoryTest.
	 * @param arg0
	 */
	public QueryPanelFactoryTest(String arg0) 
	{
		super(arg0);
	}
		
	public static void main( String[] args )
	{
		TestRunner.run( QueryPanelFactoryTest.class );
	}

	protected void setUp() throws Exception 
	{
		super.setUp();
		factory = new QueryPanelFactory();
	}

	/**
	 * 
	 * @throws QueryDAOException
	 */
	public void testGetPanels() throws QueryDAOException
	{
		// The five panels are expected in this order: Search Items, Orders, Consults, Documents,
		// then Appointments / Visits; the index positions used below depend on it.
		List  panels   = factory.getPanels();
		
		assertEquals
			( "QueryPanelFactory.getPanels failed:", 5, panels.size() );
		assertEquals
			( "QueryPanelFactory.getPanels failed:", 38, factory.getButtons().size() );
		// The button map is expected to hold 35 values against 38 buttons in the list, so the two
		// collections are not expected to match one to one.
		assertEquals
			( "QueryPanelFactory.getPanels failed:", 35, factory.getButtonMap().values().size() );
		// Panel 0 has no dependency asserted; panels 1 to 4 are each checked only on the string
		// form of their first dependency.
		assertEquals
			( "QueryPanelFactory.getPanels failed:", "2000500", 
					((IQueryPanelItems)panels.get( 1 )).getDependencies().get( 0 ).toString() );
		assertEquals
			( "QueryPanelFactory.getPanels failed:", "3000500", 
					((IQueryPanelItems)panels.get( 2 )).getDependencies().get( 0 ).toString() );
		assertEquals
			( "QueryPanelFactory.getPanels failed:", "4000500", 
					((IQueryPanelItems)panels.get( 3 )).getDependencies().get( 0 ).toString() );
		assertEquals
			( "QueryPanelFactory.getPanels failed:", "5000500", 
					((IQueryPanelItems)panels.get( 4 )).getDependencies().get( 0 ).toString() );
		assertEquals
			( "QueryPanelFactory.getPanels failed:", "Create Custom Report - Search Items", 
					((IQueryPanelItems)panels.get( 0 )).getTitle() );
		assertEquals
			( "QueryPanelFactory.getPanels failed:", "Create Custom Report - Orders", 
					((IQueryPanelItems)panels.get( 1 )).getTitle() );
		assertEquals
			( "QueryPanelFactory.getPanels failed:", "Create Custom Report - Consults", 
					((IQueryPanelItems)panels.get( 2 )).getTitle() );
		assertEquals
			( "QueryPanelFactory.getPanels failed:", "Create Custom Report - Documents", 
					((IQueryPanelItems)panels.get( 3 )).getTitle() );
		assertEquals
			( "QueryPanelFactory.getPanels failed:", "Create Custom Report - Appointments / Visits", 
					((IQueryPanelItems)panels.get( 4 )).getTitle() );
				
	}
	
}
