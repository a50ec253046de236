package gov.va.med.hds.cd.mum.boot.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.StringTokenizer;

/**
 * The settings of a configuration: a copy of its settings element, whose values can be replaced
 * from a settings file (lines "name = value", matched to an element's setting attribute) and
 * from the command line ("-name=value", matched to a name in an element's clparam attribute,
 * a comma separated list). An attribute x of an element is set the same way through the element's
 * attributes "x-setting" and "x-clparam". Names match without regard to case.
 */
public class Settings
{
	/** root element of the settings */
	public static final String SETTINGS_ELEMENT = "settings";
	/** attribute naming an element's line in a settings file */
	public static final String SETTING_ATTRIBUTE = "setting";
	/** attribute listing an element's command line names */
	public static final String CLPARAM_ATTRIBUTE = "clparam";

	private final SimpleXMLTreeData data = new SimpleXMLTreeData();

	/**
	 * Copies the settings element of a configuration (the root itself if it is named settings,
	 * otherwise its first settings child). Without one the settings are an empty settings
	 * element.
	 * @param config the configuration, or null
	 */
	public Settings(ITreeData config)
	{
		int source = -1;
		if (config != null && config.hasRoot())
		{
			int root = config.getRootID();
			source = SETTINGS_ELEMENT.equals(config.getName(root))
				? root : config.findChildID(root, SETTINGS_ELEMENT);
		}
		if (source < 0)
		{
			data.createRoot(SETTINGS_ELEMENT);
		}
		else
		{
			data.createChildCopy(config, source, -1);
		}
	}

	/**
	 * @return the settings tree (an ISavableTreeData whose root is settings)
	 */
	public ITreeData data()
	{
		return data;
	}

	/**
	 * Reads "name = value" lines and sets the value (trimmed) of every element whose setting
	 * attribute is that name (trimmed). Lines without "=" are skipped.
	 * @param reader the settings text, or null for none; closed when read
	 */
	public void mergeWithSettings(Reader reader)
	{
		if (reader == null)
		{
			return;
		}
		BufferedReader in = new BufferedReader(reader);
		try
		{
			for (String line = in.readLine(); line != null; line = in.readLine())
			{
				int eq = line.indexOf('=');
				if (eq >= 0)
				{
					setMatching(data.getRootID(), SETTING_ATTRIBUTE, line.substring(0, eq).trim(),
						line.substring(eq + 1).trim());
				}
			}
		}
		catch (IOException e)
		{
			// the settings read so far stay merged
		}
		finally
		{
			try
			{
				in.close();
			}
			catch (IOException e)
			{
				// already read
			}
		}
	}

	/**
	 * Sets, for each "-name=value" argument, the value (as written) of every element whose
	 * clparam list holds that name. Other arguments are skipped.
	 * @param args the command line, or null
	 */
	public void mergeWithCommandLineParameters(String[] args)
	{
		if (args == null)
		{
			return;
		}
		for (int i = 0; i < args.length; i++)
		{
			String arg = args[i];
			int eq = arg == null ? -1 : arg.indexOf('=');
			if (eq > 1 && arg.charAt(0) == '-')
			{
				setMatching(data.getRootID(), CLPARAM_ATTRIBUTE, arg.substring(1, eq).trim(),
					arg.substring(eq + 1));
			}
		}
	}

	private void setMatching(int id, String attribute, String name, String value)
	{
		if (matches(data.getAttribute(id, attribute), attribute, name))
		{
			data.setValue(id, value);
		}
		// an attribute "x-clparam" (or "x-setting") names the values of the element's attribute x
		String suffix = "-" + attribute;
		for (int a = 0; a < data.getAttributeCount(id); a++)
		{
			String attr = data.getAttributeName(id, a);
			if (attr.endsWith(suffix) && attr.length() > suffix.length()
				&& matches(data.getAttributeValue(id, a), attribute, name))
			{
				data.setAttribute(id, attr.substring(0, attr.length() - suffix.length()), value);
			}
		}
		for (int i = 0; i < data.getChildCount(id); i++)
		{
			setMatching(data.getChildID(id, i), attribute, name, value);
		}
	}

	private static boolean matches(String names, String attribute, String name)
	{
		if (names == null)
		{
			return false;
		}
		if (!CLPARAM_ATTRIBUTE.equals(attribute))
		{
			return names.trim().equalsIgnoreCase(name);
		}
		for (StringTokenizer st = new StringTokenizer(names, ","); st.hasMoreTokens();)
		{
			if (st.nextToken().trim().equalsIgnoreCase(name))
			{
				return true;
			}
		}
		return false;
	}
}
