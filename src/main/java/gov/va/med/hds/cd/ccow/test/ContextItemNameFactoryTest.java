package gov.va.med.hds.cd.ccow.test;

import gov.va.med.hds.cd.ccow.ContextItemNameFactory;
import gov.va.med.hds.cd.ccow.IContextItemName;

import junit.framework.TestCase;

/**
 * A name splits as subject.role.prefix with an optional fourth suffix part. Parts compare
 * case-insensitively, and getName returns the spelling it was given.
 */
public class ContextItemNameFactoryTest
	extends TestCase
{
	public ContextItemNameFactoryTest(String name)
	{
		super(name);
	}

	// ========== Member Fields =================================================
	
	// Example context item names
	private final static String NAME1 = "patient.id.mpi";
	/**
	 * This is NAME1 in mixed case, used for both parsing and equality.
	 */
	private final static String NAME2 = "pAtIeNt.iD.mPi";
	private final static String NAME3 = "patient.id.mrn.generalhospital";
	private final static String NAME4 = "user.id.logon.windows";
	private final static String NAME5 = "patient.co.patientname";
	/**
	 * The dots inside the bracketed vendor part do not split the name. The subject is
	 * "[gov.va.med.hds]hyperlink", the role "id" and the prefix "target".
	 */
	private final static String NAME6 = "[gov.va.med.hds]hyperlink.id.target";
	private final static String NAME7 = "[gov.va.med.hds]user.id.vista";
	private final static String NAME8 = "user.id.vista";

	// ========== Test Methods ==================================================
	
	/**
	 * Test a name that has no suffix.
	 */
	public void testParseName1()
	{
		IContextItemName itemName = ContextItemNameFactory.getName(NAME1);
		
		assertEquals(NAME1, itemName.getName());
		
		assertTrue("patient".equalsIgnoreCase(itemName.getSubject()));
		assertTrue("id".equalsIgnoreCase(itemName.getRole()));
		assertTrue("mpi".equalsIgnoreCase(itemName.getPrefix()));
		String suffix = itemName.getSuffix();
		// An absent suffix may come back as null or as empty, and both pass.
		assertTrue(suffix == null || suffix.length() == 0);
	}
	
	/**
	 * Test parsing a name: should match even if the case is off.
	 */
	public void testParseName2()
	{
		IContextItemName itemName = ContextItemNameFactory.getName(NAME2);
		
		// getName must keep the mixed case exactly as given.
		assertEquals(NAME2, itemName.getName());
		
		assertTrue("patient".equalsIgnoreCase(itemName.getSubject()));
		assertTrue("id".equalsIgnoreCase(itemName.getRole()));
		assertTrue("mpi".equalsIgnoreCase(itemName.getPrefix()));
		String suffix = itemName.getSuffix();
		assertTrue(suffix == null || suffix.length() == 0);
	}
	
	/**
	 * Test a name that has a suffix.
	 */
	public void testParseName3()
	{
		IContextItemName itemName = ContextItemNameFactory.getName(NAME3);
		
		assertEquals(NAME3, itemName.getName());
		
		assertTrue("patient".equalsIgnoreCase(itemName.getSubject()));
		assertTrue("id".equalsIgnoreCase(itemName.getRole()));
		assertTrue("mrn".equalsIgnoreCase(itemName.getPrefix()));
		assertTrue("generalhospital".equalsIgnoreCase(itemName.getSuffix()));
	}
	
	/**
	 * Test another name that has a suffix.
	 */
	public void testParseName4()
	{
		IContextItemName itemName = ContextItemNameFactory.getName(NAME4);
		
		assertEquals(NAME4, itemName.getName());
		
		assertTrue("user".equalsIgnoreCase(itemName.getSubject()));
		assertTrue("id".equalsIgnoreCase(itemName.getRole()));
		assertTrue("logon".equalsIgnoreCase(itemName.getPrefix()));
		assertTrue("windows".equalsIgnoreCase(itemName.getSuffix()));	
	}
	
	/**
	 * Test a name that has no suffix, using the "CO" role.
	 */
	public void testParseName5()
	{
		IContextItemName itemName = ContextItemNameFactory.getName(NAME5);
		
		assertEquals(NAME5, itemName.getName());
		
		assertTrue("patient".equalsIgnoreCase(itemName.getSubject()));
		assertTrue("co".equalsIgnoreCase(itemName.getRole()));
		assertTrue("patientname".equalsIgnoreCase(itemName.getPrefix()));
		String suffix = itemName.getSuffix();
		assertTrue(suffix == null || suffix.length() == 0);
	}
	
	/**
	 * Test a name that has a vendor prefix, has a two-part subject.
	 */
	public void testParseName6()
	{
		IContextItemName itemName = ContextItemNameFactory.getName(NAME6);
		
		assertEquals(NAME6, itemName.getName());
		
		assertTrue("[gov.va.med.hds]hyperlink".equalsIgnoreCase(itemName.getSubject()));
		assertTrue("id".equalsIgnoreCase(itemName.getRole()));
		assertTrue("target".equalsIgnoreCase(itemName.getPrefix()));
		String suffix = itemName.getSuffix();
		assertTrue(suffix == null || suffix.length() == 0);
	}
	
	/**
	 * Test a name that has a vendor prefix and role ID
	 */
	public void testParseName7()
	{
		IContextItemName itemName = ContextItemNameFactory.getName(NAME7);
		
		assertEquals(NAME7, itemName.getName());
		
		assertTrue("[gov.va.med.hds]user".equalsIgnoreCase(itemName.getSubject()));
		assertTrue("id".equalsIgnoreCase(itemName.getRole()));
		assertTrue("vista".equalsIgnoreCase(itemName.getPrefix()));
		String suffix = itemName.getSuffix();
		assertTrue(suffix == null || suffix.length() == 0);
	}
	
	/**
	 * test the equals() method of an IContextItemName. Names are equal if
	 * the names match identically, ignoring case.
	 */
	public void testCompareNames1()
	{
		IContextItemName itemName1 = ContextItemNameFactory.getName(NAME1); // patient.id.mpi
		IContextItemName itemName2 = ContextItemNameFactory.getName(NAME2); // pAtIeNt.iD.mPi
		// Names equal apart from case must also hash equally, so hashCode has to ignore case as
		// well.
		assertEquals(itemName1, itemName2);
		assertEquals(itemName1.hashCode(), itemName2.hashCode());
	}
	
	/**
	 * Test to see that two similar but different names don't match.
	 */
	public void testCompareNames2()
	{
		IContextItemName itemName1 = ContextItemNameFactory.getName(NAME7); // [gov.va.med.hds]user.id.vista
		IContextItemName itemName2 = ContextItemNameFactory.getName(NAME8); // user.id.vista
		
		assertFalse(itemName1.equals(itemName2));
		// The vendor part counts for equality. This test also requires different hash codes for
		// these two names.
		assertFalse( itemName1.hashCode() == itemName2.hashCode() );
		
	}
}
