/*
 * Checks the sign VersionComparator returns for three version pairs. The pairs are two equal
 * strings that include a qualifier, a version against a longer one with an extra component, and a
 * larger major against a smaller one.
 */
package gov.va.med.hds.cd.runtime.test;

import gov.va.med.hds.cd.mum.Version;
import gov.va.med.hds.cd.runtime.VersionComparator;

import java.util.Comparator;

import junit.framework.TestCase;

public class VersionComparatorTest extends TestCase
{
	
	public VersionComparatorTest( String name )
	{
		super( name );
	}

	public void testEqual() {
		Version v1 = new Version( "3.1.59.pi" );
		Version v2 = new Version( "3.1.59.pi" );
		Comparator c = new VersionComparator();
		assertEquals( 0, c.compare(v1, v2 ) );
	}
	
	public void testLessThan() {
		Version v1 = new Version( "0.9" );
		Version v2 = new Version( "0.9.1" );
		Comparator c = new VersionComparator();
		// 0.9 must sort before 0.9.1, so a missing third component counts as lower than 1.
		assertTrue( c.compare(v1, v2 ) < 0 );
	}
	
	public void testGreaterThan() {
		Version v1 = new Version( "1.4.159.rootTwo" );
		Version v2 = new Version( "0.8" );
		Comparator c = new VersionComparator();
		// The major component alone, 1 against 0, already decides the order here.
		assertTrue( c.compare(v1, v2 ) > 0 );
	}

}
