package gov.va.med.hds.cd.prism.visualcomponent;

/**
 * Interface for generic support for visual component events.
 */
public interface IVisualComponentEventSource {
	
	/**
	 * Listeners added here are told when the active component changes.
	 */
	public IVisualComponentReference getActiveVisualComponent();
	
	public void addVisualComponentListener( IVisualComponentListener listener );
	public void removeVisualComponentListener( IVisualComponentListener listener );
}
