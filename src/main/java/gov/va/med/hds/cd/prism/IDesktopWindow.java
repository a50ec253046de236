package gov.va.med.hds.cd.prism;

import gov.va.med.hds.cd.prism.perspective.IPerspectiveEventSource;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveReference;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentEventSource;

import javax.swing.ActionMap;
import javax.swing.JFrame;

/**
 * As an IPerspectiveEventSource, each window takes perspective listeners of its own, apart from
 * IDesktop.getPerspectiveEventSource.
 */
public interface IDesktopWindow 
	extends IPerspectiveEventSource
{
	/**
	 * Get the desktop which encloses this window.
	 * @return the desktop enclosing this window.
	 */
	public IDesktop getDesktop();
	/**
	 * Action lookup.
	 * @return a map from action name to action.
	 */
	public ActionMap getActionMap();
	
	/**
	 * Register for changes to the visual component.
	 * @return a window-wide visual component event registry
	 */
	public IVisualComponentEventSource getVisualComponentEventSource();
	/**
	 * Sets the "active" or primary perspective for this window.
	 * 
	 * @param perspectiveId the perspective to now be active
	 */
	public void setActivePerspective(String perspectiveId);
	
	/**
	 * This is the current list of perspective references for those
	 * perspectives which have been "opened" in this window.
	 */
	public IPerspectiveReference[] getPerspectives();
	
	/**
	 * The Swing frame behind this window. Like any Swing component, it should be touched on the
	 * event dispatch thread.
	 */
	public JFrame getFrame();

}
