package gov.va.med.hds.cd.prism.action;

import gov.va.med.hds.cd.prism.IDesktop;
import gov.va.med.hds.cd.prism.PrismUtilities;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IExecutableExtension;
import gov.va.med.hds.cd.runtime.IRuntimeContext;

/**
 * Abstract action implementation
 */
public abstract class
	AbstractAction
	extends javax.swing.AbstractAction
	implements IExecutableExtension
{
	/**
	 * Stays null until setInitializationData receives an IActionDescriptor as its data argument.
	 */
	protected IActionDescriptor descriptor;
	protected IRuntimeContext runtime;
	
	/**
	 * getDescriptor
	 * @return IActionDescriptor
	 */
	public IActionDescriptor getDescriptor() {
		return descriptor;
	}
	
	/**
	 * Returns the Desktop interface associated with this action.
	 * @return an instance of IDesktop
	 */
	protected IDesktop getDesktop() {
		// Uses the runtime stored by setInitializationData, so call this only after
		// initialization.
		return PrismUtilities.getDesktop( runtime );
	}
	
	/* (non-Javadoc)
	 * @see gov.va.med.hds.cd.runtime.IExecutableExtension#setInitializationData(gov.va.med.hds.cd.runtime.IRuntimeContext, gov.va.med.hds.cd.runtime.IConfigurationElement, java.lang.String, java.lang.Object)
	 */
	public void setInitializationData(
		IRuntimeContext runtime,
		IConfigurationElement config,
		String propertyName,
		Object data
	) throws Exception {
		this.runtime = runtime;
		// Data of any other type is ignored and leaves any earlier descriptor in place.
		if ( data instanceof IActionDescriptor )
			descriptor = (IActionDescriptor)data;
	}
}
