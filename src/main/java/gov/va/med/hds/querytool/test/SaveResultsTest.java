/*
 * Checks that SaveResults.saveReport writes a Swing table model to a text file and raises the
 * right exception for each kind of bad target. setUp fills a three-column model with three rows of
 * text and one row of nulls. testSaveReport reads the file back line by line, while
 * testSaveReport_error covers a null file, a name without an extension and a read-only file.
 * clearFiles removes the fred and fred.txt files so that one run's output does not affect the
 * next.
 */
package gov.va.med.hds.querytool.test;

import gov.va.med.hds.querytool.ResultSaveException;
import gov.va.med.hds.querytool.ui.CantWriteFileException;
import gov.va.med.hds.querytool.ui.SaveResults;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.table.DefaultTableModel;

import junit.framework.TestCase;

public class SaveResultsTest extends TestCase {

    /**
     * Created with each test instance; JUnit 3 builds a new instance per test method, so setUp's
     * columns and rows are not added twice.
     */
    private DefaultTableModel model = new DefaultTableModel();
    private File file;
    private static final char TAB = '\t';
    private boolean errorOccurred;

    public SaveResultsTest(String name) {
        super(name);
    }

    public static void main(String[] args) {
        junit.textui.TestRunner.run(SaveResultsTest.class);
    }
    
    protected void setUp() throws Exception {
        super.setUp();
        model.addColumn("column 1");
        model.addColumn("column 2");
        model.addColumn("column 3");
        String[] row1 = new String[] {"Cell 1,1", "Cell 1,2", "Cell 1,3"};
        String[] row2 = new String[] {"Cell 2,1", "Cell 2,2", "Cell 2,3"};
        String[] row3 = new String[] {"Cell 3,1", "Cell 3,2", "Cell 3,3"};
        // All three cells are null, to check how saveReport writes empty cells.
        String[] row4 = new String[3];
        model.addRow(row1);
        model.addRow(row2);
        model.addRow(row3);
        model.addRow(row4);
    }

    public void testSaveReport() 
        throws IOException, ResultSaveException, CantWriteFileException {
        file = new File("SaveResultsTest.txt");
        SaveResults.saveReport(model, file);
        BufferedReader reader = new BufferedReader(new FileReader(file));
        // The first line read is row 1, so column names are not written; cells within a row are
        // joined by tabs.
        String line = reader.readLine();
        assertEquals("SaveResults.saveReport failed:", "Cell 1,1" + TAB +
                "Cell 1,2" + TAB + "Cell 1,3", line);
        line = reader.readLine();
        assertEquals("SaveResults.saveReport failed:", "Cell 2,1" + TAB + 
                "Cell 2,2" + TAB + "Cell 2,3", line);
        line = reader.readLine();
        assertEquals("SaveResults.saveReport failed:", "Cell 3,1" + TAB +
                "Cell 3,2" + TAB + "Cell 3,3", line);
        line = reader.readLine();
        // The null row comes out as empty strings around two tabs.
        assertEquals("SaveResults.saveReport failed:", "" + TAB + TAB, line);
        reader.close();
    }

    public void testSaveReport_error() {
        // Removes leftovers from an earlier run so that the existence checks below depend only on
        // this run.
        clearFiles();

        file = null;
        errorOccurred = false;
        try {
            // A null file must raise ResultSaveException; CantWriteFileException here fails the
            // test.
            SaveResults.saveReport(model, file);
        } catch (ResultSaveException e) {
            assertNotNull(e);
            errorOccurred = true;
        } catch (CantWriteFileException e) {
            fail(e.getMessage());
        }
        assertTrue("SaveResults.saveReport failed: an expected exception " +
            "did not occur.", errorOccurred);

        // Deleting first ensures that any fred file seen afterward could only have come from
        // saveReport.
        file = new File("fred");
        file.delete();
        try {
            SaveResults.saveReport(model, file);
        } catch (ResultSaveException e) {
            fail(e.getMessage());
        } catch (CantWriteFileException e) {
            fail(e.getMessage());
        }
        file = new File("fred");
        errorOccurred = false;
        // Opening fred must fail while the next block shows fred.txt exists, so saveReport is
        // expected to write fred.txt when given a name with no extension.
        try {
            BufferedReader reader = new BufferedReader(new FileReader(file));
        } catch (FileNotFoundException e) {
            errorOccurred = true;
            assertNotNull(e);
        }
        assertTrue("SaveResults.saveReport failed: an expected exception " +
            "did not occur.", errorOccurred);

        file = new File("fred.txt");
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
        } catch (FileNotFoundException e) {
            fail(e.getMessage());
        }
        try {
            reader.readLine();
            reader.close();
        } catch (Exception e) {
            fail(e.getMessage());
        }

        file = new File("fred.txt");
        // A read-only target must raise CantWriteFileException, not ResultSaveException.
        file.setReadOnly();
        errorOccurred = false;
        try {
            SaveResults.saveReport(model, file);
        } catch (ResultSaveException e) {
            fail(e.getMessage());
        } catch (CantWriteFileException e) {
            errorOccurred = true;
            assertNotNull(e);
        }
        assertTrue("SaveResults.saveReport failed: an " +
            "expected exception did not occur.", errorOccurred);

        clearFiles();
    }

    private void clearFiles() {
        file = new File("fred");
        file.delete();
        file = new File("fred.txt");
        file.delete();
    }

}
