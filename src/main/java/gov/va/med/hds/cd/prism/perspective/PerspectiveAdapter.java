package gov.va.med.hds.cd.prism.perspective;

/**
 * Empty perspective listener implementation.  Subclass this
 * if you only need to override a few of the methods.
 */
public class PerspectiveAdapter implements IPerspectiveListener {

	/**
	 * Every callback does nothing, so a subclass overrides only the events it needs.
	 */
	public void perspectiveActivated( PerspectiveEvent e ) { }
	public void perspectiveClosing( PerspectiveEvent e ) { }
	public void perspectiveClosed( PerspectiveEvent e ) { }
	public void perspectiveOpening( PerspectiveEvent e ) { }
	public void perspectiveOpened( PerspectiveEvent e ) { }
}
