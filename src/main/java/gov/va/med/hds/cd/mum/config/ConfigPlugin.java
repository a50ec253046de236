/*
 * Builds the configuration view of one plugin from its manifest.xml and its classes. Each
 * constructor first derives path names and creates the lists, then reads the manifest's root
 * attributes, distribution files, prerequisites, published classes and extension sections. Next it
 * analyzes classes, either from the listed jars or from a bin or classes directory or the jars
 * beside the manifest. Last, it resolves the published names against the collected classes. All
 * lists are filled during construction, and the getters return those same lists. Rule violations
 * are reported through badPlugin.
 */
package gov.va.med.hds.cd.mum.config;

import gov.va.med.hds.cd.mum.DependentPlugin;
import gov.va.med.hds.cd.mum.InvalidPluginException;
import gov.va.med.hds.cd.mum.PluginID;
import gov.va.med.hds.cd.mum.Version;
import gov.va.med.hds.cd.mum.VersionFormatException;
import gov.va.med.hds.cd.mum.boot.utils.ITreeData;
import gov.va.med.hds.cd.mum.boot.utils.ListMap;
import gov.va.med.hds.cd.mum.boot.utils.SimpleList;
import gov.va.med.hds.cd.mum.utils.MUMUtils;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ConfigPlugin extends DependentPlugin implements IConfigPlugin, IConfigConstants {
	/**
	 * Path suffix that marks the boot jar. parseJars uses it to apply the boot package dependency
	 * rule.
	 */
	private static final String BOOT_JAR_URL = "/boot.jar";
	/**
	 * ConfigFileEntry objects. The manifest's own URL is always added first, and distribution
	 * files follow in manifest order.
	 */
	private List files;
	private PluginPublicationManager publications;
	private SimpleList classes;
	/**
	 * 0 unless the root ignore attribute is exactly "unavailable", which gives 1.
	 */
	private int ignoreCode;
	private String startupClass;
	private SimpleList classDependencies;
	private SimpleList extensions;
	private SimpleList extensionPoints;
	private SimpleList declaredClassDependencies;
	/**
	 * Keyed by required plugin ID. getPlugins rejects a second requires entry for an ID that
	 * already has one.
	 */
	private ListMap pluginDependencies;
	private ClassDataCache cache;

	/**
	 * Creates a ConfigPlugin from a manifestURL.
	 * @param manifestURL
	 * @throws InvalidPluginException
	 */
	public ConfigPlugin(ClassDataCache cache, URL manifestURL) throws InvalidPluginException {
		if (manifestURL == null) throw new NullPointerException();
		// init must run before parsing because it creates every list that the parse steps add to.
		init(cache, manifestURL.getPath());
		parseManifestURL(manifestURL);
		// Only this constructor analyzes distribution jars. The File constructor uses parseDir
		// instead.
		parseJars();
		// Runs last, because publications are resolved against the classes gathered by the jar
		// analysis.
		resolvePublications();
	}
	/**
	 * Creates a ConfigPlugin from the parent directory of the manifestFile.
	 * @param cache
	 * @param manifestFile
	 * @param parseDirectory
	 * @throws InvalidPluginException
	 */
	public ConfigPlugin(ClassDataCache cache, File manifestFile, boolean parseDirectory) throws InvalidPluginException {
		if (manifestFile == null) throw new NullPointerException();
		// Separators become '/' so that parseManifestPath's lastIndexOf("/") also splits Windows
		// paths.
		init(cache, manifestFile.getPath().replace(File.separatorChar, '/'));
		try {
			parseManifestURL(manifestFile.toURL());
		} catch (MalformedURLException e) {
			badPlugin(e);
		}
		// With parseDirectory false, no classes are collected, so publications are resolved
		// against an empty class list.
		if (parseDirectory) {
			parseDir(manifestFile);
		}
		resolvePublications();
	}
	private void resolvePublications() throws InvalidPluginException {
		publications.resolvePublications(classes, getPublished());
		// Sorts the published list in place after resolution, so its elements must be mutually
		// comparable.
		Collections.sort(getPublished().getList());
	}
	private void init(ClassDataCache cache, String path) {
		parseManifestPath(path);
		files = new ArrayList();
		classes = new SimpleList();
		startupClass = null;
		publications = new PluginPublicationManager(this);
		classDependencies = new SimpleList();
		extensions = new SimpleList();
		extensionPoints = new SimpleList();
		declaredClassDependencies = new SimpleList();
		pluginDependencies = new ListMap();
		this.cache = cache;
	}
	public boolean publishAllClasses() {
		return publications.publishAllClasses();
	}
	public SimpleList getClasses() {
		return classes;
	}
	/* (non-Javadoc)
	 * @see gov.va.med.hds.cd.mum.config.IConfigPlugin#getFile(int)
	 */
	public ConfigFileEntry getFile(int index) {
		return (ConfigFileEntry)files.get(index);
	}
	/* (non-Javadoc)
	 * @see gov.va.med.hds.cd.mum.config.IConfigPlugin#getFileCount()
	 */
	public int getFileCount() {
		return files.size();
	}
	/* (non-Javadoc)
	 * @see gov.va.med.hds.cd.mum.config.IConfigPlugin#getIgnoreCode()
	 */
	public int getIgnoreCode() {
		return ignoreCode;
	}
	/* (non-Javadoc)
	 * @see gov.va.med.hds.cd.mum.config.IConfigPlugin#getClassDependencies()
	 */
	public SimpleList getClassDependencies() {
		return classDependencies;
	}
	/* (non-Javadoc)
	 * @see gov.va.med.hds.cd.mum.config.IConfigPlugin#getPluginDependencies()
	 */
	public ListMap getPluginDependencies() {
		return pluginDependencies;
	}
	/**
	 * Parses the Prerequisites section of the manifest.
	 * @param xml
	 * @throws InvalidPluginException
	 */
	protected void getPrerequisites(ITreeData xml) throws InvalidPluginException {
		int root = xml.getRootID();
		int child = xml.findChildID(root, "prerequisites");
		if (child >= 0) {
			// The three-argument lookup searches past the first match, so a result of zero or more
			// means the section appears twice.
			if (xml.findChildID(root, "prerequisites", child) >= 0) {
				badPlugin("More than one prerequisites section found in manifest");
			}
			getPlugins(xml, child);
		}
	}
	/**
	 * Get each of the plugins listed in this section of the manifest
	 * @param xml
	 * @param plugins
	 * @throws InvalidPluginException
	 */
	private void getPlugins(ITreeData xml, int plugins) throws InvalidPluginException {
		// Only children named "requires" are processed. Any other child element is skipped without
		// error.
		for (int i = 0; i < xml.getChildCount(plugins); i++) {
			int child = xml.getChildID(plugins, i);
			if ("requires".equals(xml.getName(child))) {
				String plugin = xml.getAttribute(child, "plugin");
				if (plugin == null || plugin.length() == 0) {
					badPlugin("Invalid requires entry in the prerequisites section of the manifest");
				}
				Version ver = null;
				try {
					// A version attribute that Version rejects becomes an invalid-requires error
					// rather than a VersionFormatException.
					ver = new Version(xml.getAttribute(child, "version"));
				} catch (VersionFormatException e) {
					badPlugin("Invalid requires entry in the prerequisites section of the manifest", e);
				}
				// A non-empty list for this plugin name means an earlier requires entry already
				// named it.
				if (pluginDependencies.get(plugin).size() > 0) {
					badPlugin("Plugin specifies more than one dependency on the plugin " + plugin);
				}
				// getID is already set here because parseManifestURL runs getPluginInfo before
				// getPrerequisites.
				if (plugin.equals(getID())) {
					badPlugin("Plugin specifies a dependency on itself");
				}
				// The version is passed in its Version.toString form. Export is true only for the
				// exact attribute text "true".
				PluginDependency dependency = PluginDependency.getDependency(PluginID.getPluginID(plugin, ver.toString()), xml.getAttribute(child, "match"), "true".equals(xml.getAttribute(child, "export")));
				pluginDependencies.add(dependency.getPluginID().getID(), dependency);
			}
		}
	}
	/**
	 * Save the manifest path and split out the source directory name
	 */
	private void parseManifestPath(String path) {
		// Provisional path. getPluginInfo replaces it with "id_version/manifest.xml" and
		// parseManifestURL then with the directory name.
		setPluginPath(path);
		StringBuffer buf = new StringBuffer(path);
		// Example: "/a/plugins/foo_1.0/manifest.xml" is cut to "/a/plugins/foo_1.0", and the text
		// after its last slash, "foo_1.0", becomes the source directory. "dir/manifest.xml" leaves
		// "dir", which has no slash, so no source directory is set.
		int idx = buf.lastIndexOf("/");
		if (idx >= 0) buf.setLength(idx);
		idx = buf.lastIndexOf("/");
		if (idx >= 0) setSourceDirectory(buf.substring(idx+1));
	}
	/**
	 * Parse the manifest file into all its subsections: plugin info, distribution info,
	 * prerequisites, published, and extensions.
	 * @param url
	 * @throws InvalidPluginException
	 */
	private void parseManifestURL(URL url) throws InvalidPluginException {
		// Added before the manifest is read, so the manifest is always file entry 0.
		files.add(new ConfigFileEntry(url));
		ITreeData xml = getManifestXML(url);
		int root = xml.getRootID();
		// Must come first: the prerequisites self-dependency check and the extension point names
		// both use the ID set here.
		getPluginInfo(xml, root);
		getDistributionInfo(xml, root, url);
		getPrerequisites(xml);
		getPublished(xml, root);
		// Replaces the "id_version/manifest.xml" path set in getPluginInfo with the bare directory
		// name.
		setPluginPath(getDirectory());
		getExtensionInfo(xml, root);
	}
	private void getPluginInfo(ITreeData xml, int root) throws InvalidPluginException {
		String temp = xml.getAttribute(root, "id");
		if (temp == null || temp.length() == 0) badPlugin("No plugin ID specified");
		setID(temp);
		try {
			setVersion(new Version(xml.getAttribute(root, "version")));
		} catch (VersionFormatException e) {
			badPlugin(e);
		}
		temp = xml.getAttribute(root, "module");
		// When no module attribute is given, the plugin ID is used as the module name.
		if (temp == null || temp.length() == 0) temp = getID();
		setModule(temp);
		temp = xml.getAttribute(root, "ignore");
		ignoreCode = 0;
		if (temp != null && temp.equals("unavailable")) ignoreCode = 1;
		// The root class attribute is added as read, with no null or empty check.
		declaredClassDependencies.add(xml.getAttribute(root, "class"));
		// Directory name is the ID, an underscore and the version text. For example, ID foo with a
		// version that prints as 1.0 gives foo_1.0.
		setDirectory(getID() + "_" + getVersion().toString());
		setPluginPath(getDirectory() + "/" + "manifest.xml");
		setName(xml.getAttribute(root, "name"));
		// Called only after ID, version, module, directory, path and name have all been set.
		initPlugin();
	}
	private void getDistributionInfo(ITreeData xml, int root, URL url) throws InvalidPluginException {
		int dist = xml.findChildID(root, "distribution");
		StringBuffer buf = new StringBuffer(url.toString());
		int idx = buf.lastIndexOf("/");
		int len = 0;
		// len is the length of the manifest URL through its last slash, so file names resolve
		// beside the manifest. For example, "file:/p/foo/manifest.xml" with filename "lib/a.jar"
		// gives "file:/p/foo/lib/a.jar".
		if (idx >= 0) len = idx+1;
		if (dist >= 0) {
			if (xml.findChildID(root, "distribution", dist) >= 0) {
				badPlugin("More than one distribution section found in manifest");
			}
			getFiles(xml, dist, buf, len);
		}
	}
	private void getFiles(ITreeData xml, int dist, StringBuffer buf, int len) throws InvalidPluginException {
		for (int i = 0; i < xml.getChildCount(dist); i++) {
			getFile(buf, len, xml, xml.getChildID(dist, i));
		}
	}
	private void getFile(StringBuffer buf, int len, ITreeData xml, int file) throws InvalidPluginException {
		if ("file".equals(xml.getName(file))) {
			// The buffer is shared by all file entries, so it is cut back to the directory prefix
			// before each name is appended.
			buf.setLength(len);
			String fname = xml.getAttribute(file, "filename");
			if (fname == null || fname.length() == 0) badPlugin("Invalid filename entry in the distribution section of the manifest");
			buf.append(fname);
			try {
				files.add(new ConfigFileEntry(MUMUtils.newURL(buf.substring(0, buf.length()))));
			} catch (MalformedURLException e) {
				badPlugin("Invalid filename entry in the distribution section of the manifest", e);
			}
		} 
	}
	/**
	 * Process each jar file associated with the plugin
	 * @throws InvalidPluginException
	 */
	private void parseJars() throws InvalidPluginException {
		JarFileAnalyzer analyzer = null;
		for (int i=0; i < files.size(); i++) {
			ConfigFileEntry entry = (ConfigFileEntry)files.get(i);
			// Only URLs ending in lower-case ".jar" are analyzed. The manifest entry and other
			// distribution files are skipped.
			if (entry.getURL().getPath().endsWith(".jar")) {
				// One analyzer is created lazily and reused for every jar in the list.
				if (analyzer == null)
					analyzer = new JarFileAnalyzer(cache, this);
				analyzer.analyzeJar(entry.getURL());
				setPackages(entry, analyzer);
				getDependencies(analyzer);
				checkClasses(analyzer);
				// The rule applies only to a jar whose path ends in /boot.jar and that contains
				// the boot package.
				if (analyzer.getPackages().contains("gov.va.med.hds.cd.mum.boot")
						&& entry.getURL().getPath().endsWith(BOOT_JAR_URL)) {
					// boot.jar may only depend on classes in the boot package
					for (int j = 0; j < analyzer.getDependencies().size(); j++) {
						String cls = (String)analyzer.getDependencies().get(j);
						if (!cls.startsWith("gov.va.med.hds.cd.mum.boot.")) {
							// Thrown directly instead of through badPlugin, with the offending
							// class name in the message.
							throw new InvalidPluginException("boot.jar has a dependency on " + cls 
									+ ".  boot.jar can not have dependencies on classes outside the gov.va.med.hds.cd.mum.boot. package");
						}
					}
				}
			}
		}
	}
	/**
	 * Process the classes in the bin or classes directory next to the manifest,
	 * or the jars in the manifest's directory if neither exists
	 * @param manifestFile
	 * @throws InvalidPluginException
	 */
	private void parseDir(File manifestFile) throws InvalidPluginException {
		File file = new File(manifestFile.getParentFile(), "bin");
		// bin takes precedence, then classes. Only when neither exists are the jars in the
		// manifest's directory read.
		if (!file.exists()) file = new File(manifestFile.getParentFile(), "classes");
		if (!file.exists()) {
			File[] files = manifestFile.getParentFile().listFiles();
			JarFileAnalyzer analyzer = null;
			for (int i = 0; i < files.length; i++) {
				// Name matching ignores case here, unlike parseJars. setPackages is not called, so
				// no file entry receives package data on this path.
				if (files[i].getName().toLowerCase().endsWith(".jar")) {
					if (analyzer == null)
						analyzer = new JarFileAnalyzer(cache, this);
					try {
						analyzer.analyzeJar(files[i].toURL());
						getDependencies(analyzer);
						checkClasses(analyzer);
					} catch (MalformedURLException e) {
						badPlugin(e);
					}
				}
			}
		} else {
			DirectoryAnalyzer analyzer = new DirectoryAnalyzer(cache, this);
			analyzer.analyzeDirectory(file);
			getDependencies(analyzer);
			checkClasses(analyzer);
		}
	}
	private void setPackages(ConfigFileEntry entry, JarFileAnalyzer analyzer) {
		SimpleList pkgs = analyzer.getPackages();
		// Stores a copy, and only when the jar declared packages. Otherwise the entry keeps its
		// existing package data.
		if (pkgs.size() > 0) entry.setPackages(new SimpleList(pkgs));
	}
	private void getDependencies(ClassCollectionAnalyzer analyzer) {
		// Results accumulate across every jar or directory analyzed. Nothing here removes
		// duplicates.
		classes.addAll(analyzer.getClasses());
		for (int i = 0; i < analyzer.getDependencies().size(); i++) {
			classDependencies.add((String)analyzer.getDependencies().get(i));
		}
	}
	private void checkClasses(ClassCollectionAnalyzer analyzer)	throws InvalidPluginException {
		if (analyzer.getApplicationClass() != null) {
			if (getApplicationClassName() != null) badPlugin(MULTIPLE_APPLICATION_CLASSES);
			setApplicationClass(analyzer.getApplicationClass());
		}
		if (analyzer.getStartupClass() != null) {
			if (getStartupClassName() != null) badPlugin(MULTIPLE_STARTUP_CLASSES);
			setStartupClass(analyzer.getStartupClass());
		}
	}
	/**
	 * @param startupClass The startupClass to set.
	 */
	protected void setStartupClass(String startupClass) {
		this.startupClass = startupClass;
	}
	/* (non-Javadoc)
	 * @see gov.va.med.hds.cd.mum.config.IConfigPlugin#getStartupClassName()
	 */
	public String getStartupClassName() {
		return startupClass;
	}
	/**
	 * Process the Published section of the manifest
	 * @param xml
	 * @param root
	 * @throws InvalidPluginException
	 */
	private void getPublished(ITreeData xml, int root) throws InvalidPluginException {
		int pub = xml.findChildID(root,"published");
		if (pub >= 0) {
			if (xml.findChildID(root, "published", pub) >= 0) {
				badPlugin("More than one published section found in manifest");
			}
			getPublishedClasses(xml, pub);
		}
	}
	private void getPublishedClasses(ITreeData xml, int pub) throws InvalidPluginException {
		// Counts every child of the published section, not only publish entries. With "*" present,
		// any other child element therefore fails the check.
		int publishCount = 0;
		for (int i = 0; i < xml.getChildCount(pub); i++) {
			getPublishedClass(xml, xml.getChildID(pub, i));
			publishCount++;
		}
		// The check runs after all entries are added. A "*" entry must be the sole child.
		if (publications.publishAllClasses() && publishCount != 1) {
			badPlugin("No other publish entries allowed with \"*\" published entry");
		}
	}
	private void getPublishedClass(ITreeData xml, int root) throws InvalidPluginException {
		if ("publish".equals(xml.getName(root))) {
			String cls = xml.getAttribute(root, "class");
			if (cls == null || cls.length() == 0) badPlugin("Invalid publish entry in the published section of the manifest");
			publications.addPublication(cls);
		}
	}

	/**
	 * Process the Extension information
	 * @param xml
	 * @param root
	 */
	private void getExtensionInfo(ITreeData xml, int root) {
		int node = xml.findChildID(root, "extension-points");
		if (node >= 0) {
			// Starting at -1, each lookup resumes after the previous match, until no further
			// extension-point child is found.
			int idx = -1;
			do {
				idx = xml.findChildID(node, "extension-point", idx);
				if (idx >= 0) {
					// Extension point IDs are qualified by the plugin ID. For example, plugin foo
					// and id bar give "foo.bar".
					extensionPoints.add(getID() + '.' + xml.getAttribute(idx,"id"));
				}
			} while (idx >= 0);
		}
		node = xml.findChildID(root, "extensions");
		if (node >= 0) {
			int idx = -1;
			do {
				idx = xml.findChildID(node, "extension", idx);
				if (idx >= 0) {
					// The extends value is stored exactly as written, with no qualification or
					// null check.
					extensions.add(xml.getAttribute(idx,"extends"));
				}
			} while (idx >= 0);
		}
	}
	/**
	 * Used in messaging when printing the plugin string
	 */
	public String toString() {
		// For example, "foo v1.0" when the version prints as 1.0.
		return getID() + " v" + getVersion().toString();
	}	
	/**
	 * Returns a list of the extension points defined by this plugin.
	 */
	public SimpleList getExtensionPoints() {
		return extensionPoints;
	}
	/**
	 * Gets a list of the extension points extended by this plugin.
	 */
	public SimpleList getExtensions() {
		return extensions;
	}
	/**
	 * Returns the class attribute from the root tag in the manifest.xml
	 *
	 */
	public SimpleList getDeclaredClassDependencies() {
		return declaredClassDependencies;
	}
}
