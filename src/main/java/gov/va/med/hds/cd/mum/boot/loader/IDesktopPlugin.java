/*
 * Describes a plugin for loader setup: its physical files with their packages, its module, which
 * classes it publishes, the plugins it links to, and its assigned loader.
 */
package gov.va.med.hds.cd.mum.boot.loader;

import gov.va.med.hds.cd.mum.boot.utils.KeyedList;
import gov.va.med.hds.cd.mum.boot.utils.SimpleList;

import java.io.File;

public interface IDesktopPlugin {
  public int getFileCount();
  public File getPhysicalFile( int index );
  public SimpleList getFilePackages( int index );
  public ClassLoader getClassLoader();
  public void setClassLoader( ClassLoader loader );
  public boolean publishAllClasses();
  public SimpleList getPublishedClasses();
  public KeyedList getLinkedPlugins();
  public String getModule();

}
