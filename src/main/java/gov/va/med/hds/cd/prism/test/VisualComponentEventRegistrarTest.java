package gov.va.med.hds.cd.prism.test;

import gov.va.med.hds.cd.prism.internal.VisualComponentEventRegistrar;
import gov.va.med.hds.cd.prism.perspective.PerspectiveEvent;
import gov.va.med.hds.cd.runtime.logging.internal.Log4JLogging;
import gov.va.med.hds.cd.workspace.IModelSpace;
import gov.va.med.hds.cd.workspace.IMulticaster;
import gov.va.med.hds.cd.workspace.IWorkspace;
import gov.va.med.hds.cd.workspace.IWorkspaceListener;
import gov.va.med.hds.cd.workspace.IWorkspaceScope;
import gov.va.med.hds.cd.workspace.InvalidEventListenerException;
import gov.va.med.hds.cd.workspace.InvalidEventSourceException;

import javax.swing.event.ChangeEvent;

import junit.framework.TestCase;

/**
 * The test itself serves as workspace, scope and multicaster. getScope and getMulticaster return
 * this, so every registration the registrar makes lands in the counters below.
 */
public class VisualComponentEventRegistrarTest extends TestCase implements IWorkspace, IWorkspaceScope, IMulticaster
{
    private MockWindow w;
    private MockPerspective p;
    /**
     * Incremented on add and decremented on remove. A return to 0 after closing means every add
     * had a matching remove.
     */
    private int sourceCount = 0;
    private int listenerCount = 0;
    private VisualComponentEventRegistrar r;
    
    public VisualComponentEventRegistrarTest(String name)
    {
        super(name);
    }

    protected void setUp() throws Exception
    {
        w = new MockWindow();
        p = new MockPerspective();
        /*
         * For this test p only needs to be able to provide a descriptor id.
         */
        p.setDescriptor(new MockPerspectiveDescriptor("scopeTestPerspective"));
        
        r = new VisualComponentEventRegistrar(new Log4JLogging(), this);
    }
    
    /**
     * <p>Keeps track of the source and listener adds and removes to ensure that the registrar doesn't
     * cause a leak in the workspace.</p>
     *
     */
    public void testIntraPerspectiveEventConnection()
    {
        // this is action that should occur during addition of the visual component
        p.addSourceVisualComponent("sourceOfChangeEvents", ChangeEvent.class.getName());
        p.addListeningVisualComponent("listenerOfChangeEvents", ChangeEvent.class.getName());
        // Declaring components on the perspective registers nothing by itself; registration waits
        // for perspectiveOpened.
        assertEquals(0, sourceCount);
        assertEquals(0, listenerCount);
        // this would happen during the opening of the perspective
        r.perspectiveOpened(new PerspectiveEvent(this, p, w));
        assertEquals(1, sourceCount);
        assertEquals(1, listenerCount);
        // this simulates the close of the perspective
        r.perspectiveClosing(new PerspectiveEvent(this, p, w));
        assertEquals(0, sourceCount);
        assertEquals(0, listenerCount);
    }
    
    /*
     * The methods that involve sources and listeners are implemented to count the registrations.
     */
    
    public IWorkspaceScope getScope(String scopeId)
    {
        // Returns this for whatever scope id is asked for.
        return this;
    }

    public void addScope(String scopeId)
    {    }

    public void removeScope(String scopeId)
    {    }

    /**
     * Only ChangeEvent is expected here; any other event class fails the test.
     */
    public void addSource(Class eventClass, Object eventSource) throws InvalidEventSourceException
    {
        assertEquals(eventClass, ChangeEvent.class);
        sourceCount++;
    }

    public void removeSource(Class eventClass, Object eventSource)
    {
        assertEquals(eventClass, ChangeEvent.class);        
        sourceCount--;
    }

    public void addListener(Class eventClass, Object listener) throws InvalidEventListenerException
    {
        assertEquals(eventClass, ChangeEvent.class);        
        listenerCount++;
    }

    public void removeListener(Class eventClass, Object listener)
    {
        assertEquals(eventClass, ChangeEvent.class);        
        listenerCount--;
    }

    @Override
    public String getId()
    {
        return "ftang";
    }

    @Override
    public IMulticaster getMulticaster()
    {
        return this;
    }

    @Override
    public void addWorkspaceListener(IWorkspaceListener l)
    {
    }

    @Override
    public void removeWorkspaceListener(IWorkspaceListener l)
    {
    }

	/**
	 * Returns null; nothing in this test supplies a model space or a default scope.
	 */
	@Override
	public IModelSpace getModelSpace() {
		return null;
	}

	@Override
	public IWorkspaceScope getScope() {
		return null;
	}   

}
