/*
 * Checks that DesktopVisualComponentEventSource turns DesktopWindowManager window changes into
 * visual component events, including deactivation. The test is its own listener: each callback
 * sets one boolean to true. After every manager call it asserts which flags were set, then reset
 * clears them before the next step. Opening or activating one window while another is active is
 * expected to yield both a deactivation and an activation.
 */
package gov.va.med.hds.cd.prism.test;

import gov.va.med.hds.cd.prism.IDesktopWindow;
import gov.va.med.hds.cd.prism.internal.DesktopVisualComponentEventSource;
import gov.va.med.hds.cd.prism.internal.DesktopWindowManager;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentListener;
import gov.va.med.hds.cd.prism.visualcomponent.VisualComponentEvent;

import junit.framework.TestCase;

/**
 * A test case for {@link DesktopVisualComponentEventSource}
 */
public class DesktopVisualComponentEventSourceTest extends TestCase implements IVisualComponentListener
{
	/**
	 * JUnit builds a new instance per test method, so the manager and windows are fresh for each
	 * test.
	 */
	private DesktopWindowManager manager = new DesktopWindowManager();
    private IDesktopWindow window1 = new MockWindow();
    private IDesktopWindow window2 = new MockWindow();
    
    private boolean activated = false;
    private boolean deactivated = false;
    private boolean opened = false;
    private boolean closed = false;
    
    /**
	 * Instantiate a new instance of <code>DesktopVisualComponentEventSourceTest</code>.
	 */
	public DesktopVisualComponentEventSourceTest(String name)
	{
		super(name);
	}

	public void testPerspectiveEventProduction()
    {
        DesktopVisualComponentEventSource source = 
            new DesktopVisualComponentEventSource(manager);
        // Registered before the first open, so that open's events are not missed.
        source.addVisualComponentListener(this);
        
        // Nothing is active yet, so only opened and activated are checked here.
        manager.open(window1);
        assertTrue(opened);
        assertTrue(activated);
        
        reset();
        
        // window1 is active, so opening window2 must deactivate it before window2 is activated.
        manager.open(window2);
        assertTrue(deactivated);
        assertTrue(opened);
        assertTrue(activated);
        
        reset();
        
        // Switching back to window1 deactivates window2 and activates window1.
        manager.setActiveWindow(window1);
        assertTrue(deactivated);
        assertTrue(activated);
        
        reset();
        
        manager.close(window2);
        assertTrue(closed);
        
        reset();
        
        // Closing the last window only checks the close; no other flag is asserted.
        manager.close(window1);
        assertTrue(closed);
    }
    
    /**
     * Flags only go from false to true in the callbacks, so this runs between steps to keep each
     * step's assertions to its own events.
     */
    private void reset()
    {
        this.activated = false;
        this.deactivated = false;
        this.opened = false;
        this.closed = false;
    }

	/* (non-Javadoc)
	 * @see gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentListener#componentActivated(gov.va.med.hds.cd.prism.visualcomponent.VisualComponentEvent)
	 */
	public void componentActivated(VisualComponentEvent e)
	{
		activated = true;
	}


	/* (non-Javadoc)
	 * @see gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentListener#componentClosed(gov.va.med.hds.cd.prism.visualcomponent.VisualComponentEvent)
	 */
	public void componentClosed(VisualComponentEvent e)
	{
		closed = true;
	}


	/* (non-Javadoc)
	 * @see gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentListener#componentOpened(gov.va.med.hds.cd.prism.visualcomponent.VisualComponentEvent)
	 */
	public void componentOpened(VisualComponentEvent e)
	{
		opened = true;
	}


	/* (non-Javadoc)
	 * @see gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentListener#componentDeactivated(gov.va.med.hds.cd.prism.visualcomponent.VisualComponentEvent)
	 */
	public void componentDeactivated(VisualComponentEvent e)
	{
		deactivated = true;
	}
}
