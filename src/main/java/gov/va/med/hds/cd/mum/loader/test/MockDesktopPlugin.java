package gov.va.med.hds.cd.mum.loader.test;

import gov.va.med.hds.cd.mum.boot.loader.IDesktopPlugin;
import gov.va.med.hds.cd.mum.boot.utils.KeyedList;
import gov.va.med.hds.cd.mum.boot.utils.SimpleList;
import gov.va.med.hds.cd.mum.boot.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/** Plugin definition object to support different testing scenarios.
 */
public class MockDesktopPlugin
  implements IDesktopPlugin
{



  private SimpleList published;
  private KeyedList linked;
  private List files;
  private ClassLoader loader;
  private String module;
  private SimpleList packages;



  public MockDesktopPlugin()
  {
    files = new ArrayList();
    packages = new SimpleList();
    published = new SimpleList();
    linked = new KeyedList();
  }



  /** Add an input file for this plugin.
   *  Errors reading the file as a zip/jar are deliberately suppressed so that any file
   *  can be added as a resource for this plugin.
   */
  public void addFile(File file)
  {
    // The file is recorded even if it cannot be read as a zip, so it still counts in getFileCount.
    files.add(file);
    try {

      // iterate over all entries in the zip/jar file to find the packages defined in the file.

      ZipFile zip = new ZipFile(file);
      Enumeration entries = zip.entries();
      while (entries.hasMoreElements()) {
        ZipEntry entry = (ZipEntry) entries.nextElement();
        // Packages from every added file accumulate in one list.
        packages.add(Utils.getPackageFromZipEntry(entry));
      }
      zip.close();
    } catch (ZipException e) {
      // ignore this, which will happen when trying to read a resource file.
    } catch (IOException e) {
      // ignore this, which will happen when trying to read a resource file.
    }
  }



  /** Return the number of physical files referenced by this plugin.
   */
  public int getFileCount()
  {
    return files.size();
  }



  /** Return a file referenced by this plugin.
   */
  public File getPhysicalFile(int index)
  {
    // An index outside 0 to getFileCount()-1 throws from the list.
    return (File) files.get(index);
  }



  /** Return the package names defined in the given plugin file.
   */
  public SimpleList getFilePackages(int index)
  {
    // assume only one file per plugin
    return packages;
  }



  /** Return the classloader assigned to this plugin.
   */
  public ClassLoader getClassLoader()
  {
    // This is null until setClassLoader is called.
    return loader;
  }



  /** Set the classloader assigned to this plugin.
   */
  public void setClassLoader(ClassLoader loader)
  {
    this.loader = loader;
  }



  /**
   * With the default of false, only classes added to getPublishedClasses are published.
   */
  private boolean publishAll = false;
  public boolean publishAllClasses()
  {
    return publishAll;
  }

  public SimpleList getPublishedClasses()
  {
    return published;
  }

  public KeyedList getLinkedPlugins()
  {
    return linked;
  }

  public String getModule()
  {
    return module;
  }

  public void setModule(String name)
  {
    module = name;
  }

  public void setPublishAll(boolean publish)
  {
    publishAll = publish;
  }

}
