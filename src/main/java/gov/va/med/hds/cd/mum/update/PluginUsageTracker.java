/*
 * Remembers the day each plugin directory was last used and deletes directories unused for too
 * long. The constructor loads the usage file into a map that both public methods share, and each
 * of them rewrites the whole file from that map. A plugin stamped by trackPluginUsage has a gap of
 * 0 days if deleteUnusedPlugins runs on the same day.
 */
package gov.va.med.hds.cd.mum.update;

import gov.va.med.hds.cd.mum.IBasePlugin;
import gov.va.med.hds.cd.mum.IMUMConstants;
import gov.va.med.hds.cd.mum.boot.utils.ListMap;
import gov.va.med.hds.cd.mum.boot.utils.Utils;
import gov.va.med.hds.cd.mum.utils.MUMUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Keeps &lt;root&gt;/configuration/usage.xml: &lt;plugins&gt;&lt;plugin directory=".."
 * used="days since 1970"/&gt;...&lt;/plugins&gt;.
 */
public class PluginUsageTracker implements IPluginUsageTracker, IMUMConstants {

	private File root;
	private File usageFile;
	/** directory name to Integer day of last use */
	private Map used = new TreeMap();

	/**
	 * Reads the usage file of the root, if there is one.
	 * @param root the local root (parent of plugins)
	 */
	protected PluginUsageTracker(File root) {
		this.root = root;
		usageFile = new File(root, PLUGIN_USAGE_FILENAME);
		read();
	}

	/**
	 * @see IPluginUsageTracker#trackPluginUsage(ListMap)
	 */
	public void trackPluginUsage(ListMap plugins) {
		// Read once, so every plugin in one call gets the same day even if the call runs past
		// midnight.
		Integer today = new Integer(MUMUtils.getDaysSince1970());
		for (int i = 0; i < plugins.size(); i++) {
			used.put(((IBasePlugin) plugins.get(i)).getDirectory(), today);
		}
		save();
	}

	/**
	 * Plugins with no recorded use start counting today.
	 * @see IPluginUsageTracker#deleteUnusedPlugins(ListMap)
	 */
	public void deleteUnusedPlugins(ListMap plugins) {
		int today = MUMUtils.getDaysSince1970();
		for (int i = 0; i < plugins.size(); i++) {
			String dir = ((IBasePlugin) plugins.get(i)).getDirectory();
			Integer last = (Integer) used.get(dir);
			if (last == null) {
				used.put(dir, new Integer(today));
			} else if (today - last.intValue() > PLUGIN_USAGE_DAYS_BEFORE_DELETE) {
				// The gap must exceed the limit. With a limit of 30, a stamp of day 19000 is
				// deleted on day 19031 but kept on day 19030. Removing the entry keeps the deleted
				// directory out of the saved file.
				MUMUtils.deleteTree(new File(new File(root, PLUGIN_DIRECTORY), dir));
				used.remove(dir);
			}
		}
		save();
	}

	private void read() {
		if (!usageFile.exists()) {
			return;
		}
		try {
			NodeList list = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(usageFile).getDocumentElement().getElementsByTagName("plugin");
			for (int i = 0; i < list.getLength(); i++) {
				Element node = (Element) list.item(i);
				// A missing or non-numeric attribute makes Integer.valueOf throw, and the catch
				// then discards every entry read so far.
				used.put(node.getAttribute(DIRECTORY_ATTRIBUTE),
					Integer.valueOf(node.getAttribute(LAST_USED_ATTRIBUTE)));
			}
		} catch (Exception e) {
			// an unreadable usage file is started afresh
			used.clear();
		}
	}

	private void save() {
		usageFile.getParentFile().mkdirs();
		try {
			Writer out = new OutputStreamWriter(new FileOutputStream(usageFile), "UTF-8");
			try {
				out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<" + PLUGINS_ELEMENT + ">\n");
				// The TreeMap writes its entries sorted by directory name.
				for (Iterator it = used.entrySet().iterator(); it.hasNext();) {
					Map.Entry entry = (Map.Entry) it.next();
					StringBuffer dir = new StringBuffer((String) entry.getKey());
					// Utils.encodedData is applied to the buffer before the directory name goes
					// into the attribute.
					Utils.encodedData(dir);
					out.write("  <plugin " + DIRECTORY_ATTRIBUTE + "=\"" + dir + "\" "
						+ LAST_USED_ATTRIBUTE + "=\"" + entry.getValue() + "\"/>\n");
				}
				out.write("</" + PLUGINS_ELEMENT + ">\n");
			} finally {
				out.close();
			}
		} catch (IOException e) {
			// usage is tracked again on the next start
		}
	}
}
