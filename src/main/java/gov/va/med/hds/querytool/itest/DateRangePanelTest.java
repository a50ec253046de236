/*
 * Exercises DateRangePanel through the EditorPanel interface. Each test builds the panel with a
 * reference date, optionally gives it values, attaches the runtime, calls init and then checks the
 * display text and the values. setValues and setRuntime both come before init. With no values the
 * panel still reports one range with empty text. A relative range is shown as concrete dates in
 * "dd MMM yyyy" form.
 */
package gov.va.med.hds.querytool.itest;

import gov.va.med.hds.querytool.DateRange;
import gov.va.med.hds.querytool.IDateRange;
import gov.va.med.hds.querytool.ui.types.DateRangePanel;
import gov.va.med.hds.querytool.ui.types.EditorException;
import gov.va.med.hds.querytool.ui.types.EditorPanel;
import gov.va.med.hds.util.dao.IServerDateDAO;
import gov.va.med.hds.util.dao.UtilDaoException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import junit.textui.TestRunner;

public class DateRangePanelTest extends MAbstractTestCase 
{

	public DateRangePanelTest(String arg0) 
	{
		super(arg0);
	}
	
	public static void main(String[] args) 
	{
		TestRunner.run(DateRangePanelTest.class);
	}
	
	@Override
	protected void setUp() throws Exception 
	{
		super.setUp();
	}
		
	/**
	 * Test method for {@link gov.va.med.hds.querytool.ui.types.DateRangePanel#init()}.
	 * @throws EditorException 
	 */
	public void testEmptyValue() throws EditorException
	{
		// setValues is never called here, yet the assertions expect exactly one value, so init
		// supplies a single empty range of its own.
		EditorPanel editorPanel = new DateRangePanel(new Date());
		editorPanel.setRuntime(runtime);
		editorPanel.init();
		
		assertEquals("DateRangePanel.getDisplayText failed:", "", editorPanel.getDisplayText());
		
	    assertEquals("DateRangePanel.getValues failed:", 1, editorPanel.getValues().size());
		String val = ((IDateRange)editorPanel.getValues().get(0)).toString();
	    assertEquals("DateRangePanel.getValues failed:", "", val);
	}
	
	/**
	 * Test method for {@link gov.va.med.hds.querytool.ui.types.DateRangePanel#init()}.
	 * @throws EditorException 
	 */
	public void testValidValue() throws EditorException, Exception, UtilDaoException
	{
	    List values = new ArrayList();
	    Date now = null;
	    
	    IServerDateDAO server = (IServerDateDAO) daoRegistry.getDAO(IServerDateDAO.class.getName());
	    // The reference date is the server's date. The panel and the expected strings both derive
	    // from this one instant, so they agree even if the local clock differs.
	    now = server.getDate();
	    
	    // In "T-10:T+10", T is the reference date. The display check below reads it as ten days
	    // before through ten days after.
	    values.add(new DateRange(now, "T-10:T+10"));
	    
	    GregorianCalendar cal;
        cal = new GregorianCalendar();
        cal.setTime(now);
	    SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");
	    
		EditorPanel editorPanel = new DateRangePanel(now);
	    // Values and runtime are both set before init, which is what turns them into display text.
	    editorPanel.setValues(values);
		editorPanel.setRuntime(runtime);
		editorPanel.init();
		
		cal.setTime(now);
		// If now falls on day 15, cal moves to day 5, which becomes the "from" date.
		cal.add(Calendar.DATE, -10);
	    String pastString = dateFormat.format(cal.getTime());
		
	    // The step is +20, not +10, because cal already sits ten days before now. Day 5 becomes
	    // day 25, the "through" date.
	    cal.add(Calendar.DATE, 20);
	    String futureString = dateFormat.format(cal.getTime());
	    
		assertEquals("DateRangePanel.getDisplayText failed:", "from " + pastString + " through " + futureString, editorPanel.getDisplayText());
		
	    assertEquals("DateRangePanel.getValues failed:", 1, editorPanel.getValues().size());
		String val = ((IDateRange)editorPanel.getValues().get(0)).toString();
	    // toString returns the relative specification as given, not the dates it resolves to.
	    assertEquals("DateRangePanel.getValues failed:", "T-10:T+10", val);
	}

}
