package gov.va.med.hds.querytool.ui.types;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.testsupport.TestSupport;
import gov.va.med.hds.querytool.DateRange;
import gov.va.med.hds.querytool.dao.IRegistryRefDAO;
import gov.va.med.hds.querytool.m.Entry;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TreeMap;

import javax.swing.DefaultComboBoxModel;

import junit.framework.TestCase;

/**
 * Criteria editors of the Edit Query wizard, driven through their own buttons as a user would.
 */
public class CriteriaEditorsTest extends TestCase
{
	/**
	 * A past fiscal year reopened in the date range editor preselects the fiscal quarter of the
	 * reference date's month (the fiscal year starts in October), so ticking "for" writes that
	 * quarter.
	 */
	public void testFiscalYearPreselectsQuarterOfReferenceDate() throws Exception
	{
		assertEquals("YF-1Q1", fiscalQuarterValue(new GregorianCalendar(2025, 10, 15).getTime()));
		assertEquals("YF-1Q2", fiscalQuarterValue(new GregorianCalendar(2026, 1, 15).getTime()));
	}

	private String fiscalQuarterValue(Date referenceDate) throws Exception
	{
		DateRangePanel panel = new DateRangePanel(referenceDate);
		List values = new ArrayList();
		values.add(new DateRange(referenceDate, "YF-1"));
		panel.setValues(values);
		panel.init();
		TestSupport.button(panel, " for ").doClick();
		return panel.getValues().get(0).toString();
	}

	/**
	 * Switching the registry status rewrites only the status piece of a chosen registry's key,
	 * not the digits of its registry ID.
	 */
	public void testRegistryStatusKeepsRegistryId()
	{
		RegistryBucketPanel panel = new RegistryBucketPanel();
		DefaultComboBoxModel model = new DefaultComboBoxModel();
		panel.setModel(model);
		panel.setConverter(new MultiConverter("r", "Registry"));
		model.addElement(new MultiSourceItem("r:31:3", "Hepatitis C", "Registry"));

		TestSupport.button(panel, "Active").doClick();

		assertEquals("r:31:1", ((MultiSourceItem) model.getElementAt(0)).getKey());
	}

	/** A ward tab reads the wards chosen into the patient editor's shared list back by their keys. */
	public void testWardTabReadsTheSharedList()
	{
		ShortBucketPanel panel = new ShortBucketPanel();
		DefaultComboBoxModel model = new DefaultComboBoxModel();
		panel.setModel(model);
		model.addElement(new MultiSourceItem("w:12", "4 EAST", "Ward"));

		assertEquals(Arrays.asList(new String[] { "w:12" }), panel.getValues());
		assertEquals("4 EAST", panel.getDisplayText());
	}

	/**
	 * A saved registry choice ("31:3", registry 31 for all entries) reopens under its own key, and
	 * the panel reads it back as such.
	 */
	public void testSavedRegistryReopensUnderItsKey() throws Exception
	{
		InvocationHandler h = new InvocationHandler()
		{
			public Object invoke(Object proxy, Method m, Object[] args)
			{
				if (m.getName().equals("getDAO")) {
					return Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { IRegistryRefDAO.class }, this);
				}
				TreeMap registries = new TreeMap();
				registries.put("Hepatitis C031", new Entry("31", "Hepatitis C"));
				return registries;
			}
		};
		RegistryBucketPanel panel = new RegistryBucketPanel();
		DefaultComboBoxModel model = new DefaultComboBoxModel();
		panel.setModel(model);
		panel.setConverter(new MultiConverter("r", "Registry"));
		panel.setDAORegistry((IDaoRegistry) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { IDaoRegistry.class }, h));
		panel.setValues(Arrays.asList(new String[] { "31:3" }));
		panel.init();

		assertEquals(Arrays.asList(new String[] { "r:31:3" }), panel.getValues());
	}
}
