/*
 * Runs the update manager end to end against a temporary install built by MumTestRoot. setUp fills
 * the server ("gold") plugin folder with p_1.0.0, holding a manifest and two text files, and
 * q_2.0.0, holding only a manifest. Each test writes a configuration naming both plugins and
 * changes local or server files. It then calls update with the configuration's URL as the only
 * argument. The checks cover local files that are rewritten, kept or removed, and a plugin that is
 * added. They also cover a server file changed after the configuration, which stops the update
 * with nothing copied. tearDown deletes the whole root.
 */
package gov.va.med.hds.cd.mum.update;

import java.io.File;
import java.net.URL;

import junit.framework.TestCase;

/**
 * Job: update the local plugins from the server folder named by the configuration.
 */
public class UpdateManagerJobTest extends TestCase implements IUpdateConstants {

	private MumTestRoot root;

	protected void setUp() throws Exception {
		root = new MumTestRoot();
		root.install(MumTestRoot.MUM);
		root.write(root.goldPlugins, "p_1.0.0", "manifest.xml",
			"<plugin id=\"p\" name=\"P\" version=\"1.0.0\"/>");
		root.write(root.goldPlugins, "p_1.0.0", "a.txt", "new text");
		root.write(root.goldPlugins, "p_1.0.0", "b.txt", "same text");
		root.write(root.goldPlugins, "q_2.0.0", "manifest.xml",
			"<plugin id=\"q\" name=\"Q\" version=\"2.0.0\"/>");
	}

	protected void tearDown() throws Exception {
		root.delete();
	}

	/**
	 * Call this before altering any gold file. The refusal test depends on the configuration
	 * describing a.txt as it was in setUp.
	 */
	private URL config() throws Exception {
		return root.writeConfig("", new String[] {"p_1.0.0", "",
			"q_2.0.0", "<application class=\"q.App\"/>"});
	}

	private void update(URL config) throws Exception {
		UpdateManagerFactory.newUpdateManager().update(root.info(new String[] {config.toString()}));
	}

	public void testChangedFilesCopiedUnchangedKept() throws Exception {
		URL config = config();
		root.install("p_1.0.0");
		File a = root.write(root.localPlugins, "p_1.0.0", "a.txt", "old text");
		File b = new File(root.localPlugins, "p_1.0.0/b.txt");
		File extra = root.write(root.localPlugins, "p_1.0.0", "gone.txt", "no longer listed");
		// The fixed timestamp shows whether b.txt was rewritten. Its text matches the server copy,
		// and the assertion expects the timestamp to survive the update.
		b.setLastModified(1000000000000L);

		update(config);

		assertEquals("new text", MumTestRoot.read(a));
		assertEquals("unchanged file rewritten", 1000000000000L, b.lastModified());
		assertFalse(extra.exists());
		assertTrue(new File(root.localPlugins, "q_2.0.0/manifest.xml").exists());
		assertFalse("updates folder left", new File(root.local, "updates").exists());
	}

	public void testServerFileNotMatchingCrcRefused() throws Exception {
		URL config = config();
		root.write(root.goldPlugins, "p_1.0.0", "a.txt", "tampered after the configuration");
		try {
			update(config);
			fail("copied a file whose crc is not the configuration's");
		} catch (UpdateException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith(COPY_FAILED_ERROR));
		}
		assertFalse(new File(root.localPlugins, "p_1.0.0/a.txt").exists());
		assertFalse(new File(root.local, "updates").exists());
	}
}
