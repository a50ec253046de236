/*
 * Loads registry.xml into a test runtime, fetches the DAO registry plugin, and checks that asking
 * by interface name returns a working mock DAO and a working mock DAO factory.
 */
package gov.va.med.hds.cd.daoregistry.test;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.PluginNotFoundException;
import gov.va.med.hds.cd.runtime.PluginStartupException;
import gov.va.med.hds.cd.runtime.test.RuntimeTestCase;

public class TestDaoRegistry extends RuntimeTestCase {

	IDaoRegistry registry;
	
	public TestDaoRegistry(String arg0) throws PluginStartupException,
			PluginNotFoundException {
		super(arg0);
	}

	@Override
	protected void setUp() throws Exception 
	{
		super.setUp();
		parseRegistryResource("registry.xml");
		registry = 
			(IDaoRegistry)getRuntime().getPluginInstance("gov.va.med.hds.cd.daoregistry");
	}
	
	public void testCreateDaoFromRegistry() throws Exception
	{
		IMockDao dao = (IMockDao)registry.getDAO(IMockDao.class.getName());
		assertNotNull(dao);
		dao.setSomeData("My New Data");
		assertEquals("My New Data", dao.getSomeData());
	}
	
	public void testCreateDaoFromFactoryFromRegistry() throws Exception
	{
		IMockDaoFactory factory = 
			(IMockDaoFactory)registry.getDAO(IMockDaoFactory.class.getName());
		assertNotNull(factory);
		
		// create(100) binds to the int overload, so the value is stored through String.valueOf.
		IMockDao dao1 = factory.create(100);
		assertEquals("100", dao1.getSomeData());
		
		// A boxed Integer matches create(Object) without unboxing, so Java picks that overload and
		// the stored text comes from toString.
		IMockDao dao2 = factory.create(new Integer(1000));
		assertEquals("1000", dao2.getSomeData());

		IMockDao dao3 = factory.create("-1");
		assertEquals("-1", dao3.getSomeData());
	}
	
	
	@Override
	protected void tearDown() throws Exception {
		super.tearDown();
	}
}
