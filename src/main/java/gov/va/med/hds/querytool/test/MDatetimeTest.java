/*
 * Checks two formatters fetched from the DAO registry, one under an order datetime key and one
 * under a visit datetime key, against the same inputs. Each is expected to give the same formatted
 * text for a value, an empty string for empty input, and null for null input.
 */
package gov.va.med.hds.querytool.test;

import gov.va.med.hds.querytool.dao.formatter.IFormatter;

import junit.textui.TestRunner;

public class MDatetimeTest extends MAbstractTestCase {
	private IFormatter orderDateTimeFormatter;
	private IFormatter visitDateTimeFormatter;

	/**
	 * Creates a new m datetime test object.
	 *
	 * @param arg0 the arg0
	 */
	public MDatetimeTest(String arg0) {
		super(arg0);
	}

	public static void main(String[] args) {
		TestRunner.run(MDatetimeTest.class);
	}

	public void testFormat() {
		String datetime = "3020731.221000";

		assertEquals(
			"MDatetime.format failed:",
			"07/31/02 22:10",
			orderDateTimeFormatter.format(datetime));

		assertEquals(
			"MDatetime.format failed:",
			"07/31/02 22:10",
			visitDateTimeFormatter.format(datetime));
	}

	public void testNullOrEmpty() {
		String datetime = "";

		assertEquals(
			"MDatetime.format failed:",
			"",
			orderDateTimeFormatter.format(datetime));

		assertEquals(
			"MDatetime.format failed:",
			"",
			visitDateTimeFormatter.format(datetime));

		// The null case runs after the empty case, so each formatter is checked on both, with
		// different expected results: empty for empty and null for null.
		datetime = null;

		assertNull(
			"MDatetime.format failed: Null expected.",
			orderDateTimeFormatter.format(datetime));

		assertNull(
			"MDatetime.format failed: Null expected.",
			visitDateTimeFormatter.format(datetime));
	}

	/** (non-Javadoc)
	 * @see gov.va.med.hds.querytool.test.MAbstractTestCase#setUp()
	 */
	protected void setUp() throws Exception {
		// Must run before the lookups below, because the parent setUp loads the registry resource
		// and sets daoRegistry.
		super.setUp();

		orderDateTimeFormatter =
			(IFormatter) daoRegistry.getDAO(
				"gov.va.med.hds.querytool.dao.formatter.order.IDatetime");

		visitDateTimeFormatter =
			(IFormatter) daoRegistry.getDAO("gov.va.med.hds.querytool.dao.formatter.visit.IDatetime");
	}
}
