/*
 * JUnit 3 tests of PluginDescriptorComparator that build pairs of real PluginDescriptor objects
 * differing only in id or only in version, then assert the sign of compare. Each test builds its
 * own comparator and descriptors, so no state passes between tests.
 */
package gov.va.med.hds.cd.runtime.test;

import gov.va.med.hds.cd.mum.Version;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.internal.PluginDescriptor;
import gov.va.med.hds.cd.runtime.internal.PluginDescriptorComparator;

import java.util.Comparator;

import junit.framework.TestCase;

public class PluginDescriptorComparatorTest extends TestCase {
	
	public PluginDescriptorComparatorTest(String name) {
		super(name);
	}
	
	/**
	 * Two separate descriptors built from identical arguments must compare as 0, so the comparator
	 * has to order by content rather than by object identity.
	 */
	public void testEqual() {
		IPluginDescriptor p1 = new PluginDescriptor(null, this.getClass().getClassLoader(), "comparatorTestPlugin", "A PluginDescriptorComparatorTest plugin descriptor", new Version("3.1.59.pi"));
		IPluginDescriptor p2 = new PluginDescriptor(null, this.getClass().getClassLoader(), "comparatorTestPlugin", "A PluginDescriptorComparatorTest plugin descriptor", new Version("3.1.59.pi"));
		Comparator c = new PluginDescriptorComparator();
		assertEquals(0, c.compare(p1, p2));
	}
	
	/**
	 * Expects a negative result twice: first the same id "comparatorTestPlugin" with version 1.2.3
	 * against 3.1.59.pi, then the same version with id "a" against "b".
	 */
	public void testLessThan() {
		IPluginDescriptor p1 = new PluginDescriptor(null, this.getClass().getClassLoader(), "comparatorTestPlugin", "A PluginDescriptorComparatorTest plugin descriptor", new Version("1.2.3"));
		IPluginDescriptor p2 = new PluginDescriptor(null, this.getClass().getClassLoader(), "comparatorTestPlugin", "A PluginDescriptorComparatorTest plugin descriptor", new Version("3.1.59.pi"));
		Comparator c = new PluginDescriptorComparator();
		assertTrue(c.compare(p1, p2) < 0);
		// now try with equal versions but different ids
		p1 = new PluginDescriptor(null, this.getClass().getClassLoader(), "a", "A PluginDescriptorComparatorTest plugin descriptor", new Version("3.1.59.pi"));
		p2 = new PluginDescriptor(null, this.getClass().getClassLoader(), "b", "A PluginDescriptorComparatorTest plugin descriptor", new Version("3.1.59.pi"));
		assertTrue(c.compare(p1, p2) < 0);
	}
	
	/**
	 * Mirror of testLessThan with each pair swapped, so every comparison must now come out
	 * positive.
	 */
	public void testGreaterThan() {
		IPluginDescriptor p1 = new PluginDescriptor(null, this.getClass().getClassLoader(), "comparatorTestPlugin", "A PluginDescriptorComparatorTest plugin descriptor", new Version("3.1.59.pi"));
		IPluginDescriptor p2 = new PluginDescriptor(null, this.getClass().getClassLoader(), "comparatorTestPlugin", "A PluginDescriptorComparatorTest plugin descriptor", new Version("1.2.3"));
		Comparator c = new PluginDescriptorComparator();
		assertTrue(c.compare(p1, p2) > 0);
		// now try with equal versions but different ids
		p1 = new PluginDescriptor(null, this.getClass().getClassLoader(), "b", "A PluginDescriptorComparatorTest plugin descriptor", new Version("3.1.59.pi"));
		p2 = new PluginDescriptor(null, this.getClass().getClassLoader(), "a", "A PluginDescriptorComparatorTest plugin descriptor", new Version("3.1.59.pi"));
		assertTrue(c.compare(p1, p2) > 0);
	}
}
