/*
 * Loads registryFail.xml, then checks that fetching the DAO registry plugin publishes an
 * ERROR-level record on the registry's logger, which a handler added by the test captures.
 */
package gov.va.med.hds.cd.daoregistry.test;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.logging.IHandler;
import gov.va.med.hds.cd.runtime.logging.ILogRecord;
import gov.va.med.hds.cd.runtime.logging.Level;
import gov.va.med.hds.cd.runtime.test.RuntimeTestCase;

public class TestDaoRegistryFail extends RuntimeTestCase {
	private ILogRecord logRecord;

	public TestDaoRegistryFail(String name) {
		super(name);
	}

	protected void setUp() throws Exception
	{
		super.setUp();
		parseRegistryResource("registryFail.xml");
		//no console test output
		getRuntime().getLogger("gov.va.med.hds.cd.daoregistry").setUseParentHandlers(false);
	}

	/*
	 * run the test and make sure we logged the correct message
	 * for the entry that was inserted into the registry
	 */
	public void testErrorsForDuplicateEntries() throws Exception
	{
		getRuntime().getLogger("gov.va.med.hds.cd.daoregistry").addHandler(
			new IHandler()
			{
				public void publish(ILogRecord logRecord)
				{
					// Keeps only the latest record, so the assertions check the last message
					// logged.
					TestDaoRegistryFail.this.logRecord = logRecord;
				}
				public void close() {}
			});
		
		// The handler is added before this lookup, so any record logged while the plugin is
		// obtained is captured.
		IDaoRegistry registry = 
			(IDaoRegistry)getRuntime().getPluginInstance("gov.va.med.hds.cd.daoregistry");
		assertNotNull(logRecord);
		assertEquals(Level.ERROR, logRecord.getLevel());
	}

	protected void tearDown() throws Exception
	{
		// Turns parent handlers back on after setUp disabled them, so later tests log to the
		// console again.
		getRuntime().getLogger("gov.va.med.hds.cd.daoregistry").setUseParentHandlers(true);
		super.tearDown();
	}
}
