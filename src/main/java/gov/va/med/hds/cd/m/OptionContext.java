package gov.va.med.hds.cd.m;

import gov.va.med.hds.cd.mum.Version;
import gov.va.med.hds.cd.mum.VersionMatch;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IExtension;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;

/**
 * Helper class that fills option context pieces.  An instance of
 * this class can be added to another plug-in descriptor so that
 * an execution context can be allocated.
 */

public class OptionContext
	implements IOptionContext
{
	//----------------------------------------------------------------------------------------------------
	// Constants
	//----------------------------------------------------------------------------------------------------

	public static final String		EXTENSION_POINT_ID = "gov.va.med.hds.cd.m.optionContext";
	
	/**
	 * This tag is matched only inside extensions of EXTENSION_POINT_ID. Other elements there are
	 * ignored.
	 */
	public static final String		ROOT_TAG = "optionContext";
	
	public static final String		NAME_ATTR = "name";
	public static final String		VERSION_ATTR = "version";
	public static final String		MATCH_ATTR = "match";
	
	//----------------------------------------------------------------------------------------------------
	// Variables
	//----------------------------------------------------------------------------------------------------
	
	private String name;
	/**
	 * The explicit constructor stores its arguments as given, with no null checks.
	 */
	private Version version;
	private IPluginDescriptor plugin;
	private VersionMatch condition;
	
	//----------------------------------------------------------------------------------------------------
	// Constructor
	//----------------------------------------------------------------------------------------------------

	/**
	 * Constructor using explicit values
	 * 
	 * @param name Option context name of component
	 * @param version Version expected by component
	 * @param plugin Plug-in description of matching builder
	 * @param condition Match condition
	 */
	public OptionContext(String name,
			Version version,
			IPluginDescriptor plugin,
			VersionMatch condition)
	{
		this.name = name;
		this.version = version;
		this.plugin = plugin;
		this.condition = condition;
	}

	/**
	 * Constructor using plug-in description
	 * 
	 * @param pluginDescriptor Plug-in describing the MUML callqueue builder
	 * @throws OptionContextExtensionConfigurationException
	 * @throws NoOptionContextInPluginDescriptorException
	 */
	public OptionContext(IPluginDescriptor pluginDescriptor)
		throws OptionContextExtensionConfigurationException,
			NoOptionContextInPluginDescriptorException
	{
		IExtension[]	ext;
		boolean		foundOne = false;

		/* Loop through all of the extensions */
		ext = pluginDescriptor.getExtensions();
		// Every extension and every element is scanned. A second optionContext element anywhere in
		// the plug-in is rejected, even in the same extension, rather than replacing the first.
		for ( int i = 0; i < ext.length; i++ )
		{
			IExtension		extension = ext[i];
			String			val;
			
			/* Get ones of the correct type */
			if ( !extension.getExtensionPointUniqueIdentifier().equals(EXTENSION_POINT_ID) )
				continue;

			/* Loop through children looking for root config element */
			IConfigurationElement[] celem = extension.getConfigurationElements();
			for ( int j = 0; j < celem.length; j++ )
			{
				/* If found the correct one, get its attributes */
				if ( celem[j].getName().equals(ROOT_TAG) )
				{
					/* Check to see if more than one extension found */
					if ( foundOne )
					{
						// The duplicate check runs before any attributes are read, so the second
						// element fails even if it is complete.
						throw new OptionContextExtensionConfigurationException(
							"The plugin " + pluginDescriptor.getUniqueIdentifier() +
							" has more than one extension " + EXTENSION_POINT_ID + ".\n" +
							" Only one maximum is allowed per plugin.");
					}

					/* OK, get the context name of this builder -- required */
					val = celem[j].getAttribute(NAME_ATTR);
					// A missing required attribute aborts the whole constructor. The malformed
					// element is never skipped.
					if ( val == null )
					{
						throw new OptionContextExtensionConfigurationException(
							"The plugin " + pluginDescriptor.getUniqueIdentifier() +
							" extension " + EXTENSION_POINT_ID + " is missing the " +
							NAME_ATTR + " attribute");
					}
					name = val;
					
					/* Get the version -- required */
					val = celem[j].getAttribute(VERSION_ATTR);
					if ( val == null )
					{
						throw new OptionContextExtensionConfigurationException(
							"The plugin " + pluginDescriptor.getUniqueIdentifier() +
							" extension " + EXTENSION_POINT_ID + " is missing the " +
							VERSION_ATTR + " attribute");
					}
					version = new Version(val);
					
					/* Match attribute is optional.  Default is GREATER_OR_EQUAL */
					val = celem[j].getAttribute(MATCH_ATTR);
					if ( val != null )
					{
						// Any value that is present goes to VersionMatch.getVersionMatch as is.
						// Only an absent attribute falls back to GREATER_OR_EQUAL.
						condition = VersionMatch.getVersionMatch(val);
					}
					else
					{
						condition = VersionMatch.GREATER_OR_EQUAL;
					}
					
					/* Remember this plugin */
					this.plugin = pluginDescriptor;
					// Set only after both required attributes have passed, so the duplicate check
					// fires on the next matching element.
					foundOne = true;
				}
			}
		}
		
		/* If not found abort */
		if ( !foundOne )
		{
			// Zero elements is also an error, so exactly one optionContext element per plug-in is
			// accepted.
			throw new NoOptionContextInPluginDescriptorException(
					"No extension " + EXTENSION_POINT_ID + " was found in plugin " +
					pluginDescriptor.getUniqueIdentifier() + "\n" +
					"At least one is required.");
		}
	}
	
	//----------------------------------------------------------------------------------------------------
	// IOptionContext interface
	//----------------------------------------------------------------------------------------------------
	
	public String getName()
	{
		return name;
	}

	public Version getVersion()
	{
		return version;
	}

	public IPluginDescriptor getPluginDescriptor()
	{
		return plugin;
	}

	public VersionMatch getVersionMatch()
	{
		return condition;
	}

} // end class
