package gov.va.med.hds.cd.prism.action;

/**
 * Interface implemented by a registry of action extensions
 */
public interface IActionRegistry {
	
	public String[] keys();
	public boolean contains( String actionId );
	/**
	 * Looks up by the same ids that keys returns and contains tests.
	 */
	public IActionDescriptor get( String actionId );
	public int size();
}
