/*
 * A URL class loader that starts with no URLs. It also keeps non-class files by name, so native
 * libraries among them can be resolved.
 */
package gov.va.med.hds.cd.mum.boot.loader;

import gov.va.med.hds.cd.mum.boot.utils.KeyedList;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;

public class LibraryClassLoader extends URLClassLoader {

  private KeyedList otherFiles;

  public LibraryClassLoader( ClassLoader parent ) {
    super( new URL[0], parent );
  }

  protected KeyedList getOtherFiles() { return otherFiles; }

  protected void ensureOtherFileList() {
    if( otherFiles == null ) otherFiles = new KeyedList();
  }

  protected void assignOtherFile( File file ) {
    ensureOtherFileList();
    getOtherFiles().add( file.getName(), file );
  }

  protected String findLibrary( String libname ) {
    if( getOtherFiles() == null ) return null;

    // Maps the name to the platform file name, e.g. "foo" becomes "libfoo.so" on Linux or
    // "foo.dll" on Windows; a null return leaves the JVM's default library search.
    String lib = System.mapLibraryName( libname );
    File file = (File)getOtherFiles().get( lib );
    if( file == null ) {
      return null;
      } else {
      return file.getAbsolutePath();
    }
  }

}
