package gov.va.med.hds.querytool.ui;

import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.querytool.ui.editor.factory.IEditorFactory;

	/**
	 * Provides editor factories for query parameter values, keyed by type.
	 */
	public interface IEditorFactoryFactory
	{
	/**
	 * Must be called before getFactory. The implementation loads the type registrations here.
	 */
	public abstract void setRuntime(IRuntimeContext newRuntime) throws FactoryException;

	/**
	 * Obtains an IEditorFactory instance based on the value passed in the as the <b>type</b> parameter.
	 *
	 * @param type A type to be associated with the desired editor factory.
	 * 
	 * @return An instance of IEditorFactory.
	 * 
	 * @exception FactoryException if an error occurs obtaining the editor factory.
	 */
	public abstract IEditorFactory getFactory(Object type) throws FactoryException;
	}
