/*
 * The test serves as the IAvailableColumnsList behind a SampleTableModel. setupRows fills it with
 * DisplayFields, each carrying two sample values. The tests show that each field becomes one
 * column and each sample value one row. The ListDataListener the model registers is captured, so
 * testListeners can fire a contents change directly. It then checks the resulting TableModelEvent
 * and that it arrives on the Swing event thread.
 */
package gov.va.med.hds.querytool.itest;

import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.querytool.DisplayField;
import gov.va.med.hds.querytool.IAvailableColumnsList;
import gov.va.med.hds.querytool.IDisplayField;
import gov.va.med.hds.querytool.IQuery;
import gov.va.med.hds.querytool.ui.SampleTableModel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Tests for SampleTableModel.
 */
public class SampleTableModelTest extends MAbstractTestCase 
    implements IAvailableColumnsList
{
    private SampleTableModel model;
    private List list;
    /**
     * Holds only the most recently added listener. removeListDataListener sets it back to null.
     */
    private ListDataListener dummyListener;
    /**
     * Collects every TableModelEvent delivered to the listener in testListeners.
     */
    private List eventList;

    public SampleTableModelTest(String name) {
        super(name);
    }

    public static void main(String[] args) {
        junit.textui.TestRunner.run(SampleTableModelTest.class);
    }

    protected void setUp() throws Exception {
        super.setUp();
        this.model = new SampleTableModel();
        // testListeners asserts that dummyListener is non-null, which depends on the model calling
        // addListDataListener during this registration.
        this.model.setAvailableColumnsModel(this);
        this.list = new ArrayList();
        this.eventList = new ArrayList();
    }

    public void testGetRowCount() {
        assertEquals("SampleTableModel.getRowCount() failed:",
                     0,
                     this.model.getRowCount());
        // Ten fields with two sample values each give 2 rows, while testGetColumnCount expects 10
        // columns from the same setup.
        this.setupRows(10);
        assertEquals("SampleTableModel.getRowCount() failed:",
                     2,
                     this.model.getRowCount());
    }

    public void testGetColumnCount() {
        assertEquals("SampleTableModel.getColumnCount() failed:",
                     0,
                     this.model.getColumnCount());
        this.setupRows(10);
        assertEquals("SampleTableModel.getColumnCount() failed:",
                     10,
                     this.model.getColumnCount());
    }

    public void testGetValueAt() {
        assertNull("SampleTableModel.getValueAt() failed: expected NULL",
                   this.model.getValueAt(0, 0));
        // With an empty list, even extreme indexes return null instead of throwing.
        assertNull("SampleTableModel.getValueAt() failed: expected NULL",
                   this.model.getValueAt(Integer.MAX_VALUE, Integer.MAX_VALUE));
        this.setupRows(8);
        assertNotNull("SampleTableModel.getValueAt() failed: expected non-NULL",
                      this.model.getValueAt(0, 0));
        assertNotNull("SampleTableModel.getValueAt() failed: expected non-NULL",
                      this.model.getValueAt(1, 7));
        // Row 1 of column 7 is field 7's second sample value, so "jane7". Row 0 of column 0 is
        // "fred0".
        assertEquals("SampleTableModel.getValueAt() failed:",
                     "jane7", this.model.getValueAt(1, 7));
        assertEquals("SampleTableModel.getValueAt() failed:",
                     "fred0", this.model.getValueAt(0, 0));
    }

    public void testListeners() throws InterruptedException {
        TableModelListener modelListener = new TableModelListener() {
                public void tableChanged(TableModelEvent e) {
                    SampleTableModelTest.this.eventList.add(e);
                    // Delivery must come on the Swing event thread, which the model is expected to
                    // hand off to.
                    if (! SwingUtilities.isEventDispatchThread()) {
                        fail("SampleTableModel listener processing failed: " +
                             "events not using the Swing event thread.");
                    }
                }
            };

        assertNotNull("SampleTableModel listener failed: listener not registered",
                      this.dummyListener);

        this.model.addTableModelListener(modelListener);

        // The indexes 111 and 222 need not match any real field. The assertions below expect a
        // header-row update whatever indexes arrive.
        ListDataEvent event = new ListDataEvent(this, 0, 111, 222);
        this.dummyListener.contentsChanged(event);
        // A 100 ms wait on the current thread's own monitor gives the event thread time to deliver
        // the table event before eventList is checked.
        synchronized (Thread.currentThread()) {
            Thread.currentThread().wait(100);
        }

        assertEquals("SampleTableModel listener failed:",
                     1,
                     this.eventList.size());
        TableModelEvent tableEvent = (TableModelEvent)this.eventList.get(0);
        // A contents change maps to an UPDATE of the header row across all columns, not to
        // specific data rows.
        assertEquals("SampleTableModel listener failed:",
                     TableModelEvent.UPDATE,
                     tableEvent.getType());
        assertEquals("SampleTableModel listener failed:",
                     TableModelEvent.ALL_COLUMNS,
                     tableEvent.getColumn());
        assertEquals("SampleTableModel listener failed:",
                     TableModelEvent.HEADER_ROW,
                     tableEvent.getFirstRow());
        assertEquals("SampleTableModel listener failed:",
                     TableModelEvent.HEADER_ROW,
                     tableEvent.getLastRow());

        // Clearing first means any event seen after the listener is removed counts against the
        // zero-size check.
        this.eventList.clear();
        this.model.removeTableModelListener(modelListener);

        event = new ListDataEvent(this, 0, 1111, 2222);
        this.dummyListener.contentsChanged(event);
        // As above, this gives the event thread time to deliver any table event before the check.
        synchronized (Thread.currentThread()) {
            Thread.currentThread().wait(100);
        }
        assertEquals("SampleTableModel listener failed:",
                     0,
                     this.eventList.size());
    }

    // implement IAvailableColumnsList
    public void addListDataListener(ListDataListener listener) {
        // Keeps only one listener, which is enough because only the model registers.
        this.dummyListener = listener;
    }

    public void removeListDataListener(ListDataListener listener) {
        this.dummyListener = null;
    }

    public IDisplayField get(int index) {
        IDisplayField field = null;
        // Out-of-range indexes, negative or too large, return null, which is what the empty-model
        // getValueAt checks rely on.
        if ((index > -1) && (index < this.list.size())) {
            field = (IDisplayField)this.list.get(index);
        }
        return field;
    }

    public int size() {
        return this.list.size();
    }

    /**
     * Returns the same instance as get, with no separate copy.
     */
    public IDisplayField getMutable(int index) {
        return this.get(index);
    }

    /**
     * These remaining interface methods are inert. indexOf returns 0 for any field.
     */
    public void setModel(IQuery query) {}
    public void setRuntime(IRuntimeContext runtime) {}
    public int indexOf(IDisplayField field) { return 0; }

    // create a list of display fields to be used in the table model
    private void setupRows(int count) {
        for (int i = 0; i < count; i++) {
            IDisplayField field = new DisplayField();
            // Every property is tagged with the loop index i. For i = 3 the width is 103, the id
            // is "wow3" and the sample data is fred3 and jane3.
            field.setColumnWidth(100 + i);
            field.setDisplayText("displayText" + Integer.toString(i));
            field.setID("wow" + Integer.toString(i));
            field.setListDisplayName("listDisplayName" + Integer.toString(i));
            String[] sampleData = {"fred" + Integer.toString(i),
                                   "jane" + Integer.toString(i)};
            field.setSampleData(sampleData);
            field.setSortType("aaa" + Integer.toString(i));
            this.list.add(field);
        }
    }


}
