/*
 * A loader that connects to its related loaders in a separate step.
 */
package gov.va.med.hds.cd.mum.boot.loader;

public interface ILinkedClassLoader {
  public void establishLink();
}
