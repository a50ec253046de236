package gov.va.med.hds.cd.prism.visualcomponent;

import gov.va.med.hds.cd.workspace.ListenerOfEventDescriptor;
import gov.va.med.hds.cd.workspace.SourceOfEventDescriptor;

/**
 * Contains data about a visual component extension in the desktop runtime.
 */
public interface IVisualComponentDescriptor {

	/**
	 * The id that IVisualComponentRegistry get and contains look up.
	 */
	public String getId();
	public String getName();

	/**
	 * Unlike IActionDescriptor.createAction, this declares no checked exception.
	 */
	public IVisualComponent createVisualComponent();

	public SourceOfEventDescriptor[] getSourceOfEventDescriptors();
	public ListenerOfEventDescriptor[] getListenerOfEventDescriptors();
}
