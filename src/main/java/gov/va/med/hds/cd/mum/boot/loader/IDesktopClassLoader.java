/*
 * A class loader that can take over loading for a plugin.
 */
package gov.va.med.hds.cd.mum.boot.loader;

public interface IDesktopClassLoader {
  public void assignPlugin( IDesktopPlugin plugin ) throws ClassLoaderException;
}
