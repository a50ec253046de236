/*
 * Builds a throwaway plugin tree for tests: a uniquely named root in the user's home directory
 * with a Gold and a PC directory, each filled with plugin directories holding a generated
 * manifest.xml and jars of minimal class files. All state is static: initRootTestDirs sets the
 * root, gold and dest fields and their URLs, which buildJars, createTestJar, ensureJarDir,
 * writeDummyXMLFile and copyStartupAsLauncher read, so it must run first. eraseTestDirectories
 * deletes the tree and clears those fields. Created files are marked deleteOnExit, and jars and
 * their entries are stamped with forcedDate so their timestamps do not vary between runs.
 */
package gov.va.med.hds.cd.mum.test;

import gov.va.med.hds.cd.mum.Version;
import gov.va.med.hds.util.io.CopyFailedException;
import gov.va.med.hds.util.io.FileUtilities;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

public class TestFileBuilder implements IMUMTestConstants {
	/*
	 * Test file structure as follows:
	 * After initRootTestDirs the following tree is created within /<User Home Dir>/:
	 * 1) /<User Home Dir>"/temp mum <n> test.1789123/"		- Test Root
	 * 2) /<User Home Dir>"/temp mum <n> test.1789123/Gold/"	- Gold - Test directory with all jars needed 
	 * 3) /<User Home Dir>"/temp mum <n> test.1789123/PC/"	- Destination directory
	 */
	
	public static final long forcedDate = 1043616048000l;
	/**
	 * Set by initRootTestDirs and reset to null by eraseTestDirectories, like root, gold and dest
	 * below.
	 */
	private static URL goldURL;
	private static URL destURL;
	private static File root;
	private static File gold;
	private static File dest;
	/**
	 * The prefix and suffix name the root through createTempFile and also let eraseTestDirectories
	 * recognise leftover roots from earlier runs.
	 */
	private static final String tempFilePrefix = "temp mum ";
	private static final String tempFileSuffix = " test.1789123";
	
	private static final String USER_HOME_DIR_PROPERTY = "user.home";
	private static final String testPlugin = "test.plugin_1.2.3";
	private static String jarDir = "testJars";
	private static File jarFile;

	/**
	 * Class resources are stored under testDataDir with a .cls extension and copied into jars
	 * under realDataDir with a .class extension.
	 */
	private static String testDataDir = "gov/va/med/hds/cd/mum/test/testdata/";
	private static String realDataDir = "mumtest/mum/";
	private static String classExt = ".class";
	private static String clsExt = ".cls";
	
	/**
	 * Returns the number of public methods in a class whose names begin with 'test'.
	 */	 
	public static int numTests(Class cls) {
		// getMethods also returns inherited public methods, so inherited methods whose names begin
		// with test are counted too.
		Method[] methods = cls.getMethods();
		int count = 0;
		for (int i=0; i<methods.length; i++) {
			if (methods[i].getName().startsWith("test")) count++;
		}
		return count;		
	}
	
	/**
	 * Creates a test jar.
	 * 
	 * @param isGold - Whether the jar is created below the gold directory instead of the destination directory.
	 * @param shortName - The name of the jar requested.
	 * @param classes - The names of the test classes relative to 'gov.va.med.hds.cd.'.
	 * @param startClass - The specific startup class.
	 * @param resources - The names of any resources to add.
	 * @param names - The target name for each resource.
	 * 
	 * @return - The constructed jar file.
	 * @throws FileNotFoundException - If some thing is wrong.
	 * @throws IOException - If some thing is wrong.
	 * @throws ClassNotFoundException - If a dependant class does not exist.
	 */
	public static File createTestJar(boolean isGold, String shortName, String[] classes, Class startClass, 
			String[] resources, String[] names) 
					throws FileNotFoundException, IOException, ClassNotFoundException {
		// The local root shadows the static root; the jar goes to <gold or
		// dest>/plugins/test.plugin_1.2.3/<shortName>, so initRootTestDirs must already have set
		// gold and dest.
		File result, root;
		if (isGold) root = gold;
		else 		root = dest;
		
		result = new File(root.toString() + File.separator + "plugins" + File.separator + 
					testPlugin + File.separator + shortName);
		File parent = result.getParentFile();
		parent.mkdirs();
		// The parent is registered for deletion before the jar; deleteOnExit deletes in reverse
		// order of registration, so the jar goes first and the directory can then be removed.
		parent.deleteOnExit();
		JarOutputStream jar = new JarOutputStream(new BufferedOutputStream(new FileOutputStream(result)));

		ZipEntry entry;

		// Write initial Manifest
		entry = new ZipEntry("META-INF/MANIFEST.MF");
		jar.putNextEntry(entry);
		// The writer is flushed but never closed, because closing it would close the jar stream
		// too.
		OutputStreamWriter writer = new OutputStreamWriter(jar);
		writer.write("Manifest-Version: 1.0");
		writer.write("\r\n");
		writer.flush();
		entry.setTime(forcedDate); // fixed entry timestamp
		jar.closeEntry();
				
		byte[] buf = new byte[1024];
		int idx;
		int start;
		// A start of -1 adds one extra pass that writes startClass before the named classes; with
		// two names and a startClass, i runs -1, 0, 1 and writes three entries.
		if (startClass != null) start = -1;
		else					start = 0;
		if (classes != null) {
			for(int i = start; i < classes.length; i++) {
				// Write data from class
				Class cls;
				if (i == -1)	cls = startClass;
				else			cls = TestFileBuilder.class.getClassLoader().loadClass("gov.va.med.hds.cd." + classes[i]);
				String className = cls.getName().replace('.', '/') + ".class";
				URL url = cls.getClassLoader().getResource(className);
				entry = new ZipEntry(className);
				jar.putNextEntry(entry);
				// Flushed rather than closed, so the jar stays open for the next entry.
				BufferedOutputStream out = new BufferedOutputStream(jar);
				InputStream in = url.openConnection().getInputStream();
				while ((idx = in.read(buf)) != -1) {
					out.write(buf, 0, idx);
				}
				out.flush();
				entry.setTime(forcedDate);
				jar.closeEntry();
			}
		}
		
		// Resources are written only when both arrays are given and match in length; otherwise
		// this step is skipped.
		if ((resources != null) && (names != null) && (resources.length == names.length)) {
			for(int i = 0; i < resources.length; i++) {
				// Write data from classloader
				URL url = TestFileBuilder.class.getClassLoader().getResource(resources[i]);

				// The target name is turned into a class entry path, so a.b.C becomes a/b/C.class.
				entry = new ZipEntry(names[i].replace('.', '/') + ".class");
				jar.putNextEntry(entry);
				BufferedOutputStream out = new BufferedOutputStream(jar);
				InputStream in = url.openStream();
				try {
					while ((idx = in.read(buf)) != -1) {
						out.write(buf, 0, idx);
					}
				} finally {
					in.close();
				}
				out.flush();
				entry.setTime(forcedDate);
				jar.closeEntry();
			}
		}
		
		jar.close();
		// The modification time is set after close, because closing writes the file and would
		// change it.
		result.setLastModified(forcedDate);
		result.deleteOnExit();
		
		return result;
	}
		
	public static File getGoldFile() {
		return gold;
	}
	
	public static File getDestFile() {
		return dest;
	}
	
	public static URL getGoldURL() {
		return goldURL;
	}
	
	public static URL getDestURL() {
		return destURL;
	}
	
	/**
	 * Each call makes a fresh root; Gold gets every mock plugin in directories named by data[1],
	 * and PC optionally gets the existing configuration in name_version directories.
	 */
	public static void ensureTestDirectories(boolean initDest) {
		initRootTestDirs();
		buildJars(getGoldFile(), ALL_PLUGINS, true);
		if (initDest) buildJars(getDestFile(), EXISTING_CONFIG, false);
	}
	
	public static void ensureJarDir() {
		TestFileBuilder.initRootTestDirs();
		// dest's parent is the test root, so this is <root>/testJars.
		TestFileBuilder.jarFile = new File(TestFileBuilder.getDestFile().getParent(), TestFileBuilder.jarDir);
		TestFileBuilder.jarFile.mkdirs();
		TestFileBuilder.jarFile.deleteOnExit();
	}
	
	public static File getJarDir() {
		return jarFile;
	}
	
	/**
	 * Each entry of config is an index into MOCKJAR_DATA; the plugin is flagged as startup or
	 * application when that index is listed in STARTUP_PACKAGES or APPLICATION_PACKAGES.
	 */
	private static void buildJars(File base, int[] config, boolean stripVersion) {
		File root, pluginDir;
		Object[] data;
		String temp, name;
		Version version;
		int idx;
		boolean isStartup = false;
		boolean isApplication = false;
		pluginDir = new File(base, "plugins");
		
		for(int i = 0; i < config.length; i++) {
			data = MOCKJAR_DATA[config[i]];
			isStartup = false;
			for(int j = 0; j < STARTUP_PACKAGES.length; j++) {
				if (config[i] == STARTUP_PACKAGES[j]) {
					isStartup = true;
					break;
				}
			}
			isApplication = false;
			for(int j = 0; j < APPLICATION_PACKAGES.length; j++) {
				if (config[i] == APPLICATION_PACKAGES[j]) {
					isApplication = true;
					break;
				}
			}
			
			temp = (String)data[0];
			// data[0] is split at its first underscore, so a.b_1.2 gives the name a.b and the
			// version 1.2.
			idx = temp.indexOf("_");
			name = temp.substring(0, idx);
			version = new Version(temp.substring(idx + 1));
			if (stripVersion) root = new File(pluginDir, (String)data[1]); 
			else              root = new File(pluginDir, name + "_" + version.toString());
			
			buildPlugin(root, temp, data, isStartup, isApplication);
		}
	}
	
	/**
	 * data holds, in order, the id_version string, the gold directory name, the module, the
	 * prerequisite ids, the packages, the packages that the first class refers to, the published
	 * classes and the extra class names.
	 */
	private static void buildPlugin(File root, String plugin, Object[] data, boolean isStartup, boolean isApplication) {
		File manifest, jarFile;
		String[] requirements;
		String[] pkgs, reqPkgs;
		String[] published, additional;
		JarOutputStream jar;
		ZipEntry entry;
		FileWriter writer;
		String module, jarName;
		int idx;
		
		root.mkdirs();
		manifest = new File(root, "manifest.xml");
		writer = null;

		// Create the manifest
		if (isStartup) {
			// A startup plugin also gets an empty boot.jar and ships its classes as mum.jar; any
			// other plugin uses tempjar_<name>.jar.
			jarName = "mum.jar";
			try {
				File boot = new File(root, "boot.jar");
				boot.createNewFile();
				boot.deleteOnExit();
			} catch (IOException ioe) {}
		} else {
			jarName = "tempjar_" + plugin.substring(0, plugin.indexOf("_")) + ".jar";
		}

		try {
			module = (String)data[2];
			// The module text becomes a ready-made attribute that toXMLFormat appends inside the
			// plugin tag; an empty module adds nothing.
			if (module.length() > 0) module = " module=\"" + module + "\"";
			writer = new FileWriter(manifest);
			writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			writer.write("\r\n");
			// The plugin tag is left open here and closed by the closing plugin element written at
			// the end.
			writer.write(toXMLFormat(plugin, false, module));
			requirements = (String[])data[3];
			if (requirements.length > 0) {
				writer.write("  <prerequisites>\r\n");
				for(int i = 0; i < requirements.length; i++) {
					writer.write("    ");
					writer.write(toXMLFormat(requirements[i], true, ""));
				}
				writer.write("  </prerequisites>\r\n");
			}
			writer.write("  <distribution>" + "\r\n");
			if (isStartup) writer.write("    <file filename=\"boot.jar\"/>" + "\r\n");
			writer.write("    <file filename=\"" + jarName + "\"/>" + "\r\n");
			writer.write("  </distribution>" + "\r\n");
			
			published = (String[])data[6];
			if (published.length > 0) {
				writer.write("  <published>\r\n");
				for(int i = 0; i < published.length; i++) {
					writer.write("    <publish class=\"" + published[i] + "\"/>" + "\r\n");
				}
				writer.write("  </published>\r\n");
			}
			
			writer.write("</plugin>\r\n");
		} catch (IOException e) {
			// Problem
		} finally {
			try {
				writer.close();
				manifest.deleteOnExit();
			} catch (IOException e1) { }
		}
		
		// Create the content libraries
		pkgs = (String[])data[4];
		reqPkgs = (String[])data[5];
		additional = (String[])data[7];
		jarFile = new File(root, jarName); 
		byte[] b4 = new byte[4];
		byte[] b2 = new byte[2];
				
		jar = null;
		String clsName;
		String pkg;
		try {
			jar = new JarOutputStream(new BufferedOutputStream(new FileOutputStream(jarFile)));
			// One entry is written per package, holding a class named DummyClass, and then one per
			// extra class name; adlCnt walks the extra names once the packages are used up.
			int cnt = pkgs.length + additional.length;
			int adlCnt = 0;
			for(int i = 0; i < cnt; i++) {
				if (i < pkgs.length) {
					clsName = "DummyClass";
					entry = new ZipEntry(pkgs[i].replace('.', '/') + "/" + clsName + ".class");
					pkg = pkgs[i];
				} else {
					// An extra name is split at its last dot, so a.b.C gives class C in package
					// a.b, and a name without a dot gets an empty package.
					idx = additional[adlCnt].lastIndexOf('.');
					if (idx >= 0) {
						clsName = additional[adlCnt].substring(idx + 1);
						pkg = additional[adlCnt].substring(0, idx);
					} else {
						clsName = additional[adlCnt];
						pkg = "";
					}
					entry = new ZipEntry(additional[adlCnt].replace('.', '/') + "/" + clsName + ".class");
					adlCnt++;
				}
				jar.putNextEntry(entry);
				DataOutputStream out = new DataOutputStream(jar);
			
				// Write class header
				b4[0] = (byte)0xCA;
				b4[1] = (byte)0xFE;
				b4[2] = (byte)0xBA;
				b4[3] = (byte)0xBE;
				out.write(b4);    		// Magic - CAFEBABE
				out.write(b4);    		// Version
				int count = 1;
				// Only the first entry refers to the required packages; with two of them count is
				// 3, giving six pool entries, and the written pool count is 7, one more than the
				// entries, as the class-file format counts it.
				if (i == 0) count += reqPkgs.length;
				out.writeShort(count * 2 + 1);					// Number of constants
				for(int j = 0; j < count; j++) {
					// constant j * 2 + 1: UTF8 class name
					out.write(1);	// String
					// writeUTF writes a two-byte length before the modified UTF-8 bytes, which is
					// the layout of a UTF8 constant.
					if (j == 0) writePackage(out, clsName, pkg); 
					else writePackage(out, "DummyClass", reqPkgs[j - 1]);
					
					// constant j * 2 + 2: Class referring to constant j * 2 + 1
					out.write(7);	// Class
					out.writeShort(j * 2 + 1);		// Name index
				}
				b2[0] = (byte)0;
				b2[1] = (byte)0;
				out.write(b2);				// Class Access Flags
				out.writeShort(1);			// ThisClass
				out.write(b2);				// SuperClass
				// The entry ends after the interface count; no fields, methods or attributes are
				// written.
				out.writeShort(0);		// Interface Count
				out.flush();
				
				entry.setTime(forcedDate); // fixed entry timestamp
				jar.closeEntry();
			}
			
			// Write the test class so we can easily verify the initialization
			if (isStartup) {
				// The plugin at MOCKJAR_DATA index 2 gets AnotherTestStartup, and any other
				// startup plugin gets TestStartup.
				if (plugin.equals(MOCKJAR_DATA[2][0]))	writeTestFile(jar, "AnotherTestStartup");
				else									writeTestFile(jar, "TestStartup");						
			}
			if (isApplication) writeTestFile(jar, "TestApplication");
		} catch (FileNotFoundException e) {
			// Problem
		} catch (IOException e) {
			// Problem
		} finally {
			try {
				// The jar is closed and stamped only if its stream was opened; write errors above
				// are ignored.
				if (jar != null) {
					jar.close();
					jarFile.setLastModified(TestFileBuilder.forcedDate);
					jarFile.deleteOnExit();
				}
			} catch (IOException e1) { }				
		}
	}
		
	private static void writePackage(DataOutputStream out, String clsName, String pkg) throws IOException {
		out.writeUTF(pkg.replace('.', '/') + "/" + clsName);
	}
	
	private static void writeDataToJar(JarOutputStream jar, String className, URL url) throws IOException {
		BufferedInputStream in = new BufferedInputStream(url.openStream());
		ZipEntry entry = new ZipEntry(className);
		jar.putNextEntry(entry);
		// Flushed rather than closed, so the caller's jar stays open.
		BufferedOutputStream bout = new BufferedOutputStream(jar);
		byte[] buf = new byte[1024];
		int i=0;
		while ((i = in.read(buf)) != -1) { 
			bout.write(buf, 0, i);
		}
		bout.flush();
		entry.setTime(forcedDate);
		jar.closeEntry();
	}
		
	private static void writeTestFile(JarOutputStream jar, String fileName) throws IOException {
		// For example, TestStartup is read from the resource TestStartup.cls under testDataDir and
		// stored as mumtest/mum/TestStartup.class.
		URL url = TestFileBuilder.class.getClassLoader().getResource(testDataDir + fileName + clsExt);
		writeDataToJar(jar, realDataDir + fileName + classExt, url);
	}
				
	private static void deleteFiles(File dir) {
		File[] files = dir.listFiles();
		for (int i=0; i<files.length; i++) {
			// Subdirectories are emptied first, since a directory can only be deleted once it is
			// empty; the directory passed in is left for the caller to delete.
			if (files[i].isDirectory()) deleteFiles(files[i]);
			files[i].delete();
		}
	}
	
	public static String dummyXMLFileName() {
		// The file is placed inside the Gold directory.
		return getGoldURL().getPath() + "TestConfiguration.xml";
	}
	
	/**
	 * Keeps the dummy XML from being written more than once until eraseTestDirectories sets this
	 * flag again.
	 */
	private static boolean writeDummy = true;
	
	public static void writeDummyXMLFile() {
		if (writeDummy) {
			File xmlFile = new File(TestFileBuilder.dummyXMLFileName());
			FileWriter out = null;
			String line;
			try {
				out = new FileWriter(xmlFile);
				for(int i = 0; i < CONFIG_XML.length; i++) {
					line = CONFIG_XML[i];
					out.write(line);
					out.write("\r\n");
				}
			} catch (IOException e) {
				// Problem
			} finally {
				try {
					if (out != null) out.close();
				} catch (IOException e) { }
			}
			xmlFile.deleteOnExit();
			writeDummy = false;
		}
	}
	
	public static void eraseTestDirectories(boolean wholeTest) {
		writeDummy = true;
		// With wholeTest false the current root is kept, but other leftover test roots are still
		// deleted.
		if (!wholeTest) System.out.println("WARNING: MUM test not erasing all test directories");
		File parent;
		File[] files;
		File file;
		
		System.gc();
		if (root != null) {
			if (wholeTest) {
				deleteFiles(root);
				root.delete();
			}
			
			// Delete any other MUM test directories.
			parent = root.getParentFile();
			if (parent != null) {
				files = parent.listFiles();
				for(int i = 0; i < files.length; i++) {
					file = files[i];
					if (	(file.isDirectory()) && 
							(!file.getPath().equals(root.getPath())) && 
							(file.getName().startsWith(tempFilePrefix) &&
							(file.getName().endsWith(tempFileSuffix)))) {
						deleteFiles(file);
						file.delete();
					}
				}
			}
			
			// The static fields are cleared only when a root existed, so a later
			// ensureTestDirectories starts from a new root.
			root = null;
			goldURL = null;
			destURL = null;
			gold = null;
			dest = null;
			
		}
	}	
	
	public static void initRootTestDirs() {
		try {
			String tempFileDir;
			tempFileDir = System.getProperty(USER_HOME_DIR_PROPERTY);
			
			// this is just to get a temp directory
			root = File.createTempFile(tempFilePrefix, tempFileSuffix, new File(tempFileDir));
			root.delete();
			root.mkdirs();
			root.deleteOnExit();

			// Create the gold and destination directories
			gold = new File(root.toString() + File.separator + "Gold");
			gold.mkdir();
			gold.deleteOnExit();

			dest = new File(root.toString() + File.separator + "PC");
			dest.mkdir();
			dest.deleteOnExit();
			goldURL = gold.toURL();
			destURL = dest.toURL();
		} catch (IOException ioe) {
			// On failure the error is printed and the fields not yet assigned keep their previous
			// values.
			System.out.println("ERROR: " + ioe.getMessage());
		}
	}
	
	private static String toXMLFormat(String in, boolean isRequires, String module) {
		StringBuffer buf = new StringBuffer();
		buf.append("<");
		if (isRequires) {
			buf.append("requires");
			buf.append(" ");
			buf.append("plugin");
		} else {
			buf.append("plugin");
			buf.append(" ");
			buf.append("name");
		}
		// The id_version string is split at its first underscore: a.b_1.2 as a plugin gives
		// <plugin name="…" id="a.b" version="1.2">, with the name taken from TestUtils.id2Name,
		// and as a prerequisite gives <requires plugin="a.b" version="1.2"/>.
		int idx = in.indexOf("_");
		String name = in.substring(0, idx);
		String version = in.substring(idx + 1);
		if (!isRequires) {
			buf.append("=\"");
			buf.append(TestUtils.id2Name(name));
			buf.append("\" ");
			buf.append("id");
		}
		buf.append("=\"");
		buf.append(name);
		buf.append("\" ");
		buf.append("version");
		buf.append("=\"");
		buf.append(version);
		buf.append("\"");
		if (module.length() > 0) buf.append(module);
		if (isRequires) buf.append("/");
		buf.append(">");
		buf.append("\r\n");
		return buf.toString();
	}

	public static void copyStartupAsLauncher(int start) throws CopyFailedException {
		// Copies the files of the given startup plugin from GOLD into DEST.
		File gold, dest, dFile;
		// The source directory is the one named by data[1], as used in Gold, and the target is
		// named by the id_version string data[0]; only the files directly inside the source are
		// copied.
		gold = new File(getGoldFile(), "plugins/" + (String)MOCKJAR_DATA[start][1]);
		dest = new File(getDestFile(), "plugins/" + (String)MOCKJAR_DATA[start][0]);
		dest.mkdirs();
		dest.deleteOnExit();
		File[] files = gold.listFiles();
		for(int i = 0; i < files.length; i++) {
			dFile = new File(dest, files[i].getName());
			FileUtilities.copy(files[i], dFile);
			dFile.deleteOnExit();
		}
		
	}
	
}
