package gov.va.med.hds.cd.mum.update;

import gov.va.med.hds.cd.mum.boot.test.TestStartupInfo;
import gov.va.med.hds.cd.mum.utils.ChecksumCalculator;
import gov.va.med.hds.cd.mum.utils.MUMUtils;
import gov.va.med.hds.util.io.StreamUtilities;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

/**
 * A server (gold) folder with a configuration, and a local root, in a temporary directory: the
 * disk layout the update manager works on.
 */
public class MumTestRoot {

	/** directory of the startup plugin */
	public static final String MUM = "gov.va.med.hds.cd.mum_1.0.0";

	public final File dir;
	public final File gold;
	public final File goldPlugins;
	public final File local;
	public final File localPlugins;
	/** jar file to the package of its class, which the configuration lists */
	private final Map packages = new HashMap();

	public MumTestRoot() throws IOException {
		dir = File.createTempFile("mum", ".test");
		dir.delete();
		gold = new File(dir, "gold");
		goldPlugins = new File(gold, "plugins");
		local = new File(dir, "local");
		localPlugins = new File(local, "plugins");
		goldPlugins.mkdirs();
		localPlugins.mkdirs();
		write(goldPlugins, MUM, "manifest.xml",
			"<plugin id=\"gov.va.med.hds.cd.mum\" name=\"MUM\" version=\"1.0.0\"/>");
		write(goldPlugins, MUM, "mum.jar", "startup classes");
	}

	/** Writes a file of a plugin folder under pluginsDir. */
	public File write(File pluginsDir, String plugin, String name, String text) throws IOException {
		File file = new File(new File(pluginsDir, plugin), name);
		file.getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(file);
		out.write(text.getBytes("UTF-8"));
		out.close();
		return file;
	}

	/** Writes a jar of a plugin folder of the gold folder holding the class file of a class. */
	public void jar(String plugin, String name, Class c) throws IOException {
		File file = new File(new File(goldPlugins, plugin), name);
		file.getParentFile().mkdirs();
		JarOutputStream out = new JarOutputStream(new FileOutputStream(file));
		String entry = c.getName().replace('.', '/') + ".class";
		out.putNextEntry(new ZipEntry(entry));
		out.write(StreamUtilities.convertStreamToByteArray(c.getClassLoader().getResourceAsStream(entry), true));
		out.close();
		packages.put(file, c.getPackage().getName());
	}

	/** Copies a plugin folder of the gold folder into the local plugins folder. */
	public void install(String plugin) throws IOException {
		File[] files = new File(goldPlugins, plugin).listFiles();
		for (int i = 0; i < files.length; i++) {
			write(localPlugins, plugin, files[i].getName(), read(files[i]));
		}
	}

	/**
	 * Writes gold/configuration.xml: the startup plugin, the settings, the mum plugin and the
	 * given plugin elements (each a directory of the gold folder, with its files' crcs and sizes).
	 * @param settings the settings element, or ""
	 * @param plugins per plugin: directory, then the inner XML besides the file elements
	 */
	public URL writeConfig(String settings, String[] plugins) throws IOException {
		StringBuffer xml = new StringBuffer("<configuration crc=\"0\">\n");
		xml.append("<startup plugin=\"" + MUM + "\" run=\"boot.jar\"/>\n").append(settings);
		xml.append(pluginXML(MUM, "<publish class=\"*\"/>"));
		for (int i = 0; i < plugins.length; i += 2) {
			xml.append(pluginXML(plugins[i], plugins[i + 1]));
		}
		xml.append("</configuration>\n");
		ChecksumCalculator calc = new ChecksumCalculator();
		calc.calcConfigFile(new ByteArrayInputStream(xml.toString().getBytes("UTF-8")));
		String text = xml.toString().replaceFirst("crc=\"0\"", "crc=\"" + calc.getValue() + "\"");
		File config = new File(gold, "configuration.xml");
		write(dir, "gold", "configuration.xml", text);
		return config.toURI().toURL();
	}

	private String pluginXML(String plugin, String inner) throws IOException {
		StringBuffer xml = new StringBuffer("<plugin directory=\"" + plugin + "\">\n");
		File[] files = new File(goldPlugins, plugin).listFiles();
		Arrays.sort(files);
		ChecksumCalculator calc = new ChecksumCalculator();
		for (int i = 0; i < files.length; i++) {
			calc.calcCRC(files[i].toURI().toURL());
			xml.append("<file filename=\"" + files[i].getName() + "\" crc=\"" + calc.getValue()
				+ "\" size=\"" + files[i].length() + "\"");
			String pkg = (String) packages.get(files[i]);
			xml.append(pkg == null ? "/>\n" : "><package>" + pkg + "</package></file>\n");
		}
		return xml.append(inner).append("</plugin>\n").toString();
	}

	/** A startup environment on the local root, as Boot would give it from the local mum folder. */
	public TestStartupInfo info(String[] args) {
		TestStartupInfo info = new TestStartupInfo(args);
		info.setRootDirectory(local);
		info.setPluginsDirectory(localPlugins);
		info.setStartupDirectory(new File(localPlugins, MUM));
		return info;
	}

	/** The text of a file. */
	public static String read(File file) throws IOException {
		return new String(StreamUtilities.convertStreamToByteArray(new java.io.FileInputStream(file), true), "UTF-8");
	}

	/** Deletes the temporary directory. */
	public void delete() {
		MUMUtils.deleteTree(dir);
	}
}
