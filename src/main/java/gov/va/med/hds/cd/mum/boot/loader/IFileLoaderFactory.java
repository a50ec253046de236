/*
 * Creates a file loader for a given file.
 */
package gov.va.med.hds.cd.mum.boot.loader;

import java.io.File;

public interface IFileLoaderFactory {
  public IFileLoader getNewLoader( File file );
}
