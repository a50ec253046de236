/*
 * Checks RegistryTableModel against the plugin registry held in the registry field inherited from
 * PluginRegistryTest. suite adds only testTableModel, so the parent class's own tests are not
 * repeated when this suite runs. The test expects three rows and four columns with fixed headers,
 * with the Prism plugin in row 0 and the Runtime plugin in row 1.
 */
package gov.va.med.hds.cd.prism.test;

import gov.va.med.hds.cd.prism.action.internal.RegistryTableModel;
import gov.va.med.hds.cd.runtime.internal.RuntimeDescriptor;
import gov.va.med.hds.cd.runtime.test.PluginRegistryTest;

import javax.swing.table.TableModel;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 *
 * RegistryTableModelTest
 *
 */
public class RegistryTableModelTest extends PluginRegistryTest
{
	public static Test suite()
	{
		TestSuite suite = new TestSuite("Test for RegistryTableModel");
		suite.addTest(new RegistryTableModelTest("testTableModel"));
		return suite;
	}
	
	public RegistryTableModelTest(String name)
	{
		super(name);
	}
	
	public void testTableModel()
	{
		TableModel model = new RegistryTableModel(registry);
		
		assertEquals(3, model.getRowCount());
		assertEquals(4, model.getColumnCount());
		
		assertEquals("Plug-in Name", model.getColumnName(0));
		assertEquals("Version", model.getColumnName(1));
		assertEquals("Provider", model.getColumnName(2));
		assertEquals("Plug-in Id", model.getColumnName(3));
		
		assertEquals("Prism", model.getValueAt(0, 0));
		// The test expects version 0.1 to be shown as "0.1.0", while row 1 is compared against the
		// runtime version's own toString.
		assertEquals("0.1.0", model.getValueAt(0, 1));
		
		assertEquals("Runtime", model.getValueAt(1, 0));
		assertEquals(RuntimeDescriptor.VERSION.toString(), model.getValueAt(1, 1));
		assertEquals("CPRS ReEngineering", model.getValueAt(1, 2));
		assertEquals("gov.va.med.hds.cd.runtime", model.getValueAt(1, 3));
	}
}
