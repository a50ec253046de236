package gov.va.med.hds.cd.prism.visualcomponent;

/**
 * Runtime reference to a visual component.
 */
public interface IVisualComponentReference {
	
	/**
	 * Static extension data, as opposed to the instance getVisualComponent returns.
	 */
	public IVisualComponentDescriptor getDescriptor();
	
	/**
	 * Returns the IVisualComponent instance of a visual component extension.
	 * @return IVisualComponent
	 */
	public IVisualComponent getVisualComponent();
}
