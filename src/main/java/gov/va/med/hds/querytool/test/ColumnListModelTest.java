/*
 * Tests ColumnListModel, which serves both as a table column model and as a list model. setUp adds
 * one column with identifier "fred", so each test starts with a size of one. The listener test
 * resets three counters before each add, move or remove, then checks which kind of event the model
 * sent: adding sends intervalAdded, moving sends contentsChanged, and removing sends
 * intervalRemoved. After the listener is removed, the same three operations must leave every
 * counter at zero.
 */
package gov.va.med.hds.querytool.test;

import gov.va.med.hds.querytool.ui.ColumnListModel;
import gov.va.med.hds.querytool.ui.IColumnListModel;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.table.TableColumn;

import junit.framework.TestCase;
import junit.textui.TestRunner;

/**
 * @see gov.va.med.hds.querytool.ui.ColumnListModel
 */
public class ColumnListModelTest
    extends TestCase {

    /**
     * A new model is built in setUp for every test.
     */
    private IColumnListModel model;

    /**
     * These are fields rather than locals because the anonymous listener must change them, and an
     * inner class cannot assign to local variables.
     */
    private int addEventCount;
    private int removeEventCount;
    private int changeEventCount;

    public ColumnListModelTest(String theName) {
        super(theName);
    }

    public static void main(String[] args) {
        TestRunner.run(ColumnListModelTest.class);
    }

    /* Test Execution
     ****************/

    /* (non-Javadoc)
     * @see junit.framework.TestCase#setUp()
     */
    protected void setUp() throws Exception {
        super.setUp();
        model = new ColumnListModel();

        // add test column
        TableColumn col = new TableColumn(0);
        col.setHeaderValue("a1");
        // The identifier, not the header value "a1", is what the list side shows, as
        // testGetElementAt expects.
        col.setIdentifier("fred");
        col.setWidth(80);
        col.setResizable(true);
        model.addColumn(col);
    }

    public void testGetSize() {
        // The list count and the column count describe the same single column, so both must be 1.
        assertEquals("ColumnListModel.getSize failed:", 1, model.getSize());
        assertEquals("ColumnListModel.getSize failed:", 1, model.getColumnCount());
    }

    public void testGetElementAt() {
        assertEquals("ColumnListModel.getElementAt failed:", "fred", model.getElementAt(0).toString());
        // The list element is the identifier itself, a String, and not the TableColumn or its
        // header.
        assertTrue("ColumnListModel.getElementAt failed:", model.getElementAt(0) instanceof String);
    }

    public void testListDataListener() {

        ListDataListener d = new ListDataListener() {
            public void intervalAdded(ListDataEvent e) {
                addEventCount++;
            }
            public void intervalRemoved(ListDataEvent e) {
                removeEventCount++;
            }
            public void contentsChanged(ListDataEvent e) {
                changeEventCount++;
            }
        };

        // test listener register
        model.addListDataListener(d);

        // Reset before each step so that every block of assertions counts only the events from the
        // single call that follows.
        addEventCount = 0;
        removeEventCount = 0;
        changeEventCount = 0;
        // add another column
        TableColumn col = new TableColumn(0);
        col.setHeaderValue("b2");
        col.setIdentifier("jill");
        col.setWidth(800);
        col.setResizable(false);
        model.addColumn(col);
        // Exactly one intervalAdded for one column; more would mean a duplicate notification.
        assertEquals("ColumnListModel.addListDataListener failed:", 1, addEventCount);
        assertEquals("ColumnListModel.addListDataListener failed:", 0, removeEventCount);
        assertEquals("ColumnListModel.addListDataListener failed:", 0, changeEventCount);

        addEventCount = 0;
        removeEventCount = 0;
        changeEventCount = 0;
        // move a column, this counts as a change
        model.moveColumn(0, 1);
        // A move is reported as one contentsChanged, not as a remove plus an add.
        assertEquals("ColumnListModel.addListDataListener failed:", 0, addEventCount);
        assertEquals("ColumnListModel.addListDataListener failed:", 0, removeEventCount);
        assertEquals("ColumnListModel.addListDataListener failed:", 1, changeEventCount);

        addEventCount = 0;
        removeEventCount = 0;
        changeEventCount = 0;
        // remove the first column as a remove event
        model.removeColumn(model.getColumn(0));
        assertEquals("ColumnListModel.addListDataListener failed:", 0, addEventCount);
        // Removing the column at index 0 leaves one column and must send exactly one
        // intervalRemoved.
        assertEquals("ColumnListModel.addListDataListener failed:", 1, removeEventCount);
        assertEquals("ColumnListModel.addListDataListener failed:", 0, changeEventCount);

        // test listener remove
        model.removeListDataListener(d);

        // make another column
        col = new TableColumn(0);
        col.setHeaderValue("c3");
        col.setIdentifier("henry");
        col.setWidth(8000);
        col.setResizable(false);

        addEventCount = 0;
        removeEventCount = 0;
        changeEventCount = 0;
        // add another column
        model.addColumn(col);
        // The add still takes place (two columns again), but the detached listener must not be
        // called.
        assertEquals("ColumnListModel.removeListDataListener failed:", 0, addEventCount);
        assertEquals("ColumnListModel.removeListDataListener failed:", 0, removeEventCount);
        assertEquals("ColumnListModel.removeListDataListener failed:", 0, changeEventCount);

        addEventCount = 0;
        removeEventCount = 0;
        changeEventCount = 0;
        // move a column, no events expected after listener removal
        model.moveColumn(0, 1);
        // Swaps the two columns again, and the counters must stay at zero.
        assertEquals("ColumnListModel.removeListDataListener failed:", 0, addEventCount);
        assertEquals("ColumnListModel.removeListDataListener failed:", 0, removeEventCount);
        assertEquals("ColumnListModel.removeListDataListener failed:", 0, changeEventCount);

        addEventCount = 0;
        removeEventCount = 0;
        changeEventCount = 0;
        // remove the last column as a remove event
        model.removeColumn(model.getColumn(1));
        // getColumn(1) is the last of the two columns; removing it leaves one column and no
        // recorded events.
        assertEquals("ColumnListModel.removeListDataListener failed:", 0, addEventCount);
        assertEquals("ColumnListModel.removeListDataListener failed:", 0, removeEventCount);
        assertEquals("ColumnListModel.removeListDataListener failed:", 0, changeEventCount);
    }
}
