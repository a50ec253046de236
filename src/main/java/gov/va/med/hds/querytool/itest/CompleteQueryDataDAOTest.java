package gov.va.med.hds.querytool.itest;

import gov.va.med.hds.clinicaldata.IPatientDemographics;
import gov.va.med.hds.querytool.IDetailReceivable;
import gov.va.med.hds.querytool.IPatDetailReceivable;
import gov.va.med.hds.querytool.IQuery;
import gov.va.med.hds.querytool.IReportRow;
import gov.va.med.hds.querytool.QueryID;
import gov.va.med.hds.querytool.dao.ICompleteQueryDataDAO;
import gov.va.med.hds.querytool.dao.IQueryDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;
import gov.va.med.hds.querytool.m.ReportRow;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import junit.textui.TestRunner;

/**
 * Tests for the ICompleteQueryDataDAO.
 * 
 */
public class CompleteQueryDataDAOTest extends MAbstractTestCase {
	/**
	 * Assigned here and replaced on each run of testGetReportRow.
	 */
	private IQuery query;
	private IQueryDAO queryDAO;
	private ICompleteQueryDataDAO dataDAO;
	
	/**
	 * Kept as fields so the anonymous callbacks can assign them; the test thread reads them after
	 * its timed wait.
	 */
	String text1;
	IPatientDemographics demos;
	
    public CompleteQueryDataDAOTest(String name) {
        super(name);
    }

    public static void main(String[] args) {
        TestRunner.run(CompleteQueryDataDAOTest.class);
    }

	protected void setUp() throws Exception 
	{
        super.setUp();
        // Each DAO is looked up by its interface's fully qualified class name.
        queryDAO = (IQueryDAO)daoRegistry.getDAO(IQueryDAO.class.getName());
        dataDAO = (ICompleteQueryDataDAO)daoRegistry.getDAO(ICompleteQueryDataDAO.class.getName()); 
	}

    public void testGetReportRow() 
    	throws QueryDAOException, InterruptedException
    {
		// The listener is added before init() so that any property change raised during init()
		// reaches it.
		query = queryDAO.getAsync(new QueryID("88"), "blaaaah");
		
		query.addPropertyChangeListener(new PropertyChangeListener()
		{
			@Override
			public void propertyChange(final PropertyChangeEvent e) 
			{
				// notify() must hold this test instance's monitor, the same one the wait below
				// uses.
				synchronized (CompleteQueryDataDAOTest.this)
				{
					CompleteQueryDataDAOTest.this.notify();
				}
			}
		});

		query.init();
		
		// wait for the Run to complete
		synchronized (this)
		{
			// The wait is capped at 5000 ms, so the test goes on to the row fetch even if no
			// change event ever arrives.
			this.wait(5000);			
		}
    	
       	// The bounds are inclusive: rows 0 through 9 give the 10 items asserted.
       	IReportRow[] items = dataDAO.getReportRow(0, 9);
      	assertEquals("MRunDAOTest.getReportRow failed:", 10, items.length);
     }
     
    public void testDetailResultsRequest() throws InterruptedException, QueryDAOException
    {
    	// get a real value from the resource
    	IReportRow row = new ReportRow("ORD:7091655;1");
    	
 		// dereference text1 and then check it a little later.
		text1 = null;
		// The callback may run on another thread; callNotify wakes the wait below.
		dataDAO.detailResultsRequest(row, new IDetailReceivable()
		{
			@Override
			public void setDetail(String entity) 
			{
				text1 = entity;
				callNotify();
			}
		});
  	
		// just wait for the asynch thread to receive the detail
		synchronized (this)
		{
			// If the callback fires before this block is entered, its notify is lost and the test
			// waits the full 1000 ms before asserting.
			this.wait(1000);
		}
		
        assertEquals("MRunDAO.detailResultsRequest failed:", 
        		"line 1\nline 2\nline 3\n", 
        		text1);
    }
        
     public void testDetailResultsRequest_empty() throws InterruptedException, QueryDAOException
     {
    	// An empty row id is expected to yield the fallback text, not null.
    	IReportRow row = new ReportRow("");
    	
 		// dereference text1 and then check it a little later.
		text1 = null;
		dataDAO.detailResultsRequest(row, new IDetailReceivable()
		{
			@Override
			public void setDetail(String entity) 
			{
				text1 = entity;
				callNotify();
			}
		});
 	
		// just wait for the asynch thread to receive the detail
		synchronized (this)
		{
			this.wait(1000);
		}
		
        assertEquals("MRunDAO.detailResultsRequest failed:", 
        		"No detail available.", 
        		text1);
 
 		
     }
     public void testDetailResultsRequest_null() throws InterruptedException, QueryDAOException
     {
    	// A row built without an id gets the same fallback text as an empty id.
    	IReportRow row = new ReportRow();
    	
 		// dereference text1 and then check it a little later.
		text1 = null;
		dataDAO.detailResultsRequest(row, new IDetailReceivable()
		{
			@Override
			public void setDetail(String entity) 
			{
				text1 = entity;
				callNotify();
			}
		});
 	
		// just wait for the asynch thread to receive the detail
		synchronized (this)
		{
			this.wait(1000);
		}
		
        assertEquals("MRunDAO.detailResultsRequest failed:", 
        		"No detail available.", 
        		text1);
    }
     
     public void testDetailResultsRequest_null2() throws InterruptedException, QueryDAOException
     {
    	// A null row must not throw, and the callback still gets the fallback text.
    	IReportRow row = null;
    	
 		// dereference text1 and then check it a little later.
		text1 = null;
		dataDAO.detailResultsRequest(row, new IDetailReceivable()
		{
			@Override
			public void setDetail(String entity) 
			{
				text1 = entity;
				callNotify();
			}
		});
 	
		// just wait for the asynch thread to receive the detail
		synchronized (this)
		{
			this.wait(1000);
		}
		
        assertEquals("MRunDAO.detailResultsRequest failed:", 
        		"No detail available.", 
        		text1);
    }

	/**
	 * Takes the monitor the tests wait on, because notify() without it throws
	 * IllegalMonitorStateException.
	 */
	private void callNotify() 
	{
		synchronized (this)
		{
			this.notify();
		}
	}
	
    public void testPatientInfoRequest() throws QueryDAOException, InterruptedException
    {
    	// get a real value from the resource
    	IReportRow row = new ReportRow("ORD:7091661;1");
    	
 		// dereference demos and then check for not-null a little later.
		demos = null;
		// This row id refers to a fixture record whose demographics are checked field by field
		// below.
		dataDAO.patientInfoRequest(row, new IPatDetailReceivable()
		{
			@Override
			public void setPatient(IPatientDemographics entity) 
			{
				demos = entity;
				synchronized (CompleteQueryDataDAOTest.this)
				{
					CompleteQueryDataDAOTest.this.notify();
				}
			}
		});
 	
		// just wait for the asynch thread to receive the detail
		synchronized (this)
		{
			this.wait(1000);
		}
		
		// Checked first so that a timeout fails with this message instead of a
		// NullPointerException on the getters.
		assertNotNull("MRunDAO.patientInfoRequest should not time out.", demos);
        assertEquals("MRunDAO.patientInfoRequest failed:", "75", demos.getPatientId());
        assertEquals("MRunDAO.patientInfoRequest failed:", "AAA,PATIENT", demos.getPatientName());
        assertEquals("MRunDAO.patientInfoRequest failed:", "52", demos.getAge());
        assertEquals("MRunDAO.patientInfoRequest failed:", "13 Jul 1950", demos.getDob());
        assertEquals("MRunDAO.patientInfoRequest failed:", "701-31-9898", demos.getSsn());
    }
    
    public void testPatientInfoRequest_empty() throws QueryDAOException, InterruptedException
    {
    	IReportRow row = new ReportRow("");
    	
 		// dereference demos and then check it a little later.
		demos = null;
		dataDAO.patientInfoRequest(row, new IPatDetailReceivable()
		{
			@Override
			public void setPatient(IPatientDemographics entity) 
			{
				demos = entity;
				synchronized (CompleteQueryDataDAOTest.this)
				{
					CompleteQueryDataDAOTest.this.notify();
				}
			}
		});
 	
		// just wait for the asynch thread to receive the detail
		synchronized (this)
		{
			this.wait(1000);
		}
		
		// This passes whether the callback delivered null or never fired at all; the two cases are
		// not told apart.
		assertNull("MRunDAO.patientInfoRequest should not time out.", demos);
    }
    
    public void testPatientInfoRequest_null() throws QueryDAOException, InterruptedException
    {
    	IReportRow row = new ReportRow();
    	
 		// dereference demos and then check it a little later.
		demos = null;
		dataDAO.patientInfoRequest(row, new IPatDetailReceivable()
		{
			@Override
			public void setPatient(IPatientDemographics entity) 
			{
				demos = entity;
				synchronized (CompleteQueryDataDAOTest.this)
				{
					CompleteQueryDataDAOTest.this.notify();
				}
			}
		});
 	
		// just wait for the asynch thread to receive the detail
		synchronized (this)
		{
			this.wait(1000);
		}
		
		assertNull("MRunDAO.patientInfoRequest should not time out.", demos);
    }
    
    
    
    public void testPatientInfoRequest_null2() throws QueryDAOException, InterruptedException
    {
    	IReportRow row = null;
    	
 		// dereference demos and then check it a little later.
		demos = null;
		dataDAO.patientInfoRequest(row, new IPatDetailReceivable()
		{
			@Override
			public void setPatient(IPatientDemographics entity) 
			{
				demos = entity;
				synchronized (CompleteQueryDataDAOTest.this)
				{
					CompleteQueryDataDAOTest.this.notify();
				}
			}
		});
 	
		// just wait for the asynch thread to receive the detail
		synchronized (this)
		{
			this.wait(1000);
		}
		
		assertNull("MRunDAO.patientInfoRequest should not time out.", demos);
    }
      
}
