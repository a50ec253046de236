package gov.va.med.hds.cd.prism;

import gov.va.med.hds.cd.prism.action.IActionRegistry;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveEventSource;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveRegistry;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentEventSource;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;

/**
 * Provides access to the running desktop instance.
 */
public interface IDesktop
		extends IDesktopWindowEventSource
{
	/**
	 * Register a listener for implementation-specific
	 * desktop events.
	 * @param listener the listener to notify when an event is fired.
	 */
	public void addDesktopListener(IDesktopListener listener);
	/**
	 * Stop listening for desktop events
	 * @param listener the listener to remove from the broadcasting list
	 * of events.
	 */	
	public void removeDesktopListener(IDesktopListener listener);
	/**
	 * Provides access to the static runtime environment in which 
	 * this application is running.
	 * @return the runtime environment for the desktop.
	 */
	public IRuntimeContext getRuntime();
	/**
	 * Provides access to perspective metadata.
	 * @return the perspective registry for this desktop.
	 */
	public IPerspectiveRegistry getPerspectiveRegistry();
	/**
	 * Desktop-wide registry of visual component metadata, one per desktop like the perspective
	 * registry. Reach it through the desktop returned by PrismUtilities.getDesktop.
	 */
	public IVisualComponentRegistry getVisualComponentRegistry();
	/**
	 * Desktop-wide action registry, separate from the per-window ActionMap that
	 * IDesktopWindow.getActionMap returns.
	 */
	public IActionRegistry getActionRegistry();
	/**
	 * Register for changes to the perspective.
	 * @return a desktop-wide perspective event registry
	 */
	public IPerspectiveEventSource getPerspectiveEventSource();
	/**
	 * Register for changes to the visual component.
	 * @return a desktop-wide visual component event registry
	 */
	public IVisualComponentEventSource getVisualComponentEventSource();
	
	/**
	 * Every window of this desktop. close() is specified to close all of them before the desktop
	 * itself.
	 */
	public IDesktopWindow[] getWindows();
	/**
	 * Opens the window with the given name and returns the
	 * newly opened window.
	 * @param name the name of the window to open
	 * @return the window just opened
	 */
	public IDesktopWindow openWindow(String name);
	
	/**
	 * Closes all open windows and the desktop itself.
	 * @throws DesktopCloseVetoException when a client doesn't
	 * want the desktop to be closed, or an exception was 
	 * thrown and can be chained in the thrown instance.
	 */
	public void close()
		throws DesktopCloseVetoException;		

}
