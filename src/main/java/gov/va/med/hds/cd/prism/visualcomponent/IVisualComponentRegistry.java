package gov.va.med.hds.cd.prism.visualcomponent;

/**
 * Interface implemented by visual component extension registries.
 */
public interface IVisualComponentRegistry {
	
	/**
	 * Tests membership either by id or by descriptor.
	 */
	public boolean contains( String id );
	public boolean contains( IVisualComponentDescriptor descriptor );
	public IVisualComponentDescriptor get( String id );
	public int size();
}
