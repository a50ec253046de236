/*
 * Exercises SensitiveDataModel built on the sensitive-data DAO taken from the registry. The
 * patient list and the message document are checked only after a 200 ms pause, since the tests
 * expect them to be filled after the calls return: the list must reach 10 entries, and choosing
 * its first patient must yield a 60-character message.
 */
package gov.va.med.hds.querytool.test;

import gov.va.med.hds.querytool.ISensitiveDataModel;
import gov.va.med.hds.querytool.ISensitiveList;
import gov.va.med.hds.querytool.SensitiveDataModel;
import gov.va.med.hds.querytool.SensitivePatientException;
import gov.va.med.hds.querytool.dao.ISensitiveDataDAO;

import javax.swing.text.Document;

public class SensitiveDataModelTest extends MAbstractTestCase {
    
    private ISensitiveDataModel model;
    private ISensitiveDataDAO dataDAO;
    
    public SensitiveDataModelTest(String name) {
        super(name);
    }
    
    public static void main(String[] args) {
        junit.textui.TestRunner.run(SensitiveDataModelTest.class);
    }

    protected void setUp() throws Exception {
        super.setUp();
        dataDAO = (ISensitiveDataDAO)daoRegistry.getDAO(
                "gov.va.med.hds.querytool.dao.ISensitiveDataDAO");
        model = new SensitiveDataModel(getRuntime(), dataDAO);
    }

    public void testGetSensitivePtList() throws InterruptedException {
        ISensitiveList list = model.getSensitivePtList();
        // wait requires holding the monitor of the object it is called on, so the current thread
        // is locked first; the call serves only as a 200 ms pause.
        synchronized (Thread.currentThread()) {
            Thread.currentThread().wait(200);
        }
        assertEquals("SensitiveDataModel.getSensitivePtList failed:", 
                10, list.getSize());
        
    }

    public void testSetSensitiveMessagePatient() 
        throws SensitivePatientException, InterruptedException {
    
        Document doc = model.getSensitiveMessageModel();
        ISensitiveList list = model.getSensitivePtList();
        synchronized (Thread.currentThread()) {
            Thread.currentThread().wait(200);
        }

        // Relies on the first pause having let the list load so that item 0 is present.
        model.setSensitiveMessagePatient(list.getItem(0));
        synchronized (Thread.currentThread()) {
            Thread.currentThread().wait(200);
        }
        assertEquals("SensitiveDataModel.setSensitiveMessagePatient failed:", 
            60, doc.getLength());

    }

    public void testGetSensitiveMessageModel() {
        Document doc = model.getSensitiveMessageModel();
        assertNotNull("SensitiveDataModel.getSensitiveMessageModel failed:", 
            doc);
    }

}
