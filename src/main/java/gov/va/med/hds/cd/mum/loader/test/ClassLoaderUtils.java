/*
 * Supplies class-name tables and class loader assertions for loader tests. Each table row is
 * indexed by plugin, 0 to 3. The assertions try to load every name through a given loader, and a
 * failure message asks the owning test, as an IClassLoaderTest, to name that loader.
 */
package gov.va.med.hds.cd.mum.loader.test;

import gov.va.med.hds.cd.mum.test.TestUtils;

import junit.framework.TestCase;

public class ClassLoaderUtils
	extends TestUtils
{
	private TestCase tester;
	
	/** the tester must implement IClassLoaderTest */
	public ClassLoaderUtils(TestCase tester)
	{
		super(tester);
		// Rejecting any other tester here lets the assertion methods cast tester to
		// IClassLoaderTest without checking again.
		if (!(tester instanceof IClassLoaderTest))
			throw new IllegalArgumentException();
		this.tester = tester;
	}
	
	//	plugin scaffold (0 based)
	//
	//	0 / I / whole tree
	//	1 / II / whole tree
	//	2 / III / only published and directly requested
	//	3 / startup require all
	
	//	classes in default package of plugin-one
	private static String dpc = "DefaultPkgCls";
	//	classes in package mumtest.plugin.one
	private static String ctc1 = "mumtest.plugin.one.TestClassOne";

	private static String ctc2 = "mumtest.plugin.one.TestClassTwo";
	private static String ctc3 = "mumtest.plugin.one.TestClassThree";
	private static String ctc4 = "mumtest.plugin.one.TestClassFour";
	private static String cpi1 = "mumtest.plugin.one.published.PublicInterfaceOne";
	private static String cpc1 = "mumtest.plugin.one.published.PublicClassOne";
	private static String cpc2 = "mumtest.plugin.one.published.PublicClassTwo";
	private static String ctsc = "mumtest.plugin.one.TestStartupClass";
	private static String ctac = "mumtest.plugin.one.TestApplicationClass";
	//	classes in package mumtest.plugin.two
	private static String ctc7 = "mumtest.plugin.two.TestClassSeven";
	private static String ciad = "mumtest.plugin.two.whatever.IAppDescendant";
	//	classes in package mumtest.plugin.three
	private static String ctc5 = "mumtest.plugin.three.TestClassFive";
	private static String ctc6 = "mumtest.plugin.three.TestClassSix";
	private static String cti1 = "mumtest.plugin.three.TestInterfaceOne";
	private static String cti2 = "mumtest.plugin.three.TestInterfaceTwo";
	private static String cisd = "mumtest.plugin.three.IStartupDescendant";
	private static String capp = "mumtest.plugin.three.Application";
	
	//	useful for giving to getResource()
	public static String resourceOne = "mumtest/plugin/one/resources/test.xml";
	
	/**
	 * Row order follows the plugin scaffold above; plugin 3 has an empty row, so asserting its
	 * classes checks nothing.
	 */
	public static final String[][] CLASSES = new String[][]
	{
		new String[]
		{
			ctc1, ctc2, ctc3, ctc4, cpi1, cpc1, cpc2, ctsc, ctac
		},
		new String[]
		{
			ctc7, ciad
		},
		new String[]
		{
			dpc, ctc5, ctc6, cti1, cti2, cisd, capp
		},
		new String[]
		{
		}
	};
	
	/**
	 * For plugins 0 and 1, the PUBLISHED and NON_PUBLISHED rows together equal the CLASSES row (4
	 * + 5 = 9 names for plugin 0); for plugin 2, every class is published.
	 */
	public static final String[][] PUBLISHED = new String[][]
	{
		new String[]
		{
			cpc1, cpc2, ctac, ctc3
		},
		new String[]
		{
			ctc7
		},
		new String[]
		{
			dpc, ctc5, ctc6, cti1, cti2, cisd, capp
		},
		new String[]
		{
		}
	};
		
	public static final String[][] NON_PUBLISHED = new String[][]
	{
		new String[]
		{
			ctc1, ctc2, ctc4, cpi1, ctsc
		},
		new String[]
		{
			ciad
		},
		new String[]
		{
		},
		new String[]
		{
		}
	};
		
	//	class loader assertions
	
	public void assertNoClass(ClassLoader loader, String name)
	{
		try
		{
			loader.loadClass(name);
			// TestCase.fail throws an AssertionFailedError, which the ClassNotFoundException
			// handler does not catch, so only a class that cannot be found lets the assertion
			// pass.
			TestCase.fail(((IClassLoaderTest)tester).getLoaderName(loader) +
				" should not have found class " + name);
		}
		catch (ClassNotFoundException e)
		{}
	}
	
	public void assertClass(ClassLoader loader, String name)
	{
		boolean fail = false;
		
		// A null from loadClass and a ClassNotFoundException both set fail, so both cases report
		// the same message.
		try
		{fail = (loader.loadClass(name) == null);}
		catch (ClassNotFoundException e)
		{fail = true;}
		
		if (fail)
			TestCase.fail(((IClassLoaderTest)tester).getLoaderName(loader) +
				" should have had class " + name);
	}
	
	public void assertClasses(ClassLoader loader, String[] classList)
	{
		// Stops at the first missing name because TestCase.fail throws; an empty list always
		// passes.
		for (int i = 0; i < classList.length; i++)
			assertClass(loader, classList[i]);
	}
	
	public void assertNoClasses(ClassLoader loader, String[] classList)
	{
		// Stops at the first name that does load; an empty list always passes.
		for (int i = 0; i < classList.length; i++)
			assertNoClass(loader, classList[i]);
	}
}
