package gov.va.med.hds.querytool.test;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.test.RuntimeTestCase;

public class MAbstractTestCase extends RuntimeTestCase {
	/**
	 * Package-private so subclasses in this package can use it after setUp.
	 */
	IDaoRegistry daoRegistry;

	/**
	 * Creates a new M abstract test case object.
	 *
	 * @param name the name
	 */
	public MAbstractTestCase(String name) {
		super(name);
	}

	/**
	 * Method setUp.
	 * @throws Exception
	 * @see TestCase#setUp()
	 */
	protected void setUp() throws Exception {
		super.setUp();
		// Loads the test registry before the plugin lookup below, which the DAO lookups in
		// subclasses rely on.
		parseRegistryResource("QueryToolTest.xml");

		daoRegistry =
			(IDaoRegistry) getRuntime().getPluginInstance("gov.va.med.hds.cd.daoregistry");
	}
}
