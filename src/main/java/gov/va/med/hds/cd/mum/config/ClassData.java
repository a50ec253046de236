/*
 * Holds the result of analyzing one archive: its classes, packages and dependencies, the startup
 * and application class names with flags for duplicates, and the archive's id, size and
 * modification time, which tell whether it changed. save writes all of this as one child element
 * of a tree, with scalars as attributes and each list as a star-delimited child value. load clears
 * the object and reads that form back. copy and createClone fill this object's own lists, so a
 * cached entry and a working instance do not share list objects.
 */
package gov.va.med.hds.cd.mum.config;

import gov.va.med.hds.cd.mum.boot.utils.ITreeData;
import gov.va.med.hds.cd.mum.boot.utils.SimpleList;

public class ClassData {

  private SimpleList classes;
  private SimpleList dependencies;
  private SimpleList packages;
  private String applicationClass;
  private String startupClass;
  private boolean multipleApplicationClasses;
  private boolean multipleStartupClasses;
  private String id;
  private long size;
  private long modified;

  /**
   * Scratch buffer reused by addList and emptied after each list.
   */
  private StringBuffer buf = new StringBuffer();

  protected static final String CLASS_DATA_ELEMENT = "data";

  private static final String ID_ATTRIBUTE = "id";
  private static final String SIZE_ATTRIBUTE = "size";
  private static final String DATE_ATTRIBUTE = "date";
  private static final String APP_CLASS_ATTRIBUTE = "appClass";
  private static final String STARTUP_CLASS_ATTRIBUTE = "startupClass";
  private static final String MULTI_APP_ATTRIBUTE = "multipleApps";
  private static final String MULTI_STARTUP_ATTRIBUTE = "multipleStartups";
  private static final String FLAG_VALUE = "true";
  private static final String CLASSES_ELEMENT = "classes";
  private static final String PACKAGES_ELEMENT = "packages";
  private static final String REQUIRES_ELEMENT = "requires";
  /**
   * Surrounds each list item; an item that contains this character would be read back as more than
   * one item.
   */
  private static final String DELIM = "*";

  public ClassData() {
    classes = new SimpleList();
    packages = new SimpleList();
    dependencies = new SimpleList();
    clear();
  }

  public void clear() {
    classes.clear();
    dependencies.clear();
    packages.clear();
    applicationClass = null;
    startupClass = null;
    multipleApplicationClasses = false;
    multipleStartupClasses = false;
    id = null;
    size = 0;
    modified = 0;
  }

  /**
   * Clears first, then copies every value; list items are added into this object's own lists.
   */
  public void copy(ClassData data) {

    clear();

    applicationClass = data.applicationClass;
    startupClass = data.startupClass;
    
    multipleApplicationClasses = data.multipleApplicationClasses;
    multipleStartupClasses = data.multipleStartupClasses;

    classes.addAll(data.classes);
    packages.addAll(data.packages);
    dependencies.addAll(data.dependencies);

    id = data.id;
    size = data.size;
    modified = data.modified;
  }

  public ClassData createClone() {

    ClassData result = new ClassData();

    result.copy(this);

    return result;
  }

  /**
   * Writes nothing and returns -1 when id is null; otherwise returns the new node. Size and date
   * are written only when positive, which matches load reading a missing value as 0.
   */
  public int save(ITreeData xml, int parent) {

    if (id != null) {

      int node = xml.createChild(parent, CLASS_DATA_ELEMENT);

      xml.setAttribute(node, ID_ATTRIBUTE, id);

      if (size > 0) {
        xml.setAttribute(node, SIZE_ATTRIBUTE, Long.toString(size));
      }

      if (modified > 0) {
        xml.setAttribute(node, DATE_ATTRIBUTE, Long.toString(modified));
      }

      if (startupClass != null) {
        xml.setAttribute(node, STARTUP_CLASS_ATTRIBUTE, startupClass);
      }

      if (applicationClass != null) {
        xml.setAttribute(node, APP_CLASS_ATTRIBUTE, applicationClass);
      }

      if (multipleStartupClasses) {
        xml.setAttribute(node, MULTI_STARTUP_ATTRIBUTE, FLAG_VALUE);
      }

      if (multipleApplicationClasses) {
        xml.setAttribute(node, MULTI_APP_ATTRIBUTE, FLAG_VALUE);
      }

      addList(classes, xml, node, CLASSES_ELEMENT);
      addList(packages, xml, node, PACKAGES_ELEMENT);
      addList(dependencies, xml, node, REQUIRES_ELEMENT);

      return node;
    }

    return -1;
  }

  /**
   * An empty list gets no child element. A list [a, b] becomes "*a*b*": one star before each item
   * and one after the last.
   */
  private void addList(SimpleList list, ITreeData xml, int node, String tag) {

    if (list.size() > 0) {

      buf.setLength(0);
      for (int i = 0; i < list.size(); i++) {
        buf.append(DELIM);
        buf.append((String) list.get(i));
        if (i == list.size() - 1) {
          buf.append(DELIM);
        }
      }
      xml.setValue(xml.createChild(node, tag), buf.substring(0, buf.length()));
      buf.setLength(0);
    }
  }

  /**
   * Takes each piece of text between consecutive stars. For "*a*b*" it adds "a" (stars 0 and 2),
   * then "b" (stars 2 and 4), and stops when no further star exists. A missing child or value
   * leaves the list unchanged, and "**" adds an empty string.
   */
  private void loadList(SimpleList list, ITreeData xml, int node, String tag) {
    
    int child = xml.findChildID(node, tag);
    if (child >= 0) {

      String value = xml.getValue(child);
      if (value != null) {

        boolean working;

        int i = value.indexOf(DELIM);
        if (i >= 0) {

          do {

            working = false;

            int j = value.indexOf(DELIM, i + 1);
            if (j > i) {
              list.add(value.substring(i+1, j));
              i = j;
              working = true;
            }

          }
          while (working);
        }
      }
    }
  }

  /**
   * Because the object is cleared first, attributes or lists missing from the node stay at their
   * cleared defaults.
   */
  public void load(ITreeData xml, int node) {

    clear();

    setID(xml.getAttribute(node, ID_ATTRIBUTE));
    setSize(getLong(xml, node, SIZE_ATTRIBUTE));
    setLastModified(getLong(xml, node, DATE_ATTRIBUTE));
    setStartupClass(xml.getAttribute(node, STARTUP_CLASS_ATTRIBUTE));
    setApplicationClass(xml.getAttribute(node, APP_CLASS_ATTRIBUTE));

    // Only the exact text "true", the FLAG_VALUE that save writes, sets a flag.
    multipleStartupClasses = "true".equals(xml.getAttribute(node, MULTI_STARTUP_ATTRIBUTE));
    multipleApplicationClasses = "true".equals(xml.getAttribute(node, MULTI_APP_ATTRIBUTE));

    loadList(classes, xml, node, CLASSES_ELEMENT);
    loadList(packages, xml, node, PACKAGES_ELEMENT);
    loadList(dependencies, xml, node, REQUIRES_ELEMENT);
  }

  /**
   * Returns 0 for a missing or non-numeric attribute.
   */
  private long getLong(ITreeData xml, int node, String attribute) {

    String value = xml.getAttribute(node, attribute);
    if (value == null) {
      return 0;
    }

    try {
      return Long.parseLong(value);
    }
    catch (NumberFormatException e) {
      return 0;
    }
  }

  public String getApplicationClass() {
    return applicationClass;
  }

  public SimpleList getClasses() {
    return classes;
  }

  public SimpleList getDependencies() {
    return dependencies;
  }

  public String getID() {
    return id;
  }

  public boolean hasMultipleApplicationClasses() {
    return multipleApplicationClasses;
  }

  public boolean hasMultipleStartupClasses() {
    return multipleStartupClasses;
  }

  public SimpleList getPackages() {
    return packages;
  }

  public long getSize() {
    return size;
  }

  public String getStartupClass() {
    return startupClass;
  }

  public void setApplicationClass(String value) {
    applicationClass = value;
  }

  public void setID(String value) {
    id = value;
  }

  public void setMultipleApplicationClasses() {
    multipleApplicationClasses = true;
  }

  public void setMultipleStartupClasses() {
    multipleStartupClasses = true;
  }

  public void setSize(long size) {
    this.size = size;
  }

  public void setStartupClass(String value) {
    startupClass = value;
  }

  public long getLastModified() {
    return modified;
  }

  public void setLastModified(long lastModified) {
    modified = lastModified;
  }

}
