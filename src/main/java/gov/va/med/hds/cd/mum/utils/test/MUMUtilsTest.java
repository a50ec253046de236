/*
 * Exercises the MUMUtils helpers through JUnit test methods: building URLs from strings, cutting
 * package and enclosing-class prefixes from class names, and recursive deletion that spares listed
 * files. The deletion test creates its files under the TestFileBuilder gold directory and erases
 * the test directories afterwards, so it needs no state left by other tests. setUp and tearDown
 * only delegate to TestCase.
 */
package gov.va.med.hds.cd.mum.utils.test;

import gov.va.med.hds.cd.mum.test.TestFileBuilder;
import gov.va.med.hds.cd.mum.test.WinUtils;
import gov.va.med.hds.cd.mum.utils.MUMUtils;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import junit.framework.TestCase;

public class MUMUtilsTest extends TestCase {
    public void testDerivedURLs() throws MalformedURLException {
        try {
            // A null string must raise NullPointerException; reaching the fail call means newURL
            // returned normally.
            MUMUtils.newURL(null);
            fail("Should have thrown NullPointerException");
        } catch (NullPointerException e) {
        }

        // Text that is already a valid http URL must come back unchanged.
        assertEquals("http://six.seven/eight", MUMUtils.newURL("http://six.seven/eight").toString());

        // Drive-letter and backslash paths are checked only on Windows; on other platforms the
        // test ends after the http case.
        if (WinUtils.isWindows()) {
            // Test URL building on windows
            URL url = MUMUtils.newURL("C:\\six.seven\\eight");
            assertEquals("file", url.getProtocol());
            // Backslashes turn into slashes and a leading slash is added, so C:\six.seven\eight
            // gives the path /C:/six.seven/eight.
            assertEquals("/C:/six.seven/eight", url.getPath());

            assertEquals("/z:/testing/one", MUMUtils.newURL("\\z:\\testing\\one").getPath());

            // file URL with a host part keeps its leading slashes
            assertEquals("//MyPC/testing", MUMUtils.newURL("file://MyPC/testing").getPath());
        }
    }

    public void testBaseClassName() {
        assertEquals("testing", MUMUtils.getBaseClassName("one.two.testing"));
        assertEquals("testing", MUMUtils.getBaseClassName("one.testing"));
        assertEquals("testing", MUMUtils.getBaseClassName("testing"));
        // Only the part after the last dot or dollar sign is kept, so a nested class also loses
        // its enclosing class name.
        assertEquals("testing", MUMUtils.getBaseClassName("one.two.three$testing"));

        assertEquals("whatever", MUMUtils.getBaseClassName("one.two.whatever"));
        assertEquals("whatever", MUMUtils.getBaseClassName("one.whatever"));
        assertEquals("whatever", MUMUtils.getBaseClassName("one.two.three$whatever"));
        assertEquals("whatever", MUMUtils.getBaseClassName("whatever"));
    }

    public void testDeleteWithExclude() throws IOException {
        TestFileBuilder.initRootTestDirs();
        try {
            File dir = new File(TestFileBuilder.getGoldFile(), "test directory");
            dir.mkdirs();
            File file1 = new File(dir, fileName1);
            File file2 = new File(dir, fileName2);
            File file3 = new File(dir, fileName3);
            File file4 = new File(dir, fileName4);
            file1.createNewFile();
            file2.createNewFile();
            file3.createNewFile();
            file4.createNewFile();

            assertTrue(file1.exists());
            assertTrue(file2.exists());
            assertTrue(file3.exists());
            assertTrue(file4.exists());

            // The null entry checks that a gap in the exclude array is tolerated; files 2 and 4
            // must survive, and so must the directory that holds them.
            File[] file = new File[]{file2, null, file4};
            MUMUtils.deleteTree(dir, file);
            assertFalse(file1.exists());
            assertTrue(file2.exists());
            assertFalse(file3.exists());
            assertTrue(file4.exists());
            assertTrue(dir.exists());
        } finally {
            // This runs even when an assertion fails, so leftover files cannot affect later runs.
            TestFileBuilder.eraseTestDirectories(true);
        }
    }

    private String fileName1 = "test file 1.a";
    private String fileName2 = "test file 2.b";
    private String fileName3 = "test file 3.c";
    private String fileName4 = "test file 4.d";

    /**
     * Creates a new <code>MUMUtilsTest</code> instance.
     *
     * @param arg0 name of the test
     */
    public MUMUtilsTest(String arg0) {
        super(arg0);
    }

    @Override
    protected void setUp() throws Exception {
        super.setUp();
    }

    @Override
    protected void tearDown() throws Exception {
        super.tearDown();
    }
}
