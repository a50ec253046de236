/*
 * Checks that a SelectionTracker sits between selection sources and listeners, keeping the latest
 * selection and passing it on with the original source as provider. Each test registers the
 * tracker as listener of one or more MockSourceAndSink objects and registers further
 * MockSourceAndSink objects as the tracker's listeners. It then fires selections and inspects what
 * the tracker and each sink recorded. setUp gives every test a fresh tracker, so registrations
 * never carry over between tests.
 */
package gov.va.med.hds.cd.prism.test;

import gov.va.med.hds.cd.prism.ISelection;
import gov.va.med.hds.cd.prism.ISelectionListener;
import gov.va.med.hds.cd.prism.ISelectionSource;
import gov.va.med.hds.cd.prism.SelectionEvent;
import gov.va.med.hds.cd.prism.internal.Selection;
import gov.va.med.hds.cd.prism.internal.SelectionTracker;

import junit.framework.TestCase;

public class SelectionTrackerTest extends TestCase {
    private SelectionTracker caster;
    
    public SelectionTrackerTest(String name) {
        super(name);
    }

    protected void setUp() throws Exception {
        super.setUp();
        caster = new SelectionTracker();
    }
    
    public void testTracker() {
        MockSourceAndSink mockSource1 = new MockSourceAndSink("source1");
        MockSourceAndSink mockSource2 = new MockSourceAndSink("source2");
        mockSource1.addSelectionListener(caster);
        mockSource2.addSelectionListener(caster);
        MockSourceAndSink mockSink1 = new MockSourceAndSink("sink1");
        MockSourceAndSink mockSink2 = new MockSourceAndSink("sink2");
        caster.addSelectionListener(mockSink1);
        caster.addSelectionListener(mockSink2);
        // Sinks must receive the firing source, not the tracker, as the event's provider; the
        // provider asserts below check this.
        mockSource1.fireSelection();
        assertEquals("source1",caster.getSelection().getFirstElement());
        assertEquals("source1",mockSink1.getSelection().getFirstElement());
        assertEquals(mockSource1,mockSink1.getSelectionProvider());
        assertEquals("source1",mockSink2.getSelection().getFirstElement());
        assertEquals(mockSource1,mockSink2.getSelectionProvider());
        // Clearing only the sinks' selection lets the next asserts show whether the tracker
        // forwards a repeat of the same message from the same source. The tracker still holds
        // "source1" while both sinks stay null, so the test expects no second notification.
        mockSink1.clearSelection();
        mockSink2.clearSelection();
        mockSource1.fireSelection();
        assertEquals("source1",caster.getSelection().getFirstElement());
        assertNull(mockSink1.getSelection());
        assertNull(mockSink2.getSelection());
        // A different source is forwarded again, replacing the selection and provider recorded in
        // each sink.
        mockSource2.fireSelection();
        assertEquals("source2",caster.getSelection().getFirstElement());
        assertEquals("source2",mockSink1.getSelection().getFirstElement());
        assertEquals(mockSource2,mockSink1.getSelectionProvider());
        assertEquals("source2",mockSink2.getSelection().getFirstElement());
        assertEquals(mockSource2,mockSink2.getSelectionProvider());
    }
    
    public void testCircularSubscription() {
        MockSourceAndSink s = new MockSourceAndSink("test");
        s.addSelectionListener(caster);
        caster.addSelectionListener(s);
        s.fireSelection(); //if there is a bug, we'll probably run out of stack space
        assertEquals("test",caster.getSelection().getFirstElement());
        // The component that fired the selection gets nothing back from the tracker: both its
        // selection and its provider remain null.
        assertNull(s.getSelection());
        assertNull(s.getSelectionProvider());
    }
    
    /**
     * Acts as both source and listener. It holds just one listener, which each
     * addSelectionListener call replaces, and removeSelectionListener does nothing.
     */
    class MockSourceAndSink implements ISelectionSource, ISelectionListener {
        private ISelection selection;
        private ISelectionSource provider;
        private ISelectionListener listener;
        private String message;
        
        public MockSourceAndSink(String message) {
            this.message = message;
        }
        
        public void addSelectionListener(ISelectionListener listener) {
            this.listener = listener;
        }
        
        public void removeSelectionListener(ISelectionListener listener) {            
        }
        
        public ISelection getSelection() {
            return this.selection;
        }
        
        public ISelectionSource getSelectionProvider() {
            return this.provider;
        }
        
        public void selectionChanged(SelectionEvent event) {
            this.selection = event.getSelection();
            this.provider = event.getSelectionProvider();
        }
            
        /**
         * Requires addSelectionListener first, since listener is otherwise null. Each call builds
         * a new Selection wrapping the constructor message, with this object as source.
         */
        public void fireSelection() {
            listener.selectionChanged(new SelectionEvent(this,new Selection(this.message)));
        }        
        
        /**
         * Leaves provider untouched, so only getSelection reports the cleared state.
         */
        public void clearSelection() {
            this.selection = null;
        }        
    }    
}
