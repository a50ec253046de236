/*
 * Tests ChecksumCalculator against fixed CRC values in three ways: strings fed through update,
 * whole classpath resources read by URL, and config-file streams where the value of a crc
 * attribute must not affect the result. setUp gives each test a new calculator, which is why each
 * test can expect a starting value of 0.
 */
package gov.va.med.hds.cd.mum.test;

import gov.va.med.hds.cd.mum.utils.ChecksumCalculator;

import java.io.ByteArrayInputStream;
import java.net.URL;

import junit.framework.TestCase;

public class ChecksumCalculatorTest extends TestCase {

	ChecksumCalculator calc;
	
	public void testCRCUpdate() {
		assertEquals(0L, calc.getValue());
		calc.update("12345");
		assertEquals(2621456L, calc.getValue());
		calc.update("Testing 1..2..3..4..5..");
		assertEquals(1762200497L, calc.getValue());
		
		// After a reset, the same two strings fed in the opposite order give different values at
		// each step, showing that update accumulates and that order matters.
		calc.reset();
		assertEquals(0L, calc.getValue());
		calc.update("Testing 1..2..3..4..5..");
		assertEquals(1736969122L, calc.getValue());
		calc.update("12345");
		assertEquals(2715093937L, calc.getValue());
	}
	
	private String testJar2 = "gov/va/med/hds/cd/mum/config/testdata/TestJar2.jar";
	private String manifest = "gov/va/med/hds/cd/mum/config/testdata/manifests/manifest1.xml";
	private String dll = "gov/va/med/hds/cd/mum/loader/test/testdata/libtest/simpledll.dll";
	
	/**
	 * Resolves the path through the test class loader and fails with the path in the message if
	 * the resource is absent, before the calculator reads the URL.
	 */
	private void calcFile(String file) {
		URL url = getClass().getClassLoader().getResource(file);
		assertNotNull("Should have found " + file, url);
		calc.calcCRC(url);
	}
	
	public void testFileCalc() {
		calcFile(testJar2);
		assertEquals(3569448340L, calc.getValue());
		
		calcFile(manifest);
		assertEquals(3622548631L, calc.getValue());
		
		calcFile(dll);
		assertEquals(1765739385L, calc.getValue());
	}
	
	//
	//   Here are a bunch of crc values that tell us the calculator is doing 
	//   what we expect with config files:
	//   		1) The value doesn't change if the crc is replaced by another value
	//      2) Doesn't change if replaced by 0 or by random value
	//      3) It does consider the rest of the file
	//
	private String crcStreamStart = "<This is a test crc=\"";
	private String crcStreamEnd = "\" I hope it works! crc=\"12345\">";
	
	/**
	 * Only the text between the first crc=" and the next quote varies: empty, digits, zero or
	 * arbitrary words; the trailing crc="12345" is the same in all four.
	 */
	private String crcStream1 = crcStreamStart + crcStreamEnd;
	private String crcStream2 = crcStreamStart + "47238147" + crcStreamEnd;
	private String crcStream3 = crcStreamStart + "0" + crcStreamEnd;
	private String crcStream4 = crcStreamStart + "Something else to ignore" + crcStreamEnd;
	
	/**
	 * The config-file calculation must give one value for all four streams, equal to the plain CRC
	 * of the stream with an empty crc value; the plain CRCs of the others must differ, proving
	 * that the skipped text is otherwise counted.
	 */
	public void testExcludeCRCCalculation() {
		long value = getConfigFileCRCFor(crcStream1);
		assertEquals(value, getConfigFileCRCFor(crcStream2));
		assertEquals(value, getConfigFileCRCFor(crcStream3));
		assertEquals(value, getConfigFileCRCFor(crcStream4));

		assertEquals(value, getNormalCRCFor(crcStream1));
		assertTrue(getNormalCRCFor(crcStream2) != value);
		assertTrue(getNormalCRCFor(crcStream3) != value);
		assertTrue(getNormalCRCFor(crcStream4) != value);
	}
	
	private long getConfigFileCRCFor(String stream) {
		ByteArrayInputStream in = new ByteArrayInputStream(stream.getBytes());
		calc.calcConfigFile(in);
		return calc.getValue();
	}
	
	private long getNormalCRCFor(String stream) {
		calc.reset();
		calc.update(stream);
		return calc.getValue();
	}
	
	
	/**
	 * Constructor for ChecksumCalculatorTest.
	 * @param name
	 */
	public ChecksumCalculatorTest(String name) {
		super(name);
	}

	/*
	 * @see TestCase#setUp()
	 */
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		calc = new ChecksumCalculator();
	}

	/*
	 * @see TestCase#tearDown()
	 */
	@Override
	protected void tearDown() throws Exception {
		super.tearDown();
	}

}
