/*
 * Callbacks for a visual component being opened, closed, activated or deactivated, each given a
 * VisualComponentEvent carrying the component's reference.
 */
package gov.va.med.hds.cd.prism.visualcomponent;

import java.util.EventListener;

/**
 * Listener for visual component events.
 */
public interface IVisualComponentListener extends EventListener {

	public void componentActivated( VisualComponentEvent e );
	public void componentClosed( VisualComponentEvent e );
	public void componentDeactivated( VisualComponentEvent e );
	public void componentOpened( VisualComponentEvent e );
}
