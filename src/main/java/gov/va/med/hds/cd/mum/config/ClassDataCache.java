/*
 * Keeps ClassData entries keyed by id and stores them as XML in configuration/ClassData.xml under
 * the given root. The constructor reads that file through a SAX handler, which rebuilds each data
 * element as a small tree, loads it into one reused ClassData and stores it through
 * cacheClassData. needsClassData compares a stored entry's size and date with the current ones to
 * decide whether reanalysis is needed. cacheClassData records results and marks the cache
 * modified, and save or saveCache write the whole map only when it has changed. The nested Utils
 * derives ids from plugin paths.
 */
package gov.va.med.hds.cd.mum.config;

import gov.va.med.hds.cd.mum.boot.utils.ISavableTreeData;
import gov.va.med.hds.cd.mum.boot.utils.KeyedList;
import gov.va.med.hds.cd.mum.boot.utils.TreeDataException;
import gov.va.med.hds.cd.mum.boot.utils.TreeDataFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringReader;
import java.io.Writer;
import java.net.URL;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ClassDataCache {

  private KeyedList map = new KeyedList();

  private File cacheFile;

  /**
   * Set by cacheClassData and cleared after loading or after a successful save; save and saveCache
   * do nothing while it is false.
   */
  private boolean modified;

  private ISavableTreeData xml;

  private dataHandler handler;

  private static final String CACHE_ELEMENT = "cache";

  public ClassDataCache(File rootDir) {

    if (rootDir != null) {

      // A root named "plugins" is replaced by its parent, so the file sits beside the plugins
      // directory.
      if (rootDir.getName().equals("plugins")) {
        rootDir = rootDir.getParentFile();
      }

      cacheFile = new File(rootDir, "/configuration/ClassData.xml");

      // A missing file leaves the cache empty; parse errors are ignored, keeping any entries read
      // before the error.
      if (cacheFile.exists()) {

        try {
          map.clear();
          if (handler == null) {
            handler = new dataHandler();
          }
          newParser().parse(cacheFile, handler);
        }
        catch (FileNotFoundException e) {
        }
        catch (SAXException e) {
        }
        catch (IOException e) {
        }
        catch (ParserConfigurationException e) {
        }
        catch (FactoryConfigurationError e) {
        }
      }
    }

    // Each entry loaded goes through cacheClassData, which marks the cache modified; resetting
    // here keeps a freshly read cache from being written back unchanged.
    modified = false;
  }

  // parser that does not resolve external entities
  private static SAXParser newParser() throws ParserConfigurationException, SAXException {
    SAXParserFactory factory = SAXParserFactory.newInstance();
    // If the factory rejects either feature, the parser is still created without it.
    try {
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    }
    catch (ParserConfigurationException e) {
    }
    catch (SAXException e) {
    }
    return factory.newSAXParser();
  }

  public void clear() {
    map.clear();
  }

  /**
   * Replaces the map with entries parsed from an XML string in the same form as the cache file.
   */
  public void loadCache(String data) {
    try {
      map.clear();
      if (handler == null) {
        handler = new dataHandler();
      }
      newParser().parse(new InputSource(new StringReader(data)), handler);
      modified = false;
    }
    catch (SAXException e) {
    }
    catch (IOException e) {
    }
    catch (ParserConfigurationException e) {
    }
    catch (FactoryConfigurationError e) {
    }
  }

  /**
   * Writes only when something changed and the constructor set a cache file; a TreeDataException
   * is ignored and leaves modified true.
   */
  public void save() throws IOException {

    if (modified && cacheFile != null) {
      try {
        generateXML();
        xml.save(cacheFile);
        xml.clear();
        modified = false;
      }
      catch (TreeDataException e) {
      }
    }
  }

  /**
   * Same as save, but writes to any writer and needs no cache file.
   */
  public void saveCache(Writer writer) throws IOException {

    if (modified) {
      try {
        generateXML();
        xml.save(writer);
        xml.clear();
        modified = false;
      }
      catch (TreeDataException e) {
      }
    }
  }

  /**
   * The tree is created on first use and reused after that.
   */
  private void generateXML() throws TreeDataException {

    if (xml == null) {
      xml = TreeDataFactory.newSimpleXMLTreeData();
    }
    else {
      xml.clear();
    }

    updateXML(xml);
  }

  /**
   * Writes one child per cached entry under a single "cache" root, in map order.
   */
  private void updateXML(ISavableTreeData xml) {

    xml.clear();

    int root = xml.createRoot(CACHE_ELEMENT);

    for (int i = 0; i < map.size(); i++) {
      ((ClassData) map.get(i)).save(xml, root);
    }
  }

  /**
   * Returns true when data must be built again: no id, a size or date that is not positive, no
   * entry for the id, or a size or date that differs from the entry. For an entry with size 1200
   * and date 5000, a call with 1200 and 6000 returns true.
   */
  public boolean needsClassData(String id, long size, long lastModified, ClassData data) throws IOException {

    initData(id, size, lastModified, data);

    if (id == null) {
      return true;
    }

    if (size <= 0 || lastModified <= 0) {
      return true;
    }

    ClassData cache = (ClassData) map.get(id);
    if (cache == null || cache.getSize() != data.getSize() || cache.getLastModified() != data.getLastModified()) {
      return true;
    }

    data.copy(cache);
    return false;
  }

  private void initData(String id, long size, long lastModified, ClassData data) throws IOException {
    data.clear();
    data.setID(id);
    data.setSize(size);
    data.setLastModified(lastModified);
  }

  /**
   * Data without an id is ignored. A new id stores a clone because callers such as the SAX handler
   * reuse one instance; a known id is overwritten in place.
   */
  public void cacheClassData(ClassData classData) {

    if (classData.getID() != null) {

      ClassData current = (ClassData) map.get(classData.getID());
      if (current == null) {
        map.add(classData.getID(), classData.createClone());
      }
      else {
        current.copy(classData);
      }
      modified = true;
    }
  }

  private class dataHandler extends DefaultHandler {

    private int root;
    private int node;
    private StringBuffer buffer = new StringBuffer();
    private ISavableTreeData xml;
    private ClassData data;

    public dataHandler() {
      data = new ClassData();
      try {
        xml = TreeDataFactory.newSimpleXMLTreeData();
      }
      catch (TreeDataException e) {
      }
    }

    public void startElement(
      String uri, 
      String localName, 
      String qName, 
      Attributes attributes) throws SAXException {

      // A data element clears the tree and starts a new root; any other element is added as a
      // child, and attributes go onto the node just created.
      if (ClassData.CLASS_DATA_ELEMENT.equals(qName)) {
        xml.clear();
        int root = xml.createRoot(qName);
        node = root;
      }
      else {
        node = xml.createChild(root, qName);
      }

      if (attributes != null) {
        for (int i = 0; i < attributes.getLength(); i++) {
          xml.setAttribute(node, attributes.getQName(i), attributes.getValue(i));
        }
      }
      // Text is gathered only since the latest tag, so the stored value is the text directly
      // before an end tag.
      buffer.setLength(0);
    }

    public void endElement(
      String uri, 
      String localName, 
      String qName) throws SAXException {

      // The text is stored only when the element ending is the node last started.
      if (xml.hasRoot() && xml.getName(node).equals(qName)) {
        if (buffer.length() > 0) {
          xml.setValue(node, buffer.substring(0, buffer.length()));
        }
      }

      // When a data element ends, its tree is loaded into the reused ClassData and cached as a
      // clone, then cleared for the next entry.
      if (ClassData.CLASS_DATA_ELEMENT.equals(qName) && xml.hasRoot()) {
        data.load(xml, root);
        cacheClassData(data);
        xml.clear();
      }

      buffer.setLength(0);
    }

    public void characters(char ch[], int start, int length) throws SAXException {
      buffer.append(ch, start, length);
    }

  }

  protected static class Utils {

    private static final String pluginDir = "/plugins/";

    /**
     * The id is the path after the last "/plugins/", matched ignoring case:
     * "/opt/app/Plugins/x.jar" gives "x.jar". Without that directory the whole path is the id.
     */
    public static String getID(URL url) {

      String path = url.getPath();

      int idx = path.toLowerCase().lastIndexOf(pluginDir);
      if (idx >= 0) {
        return path.substring(idx + pluginDir.length());
      }

      return path;
    }

    private static final String mainDir = File.separator + "main" + File.separator;

    /**
     * Same rule for files: the absolute path is cut after the last "main" directory, using the
     * platform separator.
     */
    public static String getID(File file) {

      String path = file.getAbsolutePath();

      int idx = path.toLowerCase().lastIndexOf(mainDir);
      if (idx >= 0) {
        return path.substring(idx + mainDir.length());
      }

      return path;
    }
  }
}
