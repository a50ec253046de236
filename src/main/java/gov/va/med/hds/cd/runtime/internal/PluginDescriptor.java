package gov.va.med.hds.cd.runtime.internal;

import gov.va.med.hds.cd.mum.Version;
import gov.va.med.hds.cd.runtime.IExtension;
import gov.va.med.hds.cd.runtime.IExtensionPoint;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IPluginPrerequisite;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.InvalidExtensionException;
import gov.va.med.hds.cd.runtime.VersionMatchCondition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * A {@link IPluginDescriptor} instance.
 * <p>
 * <strong>Thread Safety:</strong> This class is not thread safe.
 * </p>
 */
public class PluginDescriptor implements IPluginDescriptor
{
	private IRuntimeContext runtime = null;
	private ClassLoader classLoader = null;

	private String name;
	private String id;
	private Version version;

	private String className;
	private String providerName;

	private List prerequisites = new ArrayList();

	/**
	 * Keyed by the simple ID of each extension point this plugin declares. Adding an ID again
	 * replaces the earlier point.
	 */
	private Map extensionPoints = new HashMap();
	/**
	 * Maps the full extension point ID to the extensions added for it, kept in add order.
	 */
	private Map extensionsByExtensionPoint = new HashMap();
	/**
	 * Holds only extensions that have a simple ID. A later extension with the same ID replaces the
	 * earlier one here, but both stay in extensionsByExtensionPoint.
	 */
	private Map extensionsByExtensionId = new HashMap();

	/**
	 * Creates a PluginDescriptor
	 * @param runtime The RuntimeContext this plugin is a part of.
	 * @param classLoader The ClassLoader for this plugin.
	 * @param id The plugin's ID.
	 * @param version The plugin version.
	 * @param name A user-facing descriptive name for this plugin.
	 */
	public PluginDescriptor(IRuntimeContext runtime, ClassLoader classLoader, String id, String name, Version version)
	{
		this(runtime, classLoader, id, name, version, null, null);
	}

	/**
	 * Creates a PluginDescriptor
	 * @param runtime The RuntimeContext this plugin is a part of.
	 * @param classLoader The ClassLoader for this plugin.
	 * @param id The plugin's ID.
	 * @param version The plugin version.
	 * @param name A user-facing descriptive name for this plugin.
	 * @param pluginClassName The fully-qualified name of the class that should be
	 * instantiated to represent this plugin.
	 */
	public PluginDescriptor(IRuntimeContext runtime, ClassLoader classLoader, String id, String name, Version version, String pluginClassName)
	{
		this(runtime, classLoader, id, name, version, pluginClassName, null);
	}

	/**
	 * Creates a PluginDescriptor
	 * @param runtime The RuntimeContext this plugin is a part of.
	 * @param classLoader The ClassLoader for this plugin.
	 * @param id The plugin's ID.
	 * @param version The plugin version.
	 * @param name A user-facing descriptive name for this plugin.
	 * @param pluginClassName The fully-qualified name of the class that should be
	 * instantiated to represent this plugin.
   * @param providerName A string naming the provider of this plugin (may be <code>null</code>). 
	 */
	public PluginDescriptor(IRuntimeContext runtime, ClassLoader classLoader, String id, String name, Version version, String pluginClassName, String providerName)
	{
		this.runtime = runtime;
		this.classLoader = classLoader;
		this.name = name;
		this.id = id;
		this.version = version;
		// An empty class name becomes null, meaning there is no plugin class. A null provider name
		// becomes "", so getProviderName() never returns null.
		this.className = "".equals(pluginClassName)?null:pluginClassName;
		this.providerName = providerName != null ? providerName : "";
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IRuntimeContext getRuntimeContext()
	{
		return runtime;
	}

  /**
   * {@inheritDoc}
   */
  @Override
  public ClassLoader getPluginClassLoader()
  {
    return classLoader;
  }

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getLabel()
	{
		return name;
	}

	public String getProviderName()
	{
		return providerName;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getUniqueIdentifier()
	{
		return id;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Version getVersion()
	{
		return version;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getClassName()
	{
		return className;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IPluginPrerequisite[] getPluginPrerequisites()
	{
		// A copy in add order, so callers cannot change the stored prerequisites.
		IPluginPrerequisite[] returnVal = new IPluginPrerequisite[prerequisites.size()];
		prerequisites.toArray(returnVal);
		return returnVal;
	}

  public IExtension getExtension(String extensionId)
  {
    return (IExtension)extensionsByExtensionId.get(extensionId);
  }
  
	/**
	 * {@inheritDoc}
	 */
	@Override
	public IExtension[] getExtensions()
	{
		// Order within one extension point follows add order. Order across extension points
		// follows HashMap iteration and is not stable.
		List returnVal = new LinkedList(); // List<IExtension>
		Iterator i = extensionsByExtensionPoint.values().iterator();
		while (i.hasNext())
		{
			List l = (List)i.next(); // List<IExtension>
			returnVal.addAll(l);
		}
		return (IExtension[])returnVal.toArray(new IExtension[returnVal.size()]);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IExtensionPoint getExtensionPoint(String extensionPointId)
	{
		return (IExtensionPoint)extensionPoints.get(extensionPointId);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IExtensionPoint[] getExtensionPoints()
	{
		IExtensionPoint[] returnVal = new IExtensionPoint[extensionPoints.size()];
		extensionPoints.values().toArray(returnVal);
		return returnVal;
	}

	public void addPrerequisite(String prerequisiteId, Version prerequisiteVersion)
	{
		prerequisites.add(new PluginPrerequisite(prerequisiteId, prerequisiteVersion));
	}

	/**
	 * A null condition falls back to the two-argument form, which uses PluginPrerequisite's
	 * default GREATER_OR_EQUAL.
	 */
	public void addPrerequisite(String prerequisiteId, Version prerequisiteVersion, VersionMatchCondition matchCondition)
	{
		if (matchCondition == null)
		{
			addPrerequisite(prerequisiteId, prerequisiteVersion);
		}
		else
		{
			prerequisites.add(new PluginPrerequisite(prerequisiteId, prerequisiteVersion, matchCondition));
		}
	}

	public void addExtensionPoint(String id, String name)
	{
		extensionPoints.put(id, new ExtensionPoint(this, id, name));
	}

	public void addExtensionPoint(String id, String name, String schemaReference)
	{
		extensionPoints.put(id, new ExtensionPoint(this, id, name, schemaReference));
	}

  
  /**
   * The extension gets no ID or name, so it is reachable only by extension point, never through
   * getExtension(String).
   */
  public void addExtension(String extensionPointId, ConfigurationElement[] configurationElements) throws InvalidExtensionException{
    addExtension(extensionPointId,null,null,configurationElements);
  }
  
	/**
	 * Adds a new extension to this descriptor. Only the extension point identifier
	 * is required; the other fields can be <code>null</code>.
	 * @param extensionPointId The extension point ID. Must be a
	 * valid ID and must be in-scope for this plugin.
   * @param extensionId The ID of the extension. This, if provided,
	 * must be unique for all extensions for this plugin. Should be non-null
	 * if <code>name</code> is non-null.
	 * @param name A user-facing descriptive name for this extension.
	 * Should be non-null if <code>extensionId</code> is non-null.
	 * @exception InvalidExtensionException Thrown if either the
	 * <code>extensionPointId</code> is not a valid extension point identifier
	 * or the specified extension point isn't exposed by any of this
	 * plugin's declared prerequisites.
	 */
	public void addExtension(String extensionPointId, String extensionId, String name, ConfigurationElement[] configurationElements) throws InvalidExtensionException
	{
		// first, check if the extension point id we're declaring an extension
		// for is valid
		if (extensionPointId == null)
		{
			throw new InvalidExtensionException(new IllegalArgumentException("extensionPointId must not be null")); 
		}
		else if (extensionPointId.indexOf('.') == -1)
		{
		  // An ID without a dot has no plugin-ID part for hasPrerequisite to extract, so it is
		  // rejected first.
		  throw new InvalidExtensionException("extension point id \"" + extensionPointId + "\" is invalid");
		}
		
		// second, check if there is a prerequisite that declares the extension point id.
		if (!hasPrerequisite(extensionPointId))
		{
			// All checks run before anything is stored, so a rejected extension leaves this
			// descriptor unchanged.
			throw new InvalidExtensionException("plugin \"" + this.id + "\" declared extension to extension point id \"" + extensionPointId + "\" without declaring a prerequisite for the required plugin");
		}
    
    Extension extension = new Extension(this, extensionPointId, extensionId, name);
    
    // configurationElements must be non-null. An empty array gives an extension with no elements.
    for (int i = 0; i < configurationElements.length; i++) {
      extension.addConfigurationElement(configurationElements[i]);
    }
    
		// store for retrieval by extension point ID
		List l = (List)extensionsByExtensionPoint.get(extensionPointId);
		if (l == null)
		{
			l = new LinkedList(); // List<Extension>
			extensionsByExtensionPoint.put(extensionPointId, l);
		}
		l.add(extension);

		// store for retrieval by extension ID
		if (extension.getSimpleIdentifier() != null && !extension.getSimpleIdentifier().equals(""))
		{
			extensionsByExtensionId.put(extension.getSimpleIdentifier(), extension);
		}
	}

	/**
	 * The plugin ID is everything before the last dot, e.g. "a.b.ep" gives "a.b". Points of this
	 * plugin itself are always in scope. Otherwise a prerequisite with exactly that ID is
	 * required, and its version is not checked here.
	 */
	private boolean hasPrerequisite(String extensionPointId)
	{
		// get the plugin ID -before- the extension point ID
		String pluginId = extensionPointId.substring(0, extensionPointId.lastIndexOf('.'));
		if (pluginId.equals(getUniqueIdentifier())) 
		{
			// extension is for this plugin
			return true;
		}
		else
		{
			Iterator i = prerequisites.iterator();
			while (i.hasNext())
			{
				IPluginPrerequisite prereq = (IPluginPrerequisite)i.next();
				if (prereq.getUniqueIdentifier().equals(pluginId)) return true;
			}
			return false;
		}
	}

	@Override
	public String toString()
	{
		// Format: the ID, " v" and the version, then the label in parentheses.
		return (this.getUniqueIdentifier() + " v" + this.getVersion() + " (" + this.getLabel() + ")");
	}
}
