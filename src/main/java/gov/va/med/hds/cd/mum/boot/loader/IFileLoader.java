/*
 * Access to one file on disk, with lookup of named entries when the file is an archive.
 */
package gov.va.med.hds.cd.mum.boot.loader;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.zip.ZipFile;

public interface IFileLoader {
  public IDataBuffer getData( String name ) throws IOException;
  public boolean hasData( String name );
  public ZipFile getZipFile();
  public File getFile();
  public URL getURL();
  public String getAbsolutePath();
  public boolean isZipFile();
}
