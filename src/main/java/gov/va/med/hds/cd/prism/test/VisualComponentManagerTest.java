/*
 * Drives a VisualComponentManager through opening, switching and closing two visual components. It
 * checks the open, activate, deactivate and close events sent to this test, which registers itself
 * as the listener. Each listener method stores the reference from its event in a field, and reset
 * clears all four between steps. Each block of asserts therefore sees only events fired by the
 * step just taken, and a null field means that event type did not fire since the last reset.
 */
package gov.va.med.hds.cd.prism.test;

import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentListener;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentReference;
import gov.va.med.hds.cd.prism.visualcomponent.VisualComponentEvent;
import gov.va.med.hds.cd.prism.visualcomponent.internal.VisualComponentManager;
import gov.va.med.hds.cd.prism.visualcomponent.internal.VisualComponentReference;

import junit.framework.TestCase;

/**
 * <p>Tests the life cycle events fired by the visual component manager.</p>
 * 
 */
public class VisualComponentManagerTest extends TestCase
                                        implements IVisualComponentListener
{
    /**
     * Holds the last reference seen per event type; a type firing twice in one step would keep
     * only the second.
     */
    private IVisualComponentReference activated = null;
    private IVisualComponentReference deactivated = null;
    private IVisualComponentReference opened = null;
    private IVisualComponentReference closed = null;
    
    public VisualComponentManagerTest(String name)
    {
        super(name);
    }

    public void testVisualComponentLifeCycleEvents()
    {
        VisualComponentManager manager = new VisualComponentManager();
        manager.addVisualComponentListener(this);
        
        // I need some mock. visual components 
        MockVisualComponent comp1 = new MockVisualComponent();
        MockVisualComponent comp2 = new MockVisualComponent();
        
        // References are compared with equals against the event fields and against the manager's
        // active component.
        IVisualComponentReference component1 =
            new VisualComponentReference(null, comp1);
        IVisualComponentReference component2 =
            new VisualComponentReference(null, comp2);
        
        // ok that's done now start testing ...
        manager.open(component1);
        assertNotNull(opened);
        // Opening into an empty manager must fire both open and activate for the same reference,
        // and the count becomes 1.
        assertTrue(component1.equals(opened));
        assertNotNull(activated);
        assertTrue(component1.equals(activated));
        assertEquals(1, manager.getVisualComponentCount());
        assertTrue(component1.equals(manager.getActiveVisualComponent()));
        
        reset();
        
        // Opening a second component moves activation to it, so the first must be reported as
        // deactivated and the count becomes 2.
        manager.open(component2);
        assertNotNull(opened);
        assertTrue(component2.equals(opened));
        assertNotNull(deactivated);
        assertTrue(component1.equals(deactivated));
        assertNotNull(activated);
        assertTrue(component2.equals(activated));
        assertEquals(2, manager.getVisualComponentCount());
        assertTrue(component2.equals(manager.getActiveVisualComponent()));
        
        reset();
        
        // Activation changes without any open or close; the asserts check only the activate and
        // deactivate pair.
        manager.setActiveVisualComponent(component1);
        assertNotNull(activated);
        assertTrue(component1.equals(activated));
        assertNotNull(deactivated);
        assertTrue(component2.equals(deactivated));
        assertTrue(component1.equals(manager.getActiveVisualComponent()));
        
        reset();

        // Closing the active component hands activation to the one still open.
        manager.close(component1);
        assertNotNull(deactivated);
        assertTrue(component1.equals(deactivated));
        assertNotNull(closed);
        assertTrue(component1.equals(closed));
        assertNotNull(activated);
        assertTrue(component2.equals(activated));
        assertTrue(component2.equals(manager.getActiveVisualComponent()));
        
        reset();

        manager.close(component2);
        assertNotNull(deactivated);
        assertTrue(component2.equals(deactivated));
        assertNotNull(closed);
        assertTrue(component2.equals(closed));
        // With nothing left open, the manager reports no active component; no activate event is
        // checked for this step.
        assertNull(manager.getActiveVisualComponent());
        
        /* I only have 2 visual components
         * 1. open component 1
         *   - open event
         *   - activate component 1
         *   - active component is component1
         * 2. open component 2
         *   - open event
         *   - activate component 2
         *   - deactivate component 1
         *   - active component is component2
         * 3. set active visual component component 1
         *   - activate component 1
         *   - deactivate component 2
         *   - active component is component1
         * 4. Close component 1
         *   - Deactivate event
         *   - close event
         *   - activate component 2
         *   - active component is component2
         * 5. Close component 2
         *   - deactivate
         *   - close 
         *   - no active component
         */
    }

    public void componentActivated(VisualComponentEvent e)
    {
        activated = e.getVisualComponent();
    }

    public void componentClosed(VisualComponentEvent e)
    {
        closed = e.getVisualComponent();
    }

    public void componentDeactivated(VisualComponentEvent e)
    {
        deactivated = e.getVisualComponent();
    }

    public void componentOpened(VisualComponentEvent e)
    {
        opened = e.getVisualComponent();
    }
    
    /**
     * Called between steps; without it, a field set by an earlier step would satisfy the next
     * step's assertNotNull even if the event never fired.
     */
    private void reset()
    {
        activated = null;
        deactivated = null;
        opened = null;
        closed = null;
    }
}
