/*
 * Drives DesktopWindowManager directly through a fixed lifecycle: open two windows, switch back to
 * the first, close the active one, then close the last. The test is its own listener, and each
 * callback stores the window carried by its event. That lets the assertions check which window
 * every event refers to, along with the window count and the active window. reset clears all
 * stored windows between steps, so each step is judged only on the events it caused.
 */
package gov.va.med.hds.cd.prism.test;

import gov.va.med.hds.cd.prism.DesktopWindowEvent;
import gov.va.med.hds.cd.prism.IDesktopWindow;
import gov.va.med.hds.cd.prism.IDesktopWindowListener;
import gov.va.med.hds.cd.prism.internal.DesktopWindowManager;

import junit.framework.TestCase;

public class DesktopWindowManagerTest extends TestCase implements IDesktopWindowListener
{
    /**
     * Each field holds the window from the most recent event of its kind; null means that kind has
     * not fired since the last reset.
     */
    private IDesktopWindow activated = null;
    private IDesktopWindow deactivated = null;
    private IDesktopWindow opening = null;
    private IDesktopWindow opened = null;
    private IDesktopWindow closed = null;
    private IDesktopWindow closing = null;
    
    /**
     * Create an instance of this test case named <code>name</code>.
     */
    public DesktopWindowManagerTest(String name)
    {
        super(name);
    }

    public void testWindowLifecycleEvents()
    {
        DesktopWindowManager windowManager = new DesktopWindowManager();
        // Registered before any open, so the first window's opening event is recorded.
        windowManager.addWindowListener(this);
        
        MockWindow window1 = new MockWindow();
        MockWindow window2 = new MockWindow();
        
        // No window was active before, so the first open yields opening, opened and activated for
        // window1, and the count becomes 1.
        windowManager.open(window1);
        assertNotNull(opening);
        assertTrue(window1.equals(opening));
        assertNotNull(opened);
        assertTrue(window1.equals(opened));
        assertNotNull(activated);
        assertTrue(window1.equals(activated));
        assertEquals(1, windowManager.getWindowCount());
        assertTrue(window1.equals(windowManager.getActiveWindow()));
        
        reset();
        
        // Opening window2 while window1 is active deactivates window1 and makes the new window
        // active, so the count becomes 2.
        windowManager.open(window2);
        assertNotNull(opened);
        assertTrue(window2.equals(opened));
        assertNotNull(deactivated);
        assertTrue(window1.equals(deactivated));
        assertNotNull(activated);
        assertTrue(window2.equals(activated));
        assertEquals(2, windowManager.getWindowCount());
        assertTrue(window2.equals(windowManager.getActiveWindow()));
        
        reset();
        
        // Activating window1 deactivates window2; the count stays at 2, so this step is not
        // checked for it.
        windowManager.setActiveWindow(window1);
        assertNotNull(activated);
        assertTrue(window1.equals(activated));
        assertNotNull(deactivated);
        assertTrue(window2.equals(deactivated));
        assertTrue(window1.equals(windowManager.getActiveWindow()));

        reset();
        
        // Closing the active window1 deactivates and closes it, then activates the remaining
        // window2.
        windowManager.close(window1);
        assertNotNull(deactivated);
        assertTrue(window1.equals(deactivated));
        assertNotNull(closed);
        assertTrue(window1.equals(closed));
        assertNotNull(activated);
        assertTrue(window2.equals(activated));
        assertTrue(window2.equals(windowManager.getActiveWindow()));
        
        reset();
        // With no window left after window2 closes, there is nothing to activate, and the active
        // window becomes null.
        windowManager.close(window2);
        assertNotNull(deactivated);
        assertTrue(window2.equals(deactivated));
        assertNotNull(closed);
        assertTrue(window2.equals(closed));
        assertNull(windowManager.getActiveWindow());
    }

    /**
     * @see gov.va.med.hds.cd.prism.IDesktopWindowListener#windowActivated(gov.va.med.hds.cd.prism.DesktopWindowEvent)
     */
    public void windowActivated(DesktopWindowEvent e)
    {
        this.activated = e.getWindow();
    }

    /**
     * @see gov.va.med.hds.cd.prism.IDesktopWindowListener#windowClosed(gov.va.med.hds.cd.prism.DesktopWindowEvent)
     */
    public void windowClosed(DesktopWindowEvent e)
    {
        this.closed = e.getWindow();
    }

    /**
     * @see gov.va.med.hds.cd.prism.IDesktopWindowListener#windowDeactivated(gov.va.med.hds.cd.prism.DesktopWindowEvent)
     */
    public void windowDeactivated(DesktopWindowEvent e)
    {
        this.deactivated = e.getWindow();
    }

    /**
     * @see gov.va.med.hds.cd.prism.IDesktopWindowListener#windowOpened(gov.va.med.hds.cd.prism.DesktopWindowEvent)
     */
    public void windowOpened(DesktopWindowEvent e)
    {
        this.opened = e.getWindow();
    }
    
    /**
     * All six fields go back to null, so a non-null value after the next call can only come from
     * that call.
     */
    private void reset()
    {
        this.activated = null;
        this.deactivated = null;
        this.opening = null;
        this.opened = null;
        this.closing = null;
        this.closed = null;
    }

    /**
     * @see gov.va.med.hds.cd.prism.IDesktopWindowListener#windowClosing(gov.va.med.hds.cd.prism.DesktopWindowEvent)
     */
    public void windowClosing(DesktopWindowEvent e)
    {
        this.closing = e.getWindow();
    }

    /**
     * @see gov.va.med.hds.cd.prism.IDesktopWindowListener#windowOpening(gov.va.med.hds.cd.prism.DesktopWindowEvent)
     */
    public void windowOpening(DesktopWindowEvent e)
    {
        this.opening = e.getWindow();
    }

}
