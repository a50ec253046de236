/*
 * Checks ScrollBarModel with JUnit against a fresh model per test: it reports minimum 0, maximum
 * 100, value 50 and extent 10, and setMinimum, setMaximum, setValue, setExtent and
 * setRangeProperties leave those numbers unchanged. Only setValueIsAdjusting and setNewValue are
 * expected to take effect. One counter is shared by a ChangeListener and a long-list listener, and
 * each event test resets it right before the action it counts. setNewValue is expected to fire one
 * change event, and setValue one long-list event even though the value stays put.
 */
package gov.va.med.hds.cd.spectrum.test;

import gov.va.med.hds.cd.spectrum.longlist.ILongListComponentListener;
import gov.va.med.hds.cd.spectrum.longlist.ILongListEvent;
import gov.va.med.hds.cd.spectrum.longlist.IScrollBarModel;
import gov.va.med.hds.cd.spectrum.longlist.ScrollBarModel;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import junit.framework.TestCase;
import junit.textui.TestRunner;

/**
 * Tests all the methods of the ScrollBarModel class.
 * 
 */
public class ScrollBarModelTest extends TestCase {
    /**
     * setUp builds a new model before every test method, so no test sees another's changes.
     */
    private IScrollBarModel model;
    /**
     * Shared by both listeners; a test counts only the events of the listener it registered.
     */
    private int eventCount;
    
    private ChangeListener changeListener = new ChangeListener() {
        public void stateChanged(ChangeEvent e) {
            eventCount++;
        }
    };

    private ILongListComponentListener compListener = new ILongListComponentListener() {
        public void actionPerformed(ILongListEvent e) {
            eventCount++;
        }
    };

    public ScrollBarModelTest(String arg0) {
        super(arg0);
    }

    static public void main(java.lang.String[] args) {
        TestRunner.run(ScrollBarModelTest.class);
    }

    public void testGetMinimum() {
        assertEquals("ScrollBarModel.getMinimum failed:", 
                     0, model.getMinimum());
    }

    public void testSetMinimum() {
        // The minimum is expected to ignore this call and stay 0.
        model.setMinimum(2);
        assertEquals("ScrollBarModel.setMinimum failed:", 
                     0, model.getMinimum());
    }

    public void testGetMaximum() {
        assertEquals("ScrollBarModel.getMaximum failed:", 
                     100, model.getMaximum());
    }

    public void testSetMaximum() {
        model.setMaximum(1000);
        assertEquals("ScrollBarModel.setMaximum failed:", 
                     100, model.getMaximum());
    }

    public void testGetValue() {
        assertEquals("ScrollBarModel.getValue failed:", 
                     50, model.getValue());
    }

    public void testSetValue() {
        // setValue is not expected to move the value, which stays 50; setNewValue is the call that
        // changes it.
        model.setValue(1000);
        assertEquals("ScrollBarModel.setValue failed:", 
                     50, model.getValue());
    }

    public void testSetValueIsAdjusting() {
        assertFalse("ScrollBarModel.getValueIsAdjusting failed:", 
                    model.getValueIsAdjusting());
        model.setValueIsAdjusting(true);
        assertTrue("ScrollBarModel.setValueIsAdjusting failed:", 
                   model.getValueIsAdjusting());
    }

    public void testGetExtent() {
        assertEquals("ScrollBarModel.getExtent failed:", 
                     10, model.getExtent());
    }

    public void testSetExtent() {
        model.setExtent(10000);
        assertEquals("ScrollBarModel.setExtent failed:", 
                     10, model.getExtent());
    }

    public void testSetRangeProperties() {
        // The numbers passed are expected to be ignored, so only the final boolean takes effect
        // and maximum, minimum and value keep their defaults.
        model.setRangeProperties(234892,23489,29080,23748929,true);
        assertEquals("ScrollBarModel.setRangeProperties failed:", 
                     100, model.getMaximum());
        assertEquals("ScrollBarModel.setRangeProperties failed:", 
                     0, model.getMinimum());
        assertEquals("ScrollBarModel.setRangeProperties failed:", 
                     50, model.getValue());
        assertTrue("ScrollBarModel.setRangeProperties failed:", 
                   model.getValueIsAdjusting());
    }

    public void testAddChangeListener() {
        eventCount = 0;
        model.addChangeListener(changeListener);
        // Moving the value with setNewValue should fire exactly one change event.
        model.setNewValue(30);
        assertEquals("ScrollBarModel.addChangeListener failed:", 
                     1, eventCount);
    }

    public void testRemoveChangeListener() {
        // Reuses the add test so the listener is registered and shown to work before it is
        // removed.
        testAddChangeListener();
        eventCount = 0;
        model.removeChangeListener(changeListener);
        model.setNewValue(10);
        assertEquals("ScrollBarModel.removeChangeListener failed:", 
                     0, eventCount);
    }

    public void testAddLongListListener() {
        model.addLongListListener(compListener);
        eventCount = 0;
        // setValue is expected to notify long-list listeners once even though it leaves the value
        // at 50.
        model.setValue(99);
        assertEquals("ScrollBarModel.addLongListListener failed:", 
                     1, eventCount);
    }

    public void testRemoveLongListListener() {
        testAddLongListListener();
        model.removeLongListListener(compListener);
        eventCount = 0;
        model.setValue(28);
        assertEquals("ScrollBarModel.removeLongListListener failed:", 
                     0, eventCount);
    }

    public void testSetNewValue() {
        // 44 lies inside the 0 to 100 range, so setNewValue should store it as given.
        model.setNewValue(44);
        assertEquals("ScrollBarModel.setNewValue failed:", 
                     44, model.getValue());
    }
    
    protected void setUp() throws Exception {
        super.setUp();
        model = new ScrollBarModel();
    }

}
