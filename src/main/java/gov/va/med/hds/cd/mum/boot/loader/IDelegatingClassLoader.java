/*
 * A loader that accepts plugin loaders to delegate requests to.
 */
package gov.va.med.hds.cd.mum.boot.loader;

public interface IDelegatingClassLoader {
  public void addLoader( LinkedPluginLoader loader );
}
