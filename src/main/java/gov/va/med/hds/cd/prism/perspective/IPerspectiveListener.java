/*
 * Callbacks for a perspective's life cycle, each given a PerspectiveEvent naming the perspective
 * and its desktop window; PerspectiveAdapter supplies empty bodies.
 */
package gov.va.med.hds.cd.prism.perspective;

import java.util.EventListener;

/**
 * Interface implemented by perspective listeners
 */
public interface IPerspectiveListener extends EventListener {

	public void perspectiveActivated( PerspectiveEvent e );
	public void perspectiveClosing( PerspectiveEvent e );
	public void perspectiveClosed( PerspectiveEvent e );
	public void perspectiveOpening( PerspectiveEvent e );
	public void perspectiveOpened( PerspectiveEvent e );
}
