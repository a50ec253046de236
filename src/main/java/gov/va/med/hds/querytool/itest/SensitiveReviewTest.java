/*
 * Checks that the SensitiveReview state returns exactly what was set for its run model,
 * sensitive-message document and sensitive patient list. The test class itself is the IRunQuery
 * and ISensitiveList handed to the state. Its stub methods do nothing or return 0, false or null,
 * so only the identity of the returned object is tested.
 */
package gov.va.med.hds.querytool.itest;

import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.querytool.ExecutionException;
import gov.va.med.hds.querytool.IQuery;
import gov.va.med.hds.querytool.IQueryToolState;
import gov.va.med.hds.querytool.IRunListener;
import gov.va.med.hds.querytool.IRunQuery;
import gov.va.med.hds.querytool.ISensitiveDataModel;
import gov.va.med.hds.querytool.ISensitiveList;
import gov.va.med.hds.querytool.ISensitiveListItem;
import gov.va.med.hds.querytool.dao.ICompleteQueryDataDAO;
import gov.va.med.hds.querytool.state.SensitiveReview;

import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * Implementing both interfaces lets the test pass itself as the run model and as the patient list.
 */
public class SensitiveReviewTest extends MAbstractTestCase implements IRunQuery, ISensitiveList {
    private IQueryToolState state;

    public SensitiveReviewTest(String name) {
        super(name);
    }

    /**
     * @param args
     */
    public static void main(String[] args) {
        junit.textui.TestRunner.run(SensitiveReviewTest.class);
    }

    /**
     * (non-Javadoc)
     * 
     * @see junit.framework.TestCase#setUp()
     */
    @Override
    protected void setUp() throws Exception {
        super.setUp();
        // A new state for each test, built on the inherited runtime, so values set in one test do
        // not carry into another.
        this.state = new SensitiveReview(this.runtime);
    }

    public void testGetRunModel() {
        this.state.setRunModel(this);
        // This class does not override equals, so the assertion holds only if the same instance
        // comes back.
        assertEquals("SensitiveReview.getRunModel failed:", this, state.getRunModel());
    }

    public void testGetSensitiveMessage() {
        // An empty PlainDocument is enough, since only the reference is compared.
        Document doc = new PlainDocument();
        this.state.setSensitiveMessage(doc);
        assertEquals("SensitiveReview.getSensitiveMessage failed:", doc, this.state.getSensitiveMessage());
    }

    public void testGetSensitivePatientList() {
        this.state.setSensitivePatientList(this);
        assertEquals("SensitiveReview.getSensitivePatientList failed:", this, this.state.getSensitivePatientList());
    }

    // implement IRunQuery
    public void setQuery(IQuery inQuery) {
    }

    public void setRuntime(IRuntimeContext inRuntime) {
    }

    /**
     * The IRunQuery stubs describe a query that has no rows, is not running and has raised no
     * exception.
     */
    public int getRowCount() {
        return 0;
    }

    public int getScreenedCount() {
        return 0;
    }

    public int getPatientCount() {
        return 0;
    }

    public boolean isRunning() {
        return false;
    }

    public void runQuery() {
    }

    public void stopQuery() {
    }

    public void addRunListener(IRunListener inListener) {
    }

    public void removeRunListener(IRunListener inListener) {
    }

    public ExecutionException getException() {
        return null;
    }

    public void setMaxRows(int inMaxRows) {
    }

    public void resumeFromPause() {
    }

    public ISensitiveDataModel getSensitiveDataModel() {
        return null;
    }

    public ICompleteQueryDataDAO getCompleteQueryDataDAO() {
        return null;
    }

    /**
     * No run start date is ever reported.
     */
    public Date getStartDate() {
        return null;
    }

    // implement ISensitiveList
    public void clear() {
    }

    public void add(ISensitiveListItem item) {
    }

    /**
     * The ISensitiveList stubs present an empty list whose items are null and that never reports
     * changing.
     */
    public ISensitiveListItem getItem(int position) {
        return null;
    }

    public int getSize() {
        return 0;
    }

    public void checkAll() {
    }

    public void clearAllChecks() {
    }

    public void addActionListener(ActionListener l) {
    }

    public void removeActionListener(ActionListener l) {
    }

    public void removeAllListeners() {
    }

    public void clearList() {
    }

    public void setChanging(boolean inChanging) {
    }

    public boolean isChanging() {
        return false;
    }
}
