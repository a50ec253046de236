/*
 * Drives RunQuery against stored query 79 and checks the run's progress through the events it
 * raises to a registered listener. setUp builds a RunQuery bound to the test runtime, loads the
 * query through the DAO registry plugin and registers the listener. Each test starts a run, spins
 * until the listener has recorded an event, fails on any exception the run stored, and asserts the
 * numeric ID of the first event. Between stages the event list is cleared, so the next wait sees
 * only events raised after the following call, such as resumeFromPause or clear.
 */
package gov.va.med.hds.querytool.test;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.querytool.IQuery;
import gov.va.med.hds.querytool.IRunEvent;
import gov.va.med.hds.querytool.IRunListener;
import gov.va.med.hds.querytool.IRunQuery;
import gov.va.med.hds.querytool.QueryID;
import gov.va.med.hds.querytool.RunQuery;
import gov.va.med.hds.querytool.dao.IQueryDAO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RunQueryTest extends MAbstractTestCase {

    private IRunQuery runQuery;
    private IQueryDAO queryDAO;
    private IQuery q;
    /**
     * Appends every raised event to eventList; the field is read only when an event arrives, so
     * this works even though eventList is assigned later, in setUp.
     */
    private IRunListener listener =
        new IRunListener() {
        public void runEventRaised(IRunEvent event) {
            eventList.add(event);
        }
    };
    /**
     * Shared between the listener and the test thread; setUp wraps it in a synchronized list
     * because events may be added by whatever thread runs the query while the test thread polls
     * its size.
     */
    private List eventList;
    
    public RunQueryTest(String name) {
        super(name);
    }
    
    public static void main(String[] args) {
        junit.textui.TestRunner.run(RunQueryTest.class);
    }

    protected void setUp() throws Exception {
        super.setUp();
        runQuery = new RunQuery();
        runQuery.setRuntime(getRuntime());
        IDaoRegistry reg = (IDaoRegistry)getRuntime().getPluginInstance(
                "gov.va.med.hds.cd.daoregistry");
        queryDAO = (IQueryDAO)reg.getDAO(
                    "gov.va.med.hds.querytool.dao.IQueryDAO");

        // Query 79 is expected to return 5 patients and 330 lines.
        q = (IQuery)queryDAO.getSync(new QueryID("79"));
        runQuery.setQuery(q);
        // Must exist before the listener is registered on the next line, since the listener writes
        // into it.
        eventList = Collections.synchronizedList(new ArrayList());
        runQuery.addRunListener(listener);
    }

    public void testRunCancel1() {
        runQuery.runQuery();
        // Spins until the listener has recorded at least one event; every assertion after it reads
        // state the run set before raising that event.
        while (eventList.size() < 1) {
        }
        // An exception stored by the run prints its trace and then fails the test with its
        // message.
        if (runQuery.getException() != null) {
            runQuery.getException().printStackTrace();
            fail(runQuery.getException().getMessage());
        }
        assertEquals("RunQuery.runQuery failed:", 
                2,
                ((IRunEvent)eventList.get(0)).getEventID());
        // The counts are read right after the first event, before any resume, and must already
        // equal the full 5 patients and 330 rows.
        assertEquals("RunQuery.runQuery failed:", 5,
                runQuery.getPatientCount());
        assertEquals("RunQuery.runQuery failed:", 330,
                runQuery.getRowCount());

        // Clearing the list first means the next wait ends only on an event raised after clear,
        // and that event must carry ID 6.
        eventList.clear();
        runQuery.clear();
        while (eventList.size() < 1) {
        }
        if (runQuery.getException() != null) {
            runQuery.getException().printStackTrace();
            fail(runQuery.getException().getMessage());
        }
        assertEquals("RunQuery.runQuery failed:", 
                6,
                ((IRunEvent)eventList.get(0)).getEventID());
    }

    public void testRunCancel2() {
        runQuery.runQuery();
        // clear follows runQuery at once, without waiting for an event, so the first event
        // recorded must carry ID 6 rather than the ID 2 seen in testRunCancel1.
        runQuery.clear();
        while (eventList.size() < 1) {
        }
        if (runQuery.getException() != null) {
            runQuery.getException().printStackTrace();
            fail(runQuery.getException().getMessage());
        }
        assertEquals("RunQuery.runQuery failed:", 
                6,
                ((IRunEvent)eventList.get(0)).getEventID());
    }

    public void testRunCancel3() {
        runQuery.runQuery();
        while (eventList.size() < 1) {
        }
        if (runQuery.getException() != null) {
            runQuery.getException().printStackTrace();
            fail(runQuery.getException().getMessage());
        }
        eventList.clear();
        // Resume and clear are issued back to back; the first event after them must still carry ID
        // 6, the same as clearing without a resume.
        runQuery.resumeFromPause();
        runQuery.clear();
        while (eventList.size() < 1) {
        }
        if (runQuery.getException() != null) {
            runQuery.getException().printStackTrace();
            fail(runQuery.getException().getMessage());
        }
        assertEquals("RunQuery.runQuery failed:", 
                6,
                ((IRunEvent)eventList.get(0)).getEventID());
    }

    public void testRunHappyPath() {
        runQuery.runQuery();
        while (eventList.size() < 1) {
        }
        if (runQuery.getException() != null) {
            runQuery.getException().printStackTrace();
            fail(runQuery.getException().getMessage());
        }
        eventList.clear();
        // Resuming after the first event lets the run go on; the next event recorded must carry ID
        // 5.
        runQuery.resumeFromPause();
        while (eventList.size() < 1) {
        }
        if (runQuery.getException() != null) {
            runQuery.getException().printStackTrace();
            fail(runQuery.getException().getMessage());
        }
        assertEquals("RunQuery.runQuery failed:", 
                5,
                ((IRunEvent)eventList.get(0)).getEventID());
    }

    public void testRunLineLimit1() {
        // With a limit of 10, below the 330 rows query 79 returns, the first event must carry ID 3
        // instead of the ID 2 seen with no limit.
        runQuery.setMaxRows(10);
        runQuery.runQuery();
        while (eventList.size() < 1) {
        }
        if (runQuery.getException() != null) {
            runQuery.getException().printStackTrace();
            fail(runQuery.getException().getMessage());
        }
        assertEquals("RunQuery.runQuery failed:", 
                3,
                ((IRunEvent)eventList.get(0)).getEventID());
    }

    public void testRunLineLimit2() {
        // A limit of exactly 330, equal to the query's row count, still yields ID 2 first; ID 3
        // appears only after resuming.
        runQuery.setMaxRows(330);
        runQuery.runQuery();
        while (eventList.size() < 1) {
        }
        if (runQuery.getException() != null) {
            runQuery.getException().printStackTrace();
            fail(runQuery.getException().getMessage());
        }
        assertEquals("RunQuery.runQuery failed:", 
                2,
                ((IRunEvent)eventList.get(0)).getEventID());
        
        eventList.clear();
        runQuery.resumeFromPause();
        while (eventList.size() < 1) {
        }
        if (runQuery.getException() != null) {
            runQuery.getException().printStackTrace();
            fail(runQuery.getException().getMessage());
        }
        assertEquals("RunQuery.runQuery failed:", 
                3,
                ((IRunEvent)eventList.get(0)).getEventID());
    }

}
