/*
 * Builds a gold folder in a temporary directory with two plugins, mum (boot.jar and mum.jar) and
 * app, which requires mum. Their jars hold real class files. CommandLineUtility.main runs on this
 * folder, and the update manager's config reader reads the written configuration back. The
 * assertions depend on setUp's layout: two plugin specs, app holding two files, and desktop
 * version 9.8.7 from the settings file. classBytes finds every class entry on the test class path,
 * so jar and the lambda test share it.
 */
package gov.va.med.hds.cd.mum.config;

import gov.va.med.hds.cd.mum.IApplication;
import gov.va.med.hds.cd.mum.IPluginSource;
import gov.va.med.hds.cd.mum.boot.IStartup;
import gov.va.med.hds.cd.mum.boot.utils.ITreeData;
import gov.va.med.hds.cd.mum.boot.utils.ListMap;
import gov.va.med.hds.cd.mum.update.ConfigReaderFactory;
import gov.va.med.hds.cd.mum.update.IConfigReader;
import gov.va.med.hds.cd.mum.update.IPluginSpec;
import gov.va.med.hds.cd.mum.utils.MUMUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;
import java.util.jar.JarOutputStream;

import junit.framework.TestCase;

/**
 * Job: the config tool (mumconfig) reads a gold folder of plugins on this JVM and writes the
 * configuration, with crcs, that the update manager reads.
 */
public class ConfigToolJobTest extends TestCase {

	/**
	 * The reader's startup plugin directory must equal this folder name.
	 */
	private static final String MUM = "gov.va.med.hds.cd.mum_1.0.0";
	private File gold;

	protected void setUp() throws Exception {
		gold = File.createTempFile("gold", ".test");
		gold.delete();
		File mum = new File(gold, "plugins/" + MUM);
		File app = new File(gold, "plugins/app_1.0.0");
		mum.mkdirs();
		app.mkdirs();
		// The mum manifest lists both jars in its distribution and publishes every class.
		write(new File(mum, "manifest.xml"), "<plugin id=\"gov.va.med.hds.cd.mum\" name=\"MUM\""
			+ " version=\"1.0.0\"><distribution><file filename=\"boot.jar\"/>"
			+ "<file filename=\"mum.jar\"/></distribution>"
			+ "<published><publish class=\"*\"/></published></plugin>");
		// className turns a class into its jar entry name, e.g. IStartup becomes
		// gov/va/med/hds/cd/mum/boot/IStartup.class.
		jar(new File(mum, "boot.jar"), new String[] {className(IStartup.class)});
		jar(new File(mum, "mum.jar"), new String[] {className(IApplication.class),
			className(IPluginSource.class), "mumtest/internal/boot/StartupTest.class"});
		// app's prerequisite names mum's id and the exact version its manifest declares.
		write(new File(app, "manifest.xml"), "<plugin id=\"app\" name=\"App\" version=\"1.0.0\">"
			+ "<distribution><file filename=\"app.jar\"/></distribution><prerequisites>"
			+ "<requires plugin=\"gov.va.med.hds.cd.mum\" version=\"1.0.0\"/></prerequisites></plugin>");
		// This entry holds the class the test later expects as app's application class name.
		jar(new File(app, "app.jar"), new String[] {"mumtest/mum/TestApplication.class"});
		// This desktop version is what the reader's settings must return.
		write(new File(gold, "settings.xml"), "<settings><desktop version=\"9.8.7\"/></settings>");
	}

	protected void tearDown() throws Exception {
		MUMUtils.deleteTree(gold);
	}

	public void testConfigurationWritten() throws Exception {
		File config = new File(gold, "configuration.xml");
		// Arguments: the gold folder, the settings file as a file URI, and the output path as the
		// final argument.
		CommandLineUtility.main(new String[] {"-path=" + gold.getPath(),
			"-settings=" + new File(gold, "settings.xml").toURI(), config.getPath()});
		assertTrue("no configuration written", config.exists());

		IConfigReader reader = ConfigReaderFactory.newConfigReader();
		ListMap specs = new ListMap();
		reader.readConfiguration(config.toURI().toURL(), specs);
		// One spec for mum and one for app.
		assertEquals(2, specs.size());
		assertEquals(MUM, reader.getStartupPlugin().getDirectory());
		IPluginSpec app = (IPluginSpec) specs.get("app").get(0);
		assertEquals("mumtest.mum.TestApplication", app.getApplicationClassName());
		// The app folder holds exactly two files, manifest.xml and app.jar.
		assertEquals(2, app.getFileCount());
		ITreeData settings = reader.getSettings().data();
		int desktop = settings.findChildID(settings.getRootID(), "desktop");
		assertEquals("9.8.7", settings.getAttribute(desktop, "version"));
	}

	public void testMapWrittenBesideConfigurationWithoutExtension() throws Exception {
		File config = new File(gold, "config");
		// Because the output path has no extension, the map name is the path plus ".mapp", so
		// config becomes config.mapp.
		CommandLineUtility.main(new String[] {"-path=" + gold.getPath(), "-mapp", config.getPath()});
		assertTrue("no configuration written", config.exists());
		assertTrue("no map beside the configuration", new File(gold, "config.mapp").exists());
	}

	/**
	 * A class using a lambda (this one) holds method handle, method type and dynamic call site
	 * entries in its constant pool.
	 */
	public void testClassWithLambdaAnalyzed() throws Exception {
		// The lambda puts method handle, method type and dynamic call site entries into this
		// class's constant pool; lambda.run below uses it.
		Runnable lambda = () -> gold.getName();
		ClassFileAnalyzer analyzer = new ClassFileAnalyzer();
		// This test's own class file is read through classBytes' last branch, straight from the
		// class path.
		analyzer.analyzeClass(classBytes(className(getClass())));
		assertEquals(getClass().getName(), analyzer.getClassName());
		lambda.run();
	}

	private static String className(Class cls) {
		return cls.getName().replace('.', '/') + ".class";
	}

	private static void write(File file, String text) throws IOException {
		OutputStream out = new FileOutputStream(file);
		out.write(text.getBytes("UTF-8"));
		out.close();
	}

	/**
	 * A jar of class files found on the class path; the test class files come from the test
	 * resources (mumtest/mum/*.cls, and the jar boot's tests use).
	 */
	private void jar(File file, String[] classes) throws IOException {
		// Each entry is named by its class path and filled by copying the class bytes in 4096-byte
		// chunks.
		JarOutputStream out = new JarOutputStream(new FileOutputStream(file));
		for (int i = 0; i < classes.length; i++) {
			out.putNextEntry(new JarEntry(classes[i]));
			InputStream in = classBytes(classes[i]);
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			out.closeEntry();
		}
		out.close();
	}

	private InputStream classBytes(String name) throws IOException {
		ClassLoader loader = getClass().getClassLoader();
		// Maps e.g. mumtest/mum/TestApplication.class to
		// gov/va/med/hds/cd/mum/test/testdata/TestApplication.cls by stripping the prefix and the
		// ".class" suffix.
		if (name.startsWith("mumtest/mum/")) {
			return loader.getResourceAsStream("gov/va/med/hds/cd/mum/test/testdata/"
				+ name.substring("mumtest/mum/".length(), name.length() - ".class".length()) + ".cls");
		}
		// Other mumtest names are looked up inside the test mum.jar.
		if (name.startsWith("mumtest/")) {
			JarInputStream jar = new JarInputStream(loader.getResourceAsStream(
				"gov/va/med/hds/cd/mum/boot/test/testdata/mum.jar"));
			for (JarEntry e; (e = jar.getNextJarEntry()) != null;) {
				if (e.getName().equals(name)) {
					// The jar stream is returned positioned at the matching entry, so reading it
					// yields only that entry's bytes.
					return jar;
				}
			}
			// No entry of that name was in the jar.
			throw new IOException(name);
		}
		return loader.getResourceAsStream(name);
	}
}
