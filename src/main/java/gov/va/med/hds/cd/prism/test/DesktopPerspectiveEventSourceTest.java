/*
 * Checks that DesktopPerspectiveEventSource turns DesktopWindowManager window changes into
 * perspective events. The test registers itself as the listener, and each callback only sets a
 * boolean to true. After each manager call it asserts the expected flags, then reset clears them
 * so the next step sees only its own events. Closing events are received but not recorded.
 */
package gov.va.med.hds.cd.prism.test;

import gov.va.med.hds.cd.prism.IDesktopWindow;
import gov.va.med.hds.cd.prism.internal.DesktopPerspectiveEventSource;
import gov.va.med.hds.cd.prism.internal.DesktopWindowManager;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveListener;
import gov.va.med.hds.cd.prism.perspective.PerspectiveEvent;

import junit.framework.TestCase;

public class DesktopPerspectiveEventSourceTest extends TestCase implements IPerspectiveListener
{
	/**
	 * JUnit builds a new instance per test method, so these fields start fresh for each test.
	 */
	private DesktopWindowManager manager = new DesktopWindowManager();
	private IDesktopWindow window1 = new MockWindow();
	private IDesktopWindow window2 = new MockWindow();
	
	private boolean activated = false;
	private boolean opening = false;
	private boolean opened = false;
	private boolean closed = false;

	/**
	 * Constructor for DesktopPerspectiveEventSourceTest.
	 */
	public DesktopPerspectiveEventSourceTest(String name)
	{
		super(name);
	}

	public void testPerspectiveEventProduction()
	{
		DesktopPerspectiveEventSource source = 
			new DesktopPerspectiveEventSource(manager);
		// Registered before any window opens, so the first open's events are caught.
		source.addPerspectiveListener(this);
		
        manager.open(window1);
        assertTrue(opening);
        assertTrue(opened);
        assertTrue(activated);
        
        reset();
        
        // Opening a second window is expected to produce the full opening, opened and activated
        // sequence again.
        manager.open(window2);
        assertTrue(opening);
        assertTrue(opened);
        assertTrue(activated);
        
        reset();
        
        // Switching back to an already open window is expected to produce an activation only.
        manager.setActiveWindow(window1);
        assertTrue(activated);
        
        reset();
        
        // Closing the inactive window is expected to report a close.
        manager.close(window2);
        assertTrue(closed);
        
        reset();
        
        manager.close(window1);
        assertTrue(closed);
	}
	
	/**
	 * Callbacks only ever set flags to true, so without this reset a later assertion could pass on
	 * an event from an earlier step.
	 */
	private void reset()
	{
		this.activated = false;
		this.opening = false;
		this.opened = false;
		this.closed = false;
	}
	
	
	/**
     * @see gov.va.med.hds.cd.prism.perspective.IPerspectiveListener#perspectiveActivated(gov.va.med.hds.cd.prism.perspective.PerspectiveEvent)
     */
    public void perspectiveActivated(PerspectiveEvent e)
    {
    	activated = true;
    }

    /**
     * @see gov.va.med.hds.cd.prism.perspective.IPerspectiveListener#perspectiveClosed(gov.va.med.hds.cd.prism.perspective.PerspectiveEvent)
     */
    public void perspectiveClosed(PerspectiveEvent e)
    {
    	closed = true;
    }

    /**
     * @see gov.va.med.hds.cd.prism.perspective.IPerspectiveListener#perspectiveClosing(gov.va.med.hds.cd.prism.perspective.PerspectiveEvent)
     */
    public void perspectiveClosing(PerspectiveEvent e)
    {
    	// no-op
    }

    /**
     * @see gov.va.med.hds.cd.prism.perspective.IPerspectiveListener#perspectiveOpened(gov.va.med.hds.cd.prism.perspective.PerspectiveEvent)
     */
    public void perspectiveOpened(PerspectiveEvent e)
    {
    	opened = true;
    }

    /**
     * @see gov.va.med.hds.cd.prism.perspective.IPerspectiveListener#perspectiveOpening(gov.va.med.hds.cd.prism.perspective.PerspectiveEvent)
     */
    public void perspectiveOpening(PerspectiveEvent e)
    {
    	opening = true;
    }

}
