/*
 * Checks that every manifest.xml or module.xml found in the modules and lib directories of the
 * source tree loads into a Configuration without errors. setUp registers this test as the config
 * plugin locator and tearDown removes it again. testValidConfiguration first works out the tree
 * root from where its own class file lives, then builds the configuration, saves the class data
 * cache and fails with the collected errors plus each manifest path visited. When the class is
 * loaded from a jar, the test does nothing.
 */
package gov.va.med.hds.cd.mum.test;

import gov.va.med.hds.cd.mum.IMUMConstants;
import gov.va.med.hds.cd.mum.InvalidPluginException;
import gov.va.med.hds.cd.mum.boot.utils.ListMap;
import gov.va.med.hds.cd.mum.config.ClassDataCache;
import gov.va.med.hds.cd.mum.config.ClassFileAnalyzer;
import gov.va.med.hds.cd.mum.config.ConfigPlugin;
import gov.va.med.hds.cd.mum.config.ConfigPluginLocatorFactory;
import gov.va.med.hds.cd.mum.config.Configuration;
import gov.va.med.hds.cd.mum.config.IConfigPluginLocator;
import gov.va.med.hds.cd.mum.config.IPluginManager;
import gov.va.med.hds.cd.mum.config.PluginLocatorException;
import gov.va.med.hds.cd.mum.config.PluginManagerFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import junit.framework.TestCase;

public class ManifestValidationTest extends TestCase implements IConfigPluginLocator, IMUMConstants {
	/*
	 * Validates the manifest files found below the module and library directories
	 * by acting as the IConfigPluginLocator for the configuration.
	 */
	private String[] roots = {"modules","lib"};
	/**
	 * Directory four levels above the classpath root that holds this class; it stays null when the
	 * class comes from a jar.
	 */
	private File root;
	/**
	 * Path of each manifest file the search visited, including one whose plugin failed to load;
	 * only used in the failure message.
	 */
	private List plugins;
	private ClassDataCache cache;
	
	public void testValidConfiguration() throws PluginLocatorException, IOException {
		// Setting the system property MUMIgnoreTest to ignore skips the whole check.
		String ok = System.getProperty("MUMIgnoreTest");
		if ("ignore".equals(ok)) return;

		
		this.assignRootDirectory();
		if (root == null) return; // this test only applies if we are not in a jar! 
		
		IPluginManager manager = PluginManagerFactory.newPluginManager();
		Configuration config = new Configuration(manager);
		
		// The cache is saved before the error check, so it is written even when the test then
		// fails.
		cache.save();
		
		if (config.errors().hasErrors()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			PrintStream ps = new PrintStream(out);
			config.errors().printErrors(ps);
			ps.println();
			ps.println("Plugin's found");
			for (int i=0; i<plugins.size(); i++) ps.println(plugins.get(i));
			fail(out.toString());
		}
		
	}
	
	public ManifestValidationTest(String testName) {
		super(testName);
	}

	protected void setUp() throws Exception {
		super.setUp();
		plugins = new ArrayList();
		ConfigPluginLocatorFactory.assignConfigPluginLocator(this);
		ClassFileAnalyzer.SetUseIgnoreInterfaces(true);
	}

	protected void tearDown() throws Exception {
		super.tearDown();
		ConfigPluginLocatorFactory.assignConfigPluginLocator(null);
	}
	
	private void assignRootDirectory() {
		// Finds this class's own .class resource; a jar URL means there is no source tree to scan.
		URL url = this.getClass().getClassLoader().getResource(this.getClass().getName().replace('.', '/') + ".class");
		if (url.getProtocol().equals("jar")) return;
		
		String path;
		try {
			path = url.toURI().getPath();
		} catch (URISyntaxException e) {
			path = url.getPath();
		}
		StringBuffer buf = new StringBuffer(path);
		for(int i = 0; i < 12; i++) { //12 used for 'gov.va.med.hds.cd.mum.test.ManifestValidationTest.class'
			// Each pass cuts the last path segment: the first removes the file name, the next
			// seven remove the package folders gov to test, and the last four climb above the
			// classpath root.
			int idx = buf.lastIndexOf("/");
			if (idx >= 0) buf.setLength(idx);
			if (i==0) cache = new ClassDataCache(new File(buf.toString())); // cache rooted at the test class directory
		}
		root = new File(buf.toString());
	}

	public void createDistributionPlugins(ListMap list) throws PluginLocatorException {
		for (int i=0; i<roots.length; i++) {
			File file = new File(root, roots[i]);
			if (file.exists() && file.isDirectory()) searchDirectory(list, file, 0);
		}
	}

	private void searchDirectory(ListMap list, File file, int count) throws PluginLocatorException {
		// Depths 0, 1 and 2 below a root are scanned, so a manifest three directories down is
		// found but nothing deeper.
		if (count > 2) return; // do NOT search too deep
		
		File[] files = file.listFiles();
		boolean notFound = true;
		for (int i=0; i<files.length; i++) {
			String fileName = files[i].getName();
			if (fileName.equals("manifest.xml") || fileName.equals("module.xml")) {
				notFound = false;
				// Only manifest.xml entries are built with parseDir true; module.xml entries pass
				// false.
				boolean parseDir = fileName.equals("manifest.xml"); 
				try {
					// The path is recorded before the plugin is built, so the failure listing also
					// shows a manifest that could not be parsed.
					plugins.add(files[i].toString());
					ConfigPlugin plugin = new ConfigPlugin(cache, files[i], parseDir);
					list.add(plugin.getID(), plugin);
				} catch (InvalidPluginException e) {
					// A single invalid plugin aborts the whole search.
					throw new PluginLocatorException(e);
				}				
			}
		}
		// A directory that holds a manifest is treated as a plugin, and its subdirectories are not
		// searched.
		if (notFound) {
			for (int i=0; i<files.length; i++) {
				if (files[i].isDirectory()) searchDirectory(list, files[i], count+1);
			}
		}
	}

}
