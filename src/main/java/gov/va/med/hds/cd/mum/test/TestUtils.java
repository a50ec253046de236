package gov.va.med.hds.cd.mum.test;

import gov.va.med.hds.cd.mum.IMUMConstants;
import gov.va.med.hds.cd.mum.boot.IBootConstants;
import gov.va.med.hds.cd.mum.boot.utils.ILoadableTreeData;
import gov.va.med.hds.cd.mum.boot.utils.ITreeData;
import gov.va.med.hds.cd.mum.boot.utils.TreeDataException;
import gov.va.med.hds.cd.mum.boot.utils.TreeDataFactory;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import junit.framework.TestCase;

import org.w3c.dom.Document;

/**
 * TestUtils contains utility functions for test cases. The target class should create an instance
 * of this class as an object that can be used when required. This class currently knows about one
 * other class, @see TestFileBuilder for use when plugin files (jars and manifests) or hierarchical
 * plugin setups are necessary for testing.
 */
public class TestUtils implements IMUMConstants, IBootConstants
{
  // manages resources that are nested jars inside a jar
  private TestUtils nestedManager;

  /**
   * When set, classpath resources that resolve to a "jar" URL ending in ".jar" or ".dll" are
   * extracted through this manager. When null, they are used as plain paths.
   */
  public void setNestedManager(TestUtils manager)
  {
    this.nestedManager = manager;
  }
  
  /**
   * Construct a test utils for the given test case.
   * @param testCase The current test case - needed for assert calls. 
   */
  public TestUtils(TestCase testCase)
  {
    // A null test case skips the not-null and existence assertions in the lookup and load methods.
    this.test = testCase;
  }
  
  //the test case to use for assertions
  private TestCase test;
  
  // constants for use in retrieving files used for testing the plugin data
  private static String basePath = "gov/va/med/hds/cd/mum/";
  /**
   * This resolves to "gov/va/med/hds/cd/mum/update/testdata/", and the config and manifest folders
   * sit below it.
   */
  private String rootPath = basePath + "update/testdata/";
  private String configPath = rootPath + "configurations/";
  private String manifestPath = rootPath + "manifests/";
  /** the loader config used for testing plugin loading */
  public static final String LOADER_CONFIG = TestUtils.basePath + "loader/test/testdata/config.xml";

  /** manifests */
  private static final String MANIFEST = "manifest";
  private static final String XML = ".xml";
  public static final String MANIFEST1 = MANIFEST + "1" + XML;
  public static final String MANIFEST2 = MANIFEST + "2" + XML;
  public static final String MANIFEST3 = MANIFEST + "3" + XML;
  public static final String NO_PLUGIN = "NoPlugin" + XML;
  public static final String CLPARAM = "clparam" + XML;
  /** configurations */
  public static final String CONFIG1 = "config1" + XML;
  public static final String CONFIG2 = "config2" + XML;
  public static final String BAD_CONFIG = "badConfig" + XML;
  public static final String MISSING_ROOT = "missingRoot" + XML;
  public static final String INVALID_ROOT = "invalidRoot" + XML;
  public static final String MISSING_CRC = "missingCRC" + XML;
  public static final String INVALID_CRC = "invalidCRC" + XML;
  public static final String ZERO_cRC = "zeroCRC" + XML;
  public static final String MULTIPLE_SETTINGS = "multipleSettings" + XML;
  /** CRC does not match config1's CRC */
  public static final String INCORRECT_CRC = "incorrectCRC" + XML;
  public static final String MISSING_STARTUP = "missingStartup" + XML;
  public static final String MISSING_APP = "missingApp" + XML;
  public static final String MISSING_MANIFEST = "missingManifest" + XML;
  public static final String MULTIPLE_STARTUPS = "multipleStartups" + XML;
  public static final String MULTIPLE_APPS = "multipleApps" + XML;

  // constants for files used for loading and testing plugins
  public static final int pluginOne = 0;
  public static final int pluginTwo = 1;
  public static final int pluginThree = 2;
  public static final int pluginFour = 3;
  private static final String pluginPath = "gov/va/med/hds/cd/mum/config/testdata/plugins/";
  /**
   * Indexed by pluginOne to pluginFour. Plugin two has two jars and plugin four has none, so
   * getTestPluginFiles(pluginFour) returns an empty array. Any other index throws
   * ArrayIndexOutOfBoundsException.
   */
  private static final String[][] jarFiles = 
    {{"one/one.jar"}, {"two/two7.jar", "two/two8.jar"}, {"three/three.jar"}, {}};
  /**
   * Parallel to jarFiles: the same index refers to the same plugin folder.
   */
  private static final String[] manifests = 
    {"one/manifest.xml", "two/manifest.xml", "three/manifest.xml", "four/manifest.xml"};
  
  /**
   * Get the jar files from the test directory using the given index.
   * @param idx One of the plugin index constants.
   * @return The jar files of the plugin.
   */
  public File[] getTestPluginFiles(int idx)
  {
    String[] jars = jarFiles[idx];
    File[] files = new File[jars.length];
    for (int i = 0; i < jars.length; i++)
      files[i] = getFile(pluginPath, jars[i]);
    return files;
  }
  
  /**
   * Get the manifest URL from the test directory using the given index.
   * @param idx One of the plugin index constants.
   * @return The URL of the plugin's manifest.
   */
  public URL getTestManfiestURL(int idx)
  {
    return getURL(pluginPath, manifests[idx]);
  }
  
  /**
   * Get the URL for a config file to be loaded or used in any way except loading.
   * @param config The name of the config file to get, e.g. "file.xml".
   * @return The URL for the config file.
   */
  public URL getConfigURL(String config)
  {
    return getURL(configPath, config);
  }
  
  /**
   * Get the URL for a manifest file to be loaded or used in any way except loading.
   * @param manifest The name of the manifest file to get, e.g. "file2.xml".
   * @return The URL for the manifest file.
   */
  public URL getManifestURL(String manifest)
  {
    return getURL(manifestPath, manifest);
  }
  
  /**
   * Get the URL for a manifest file using a convenient index value.
   * @param idx The index of the file to get.
   * @return The URL for the manifest file.
   */
  public URL getManifestURL(int idx)
  {
    // The index is zero-based: 0 gives "manifest1.xml", the same name as MANIFEST1.
    return getManifestURL(MANIFEST + Integer.toString(idx+1) + XML);
  }
  
  /**
   * Get the ITreeData for a config file to be loaded or used in any way except loading.
   * @param config The name of the config file to get, e.g. "file.xml"
   * @return The ITreeData for the config file.
   * @throws Exception If there's an issue loading the config file.
   */
  public ITreeData getConfigDocument(String config) 
    throws IOException, ParserConfigurationException, FactoryConfigurationError, TreeDataException
  {
    return getDocument(configPath, config);
  }
  
  /**
   * Get the Document for a manifest file to be loaded or used in any way except loading.
   * @param manifest The name of the manifest file to get, e.g. "file2.xml".
   * @return The Document for the manifest file.
   * @throws Exception If there's an issue loading the manifest file.
   */
  public ITreeData getManifestDocument(String manifest) 
    throws IOException, ParserConfigurationException, FactoryConfigurationError, TreeDataException
  {
    return getDocument(manifestPath, manifest);
  }
  
  /**
   * Get the xml for a manifest file to be loaded or used in any way except loading.
   * @param manifest The name of the manifest file to get, e.g. "file2.xml".
   * @return The Document for the manifest file.
   * @throws Exception If there's an issue loading the manifest file.
   */
  public ITreeData getManifestXML(String manifest) 
    throws IOException, ParserConfigurationException, FactoryConfigurationError, TreeDataException
  {
    return getManifestDocument(manifest);
  }
  
  /**
   * Get the xml for a manifest file to be loaded or used in any way except loading.
   * @param manifest A URL representing a location where a manifest can be found.
   * @return The xml for the manifest file.
   * @throws Exception If there's an issue loading the manifest file.
   */
  public ITreeData getManifestXML(URL manifest) 
    throws IOException, ParserConfigurationException, FactoryConfigurationError, TreeDataException
  {
    return getDocument(manifest);
  }
  
  /**
   * Get a URL from the given path and file name.
   * @param path The path containing the file.
   * @param file The file name itself.
   * @return The URL for the given parameters.
   */
  private URL getURL(String path, String file)
  {
    return getURL(path + file);
  }
  
  /**
   * Get a File from the given path and file name.
   * @param path The path containing the file.
   * @param file The file name itself.
   * @return The Files for the given parameters.
   */
  private File getFile(String path, String file)
  {
    return getFile(path + file);
  }

  /**
   * Get a URL from the given path.
   * @param path The path and file name for the file.
   * @return The URL for the path.
   */
  public URL getURL(String path)
  {
    URL url = null;
    try
    {
      // use the file directly if it exists on disk
      File file = getFile(path, false);
      // The probe passes false so a missing file does not fail the test before the class loader
      // fallback is tried.
      if (file != null && file.exists())
        url = getFile(path).toURL();
      else
      {
        // otherwise use the resource URL
        url = this.getClass().getClassLoader().getResource(path);
        
        // if we got a jarfile we need to make it point to the test area
        if (url != null && url.getProtocol().equals("jar") && 
            (url.getPath().endsWith(".jar") || url.getPath().endsWith(".dll")) && 
            nestedManager != null)
          url = nestedManager.manageNestedJar(url);
        
        if (test != null)
          test.assertNotNull(url);
      }
    }
    catch (MalformedURLException mue) {}
    // A MalformedURLException from toURL leaves null as the result.
    return url;
  }

  /**
   * Get a File from a given path.
   * @param path The path to the file. Cannot be a jar protocol URL.
   * @return The File for the path.
   */
  public File getFile(String path)
  {
    return getFile(path, true);
  }
  
  private File getFile(String path, boolean doTests)
  {
    File file = null;
    // The path is resolved through the class loader, so it is relative to the classpath root and
    // takes no leading slash.
    URL url = this.getClass().getClassLoader().getResource(path);
    
    // if we got a jarfile we need to make it point to the test area
    if (url != null && url.getProtocol().equals("jar") && 
        (url.getPath().endsWith(".jar") || url.getPath().endsWith(".dll")) && 
        nestedManager != null)
      file = nestedManager.manageNestedFile(url);
    else if (url != null)
      file = new File(url.getPath());
    
    // With doTests false, getURL can probe for the file without failing the test.
    if (test != null && doTests)
    {
      test.assertNotNull(file);
      test.assertTrue(file.exists());
    }
    return file;
  }
  
  /**
   * Create an xml Document from the given path and manifest file.
   * @param path The path containing the file.
   * @param manifest The file containing the config data.
   * @return The ITreeData for the path and file name.
   * @throws Exception If there's an issue creating the document.
   */
  private ITreeData getDocument(String path, String manifest) 
    throws IOException, ParserConfigurationException, FactoryConfigurationError, TreeDataException
  {
    return getDocument(getURL(path, manifest));
  }
  
  /**
   * Loads the XML at any URL into a simple XML tree and asserts it is non-null when a test case is
   * set.
   */
  public ITreeData getDocument(URL url) 
    throws IOException, ParserConfigurationException, FactoryConfigurationError, TreeDataException
  {
    InputStream in = null;
    ILoadableTreeData doc = null;
    // The connection is opened before the try, so a failure there leaves nothing to close.
    URLConnection conn = url.openConnection();
    conn.connect();
    in = new BufferedInputStream(conn.getInputStream());
    try
    {
      doc = TreeDataFactory.newSimpleXMLTreeData();
      doc.load(in);
    }
    finally
    {
      // The stream is closed even when load throws.
      if (in != null)
        in.close();
    }
    if (test != null)
      test.assertNotNull(doc);
    return doc;
  }
  
  /**
   * Manage a nested jar (a jar file within a jar file) to allow plugin loading and other use.
   * The nested jar is extracted into the jar directory of TestFileBuilder.
   * @param url A jar:file: URL to a nested jar file.
   * @return A local jar file URL to the nested jar.
   */
  public URL manageNestedJar(URL url)
  {
    try
    {
      return manageNestedFile(url).toURL();
    }
    catch (MalformedURLException mue)
    {
      return null;
    }
  }
  /**
   * Expects a URL whose path looks like "file:outer.jar!/dir/inner.jar". Both the "!/" separator
   * and a '/' inside the entry name must be present, or substring throws. The entry is copied out
   * into the jar directory of TestFileBuilder.
   */
  public File manageNestedFile(URL url)
  {
    File root = TestFileBuilder.getJarDir();
    String temp = url.getPath();
    
    // remove the protocol
    if (temp.startsWith("file:"))
      temp = temp.substring(5);
    
    // find the path within the jar we have to go to get the plugin
    int idx = temp.indexOf("!/");
    // Example: in "/a/b.jar!/lib/x.jar" the "!/" is at 8, so the entry is "lib/x.jar" and the
    // outer jar is "/a/b.jar".
    String subjar = temp.substring(idx + 2);
    temp = temp.substring(0, idx);
    idx = subjar.lastIndexOf('/');
    // This keeps the leading slash, e.g. "/x.jar", and File(root, child) still places it under
    // root. Only the base name is kept, so nested jars with the same name in different folders
    // overwrite one another.
    String subjarName = subjar.substring(idx);
    File out = new File(root, subjarName);
    File jarFile = new File(temp);
    try
    {
      JarFile jar = new JarFile(jarFile);
      InputStream fis = null;
      FileOutputStream fos = null;
      try
      {
        JarEntry entry = jar.getJarEntry(subjar);
        fis = jar.getInputStream(entry);
        fos = new FileOutputStream(out);
        // Copies in 1024-byte chunks, writing only the count that each read returned.
        byte[] buf = new byte[1024];
        int i = 0;
        while((i = fis.read(buf)) != -1)
          fos.write(buf, 0, i);
      }
      finally
      {
        if (fis != null)
          try { fis.close(); } catch (IOException e) {}
        if (fos != null)
          try { fos.close(); } catch (IOException e) {}
        jar.close();
      }
    }
    catch (IOException ioe) {} // ignore with assumption that file doesn't exist
    // This is returned whether or not the copy succeeded, so callers that need the file check
    // exists(), as getFile does when asserting.
    return out;
  }
  
  /**
   * Assert that the exception's message is a plugin error containing the given message.
   * @param e The exception to check.
   * @param message The text the error message should contain.
   */
  public void assertManifestError(Exception e, String message)
  {
    String error = e.getMessage();
    // The actual text is part of the failure message, so a failure shows what was received.
    this.test.assertTrue("\"" + error + "\" should have started with \"" + PLUGIN_ERROR + "\"", error.startsWith(PLUGIN_ERROR));
    // The match must start after position 0. Since the text begins with PLUGIN_ERROR, a message
    // that matches only at the very start is not accepted.
    this.test.assertTrue("\"" + error + "\" should have contained \"" + message + "\"", error.indexOf(message) > 0);
  }
  
  public static void saveXMLFile(File xml, Document doc) 
    throws FileNotFoundException, TransformerFactoryConfigurationError, TransformerException
  {
    // An existing file is deleted first, and missing parent folders are created before writing.
    if (xml.exists())
      xml.delete();
    xml.getParentFile().mkdirs();
    // This stream is closed by saveXMLData in its finally block.
    OutputStream data = new BufferedOutputStream(new FileOutputStream(xml));
    saveXMLData(data, doc);
  }
  
  public static void saveXMLData(OutputStream data, Document doc) 
    throws FileNotFoundException, TransformerFactoryConfigurationError, TransformerException
  {
    try
    {
      // A Transformer with no stylesheet copies the DOM unchanged to the stream.
      Transformer t = TransformerFactory.newInstance().newTransformer();
      t.transform(new DOMSource(doc), new StreamResult(data));
    }
    finally
    {
      // A failed close is dropped so that it cannot hide an exception from transform.
      try { data.close(); } catch (IOException ioe) {}
    }
  }
  
  /**
   * All errors are dropped, so afterwards the file may be absent or incomplete.
   */
  public static void saveXMLFileIgnoreErrors(File xml, Document doc)
  {
    try
    {
      saveXMLFile(xml, doc);
    }
    catch (FileNotFoundException ioe) {}
    catch (TransformerFactoryConfigurationError ex) {}
    catch (TransformerException ex) {}
  }
  
  /**
   * Convert an ID node name to a readable name by putting spaces between words,
   * e.g. IDNode becomes ID Node. An id name with a "_" will use only what is
   * before the "_". 
   * 
   * @param id An ID node name.
   * @return A readable name.
   */
  public static String id2Name(String id)
  {
    StringBuffer buf = new StringBuffer(id);
    // Everything from the first "_" on is dropped, e.g. "IDNode_2" is handled as "IDNode".
    int idx = buf.indexOf("_");
    if (idx >= 0)
      buf.setLength(idx);
    // The bound is read again on each pass because inserts lengthen the buffer.
    for (idx = 1; idx < buf.length() - 1; idx++)
    {
      // A space goes before an uppercase letter that is followed by a non-uppercase one, so a run
      // of capitals stays together: "IDNode" becomes "ID Node" and "fooBar" becomes "foo Bar".
      // Starting at 1 leaves a leading capital alone, and stopping before the last char leaves a
      // trailing capital alone.
      if (Character.isUpperCase(buf.charAt(idx)) && !Character.isUpperCase(buf.charAt(idx+1)))
      {
        buf.insert(idx, ' ');
        // This skips past the shifted capital so the same letter is not tested twice.
        idx++;
      }
    }
    return buf.toString();
  }
}
