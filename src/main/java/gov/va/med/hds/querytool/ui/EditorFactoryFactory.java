package gov.va.med.hds.querytool.ui;

import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.querytool.ui.editor.factory.IEditorFactory;

import java.util.HashMap;
import java.util.Map;

	/**
	 * Creates editor factories for query parameter values, keyed by the types registered
	 * at the value editor factory extension point.
	 */
	public class EditorFactoryFactory implements IEditorFactoryFactory
	{

	private IRuntimeContext runtime;

	/**
	 * Maps a type attribute string to a factory class. A later element with the same type replaces
	 * the earlier one.
	 */
	private Map editorMap = new HashMap();

	/**
	 * A constructor that takes no parameters to make it easier to get the service from plug-in
	 * code.
	 */
	public EditorFactoryFactory()
		{
		super();
		}

	/**
	 * Obtains an IEditorFactory instance based on the value passed in the as the <b>type</b> parameter.
	 *
	 * @param type A type to be associated with the desired editor factory.
	 * 
	 * @return An instance of IEditorFactory, or null if no factory is registered for the type.
	 * 
	 * @exception FactoryException if an error occurs obtaining the editor factory.
	 */
	public IEditorFactory getFactory(Object type) throws FactoryException
		{
		// A new factory instance is created on every call. Null is returned for an unregistered
		// type, including every type before setRuntime has run.
		IEditorFactory factory = null;
		Class factoryClass = (Class)editorMap.get(type);
		if (factoryClass != null)
			{
			try
				{
				factory = (IEditorFactory)factoryClass.newInstance();
				factory.setRuntime(runtime);
				}
			catch (Exception ex)
				{
				// Any instantiation or setup failure is reported as a FactoryException carrying
				// only this message.
				throw new FactoryException("Error creating editor factory map for query parameters.");
				}
			}
		return factory;
		}

	/**
	 * Sets the runtime context and loads the editor factory classes registered at the
	 * value editor factory extension point.
	 * 
	 * @param runtime The runtime context passed by the hosting plug-in.
	 * 
	 * @exception FactoryException when an error occurs within this Factory.
	 */
	public void setRuntime(IRuntimeContext runtime) throws FactoryException
		{
		
		// Must run before getFactory. Repeated calls add to the map without clearing it.
		this.runtime = runtime;
		IConfigurationElement[] elements = runtime.getPluginRegistry().getConfigurationElementsFor(IQuerytoolUIConstants.EDITOR_FACTORY_EXTENSION_ID);
		String type;
		String factoryName;
		for (int i = 0; i < elements.length; i++)
			{
			type  = elements[i].getAttribute(IQuerytoolUIConstants.TYPE_ATTRIBUTE);
			factoryName  = elements[i].getAttribute(IQuerytoolUIConstants.EDITOR_FACTORY_ATTRIBUTE);
			// Elements with an empty type or factory name are skipped.
			if (type.length() > 0 && factoryName.length() > 0)
				{
				try
					{
					// Loaded and initialized through the query tool UI plug-in's class loader. One
					// missing class stops the loop, and classes registered before it stay in the
					// map.
					Class factoryClass  = Class.forName(	factoryName,
																								true,
																								runtime.getPluginRegistry().getPluginDescriptor(IQuerytoolUIConstants.PLUGIN_ID).getPluginClassLoader());
					editorMap.put(type, factoryClass);
					}
				catch (ClassNotFoundException ex)
					{
					throw new FactoryException("Error creating editor factory map for query parameters.");
					}
				}
			}
		}
	}
