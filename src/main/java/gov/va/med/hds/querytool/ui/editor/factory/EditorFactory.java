package gov.va.med.hds.querytool.ui.editor.factory;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.querytool.ui.types.EditorException;

/**
 * Unifying base class for editor factories 
 */
public abstract class EditorFactory implements IEditorFactory {

	protected IRuntimeContext runtime;
	protected IDaoRegistry daoRegistry;
	/**
	 * Stores the provided IRuntimeContext, then uses it to look up the IDaoRegistry
	 * plugin and stores it locally.
	 * @throws EditorException if any error occurs while looking up the DaoRegistry
	 * on the provided IRuntimeContext. The originating exception is wrapped. 
	 */
	public void setRuntime(IRuntimeContext runtime) throws EditorException {
		// The runtime is stored before the lookup, so it stays set even when the lookup throws.
		this.runtime = runtime;
		// A null runtime, or a plugin of another type, also ends up in the catch and is rethrown
		// as EditorException.
		try {
			this.daoRegistry = ( IDaoRegistry) 
				runtime.getPluginInstance( "gov.va.med.hds.cd.daoregistry");
		} catch( Exception exc) {
			throw new EditorException( exc);
		}
	}
	
	public IRuntimeContext getRuntime() {
		return this.runtime;
	}

}
