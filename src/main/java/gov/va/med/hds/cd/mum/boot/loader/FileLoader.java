/*
 * Reads entries from a JAR or ZIP file on disk. The archive is opened lazily on first use and kept
 * open for later calls. The constructor decides once, from the file extension, whether the file is
 * an archive. For any other file, or when opening fails, getData returns null and hasData returns
 * false. Entry bytes are copied into one reused buffer, and the path and URL are computed on first
 * request and cached.
 */
package gov.va.med.hds.cd.mum.boot.loader;

import gov.va.med.hds.cd.mum.boot.IBootConstants;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class FileLoader implements IFileLoader, IBootConstants {

  private final File file;
  private URL url;
  private ZipFile zip;
  private final boolean isZip;
  private byte[] buffer;
  private DataBuffer out;

  protected FileLoader( File file ) {
    this.file = file;
    String fName = file.getName().toLowerCase();
    // Case-insensitive, so "Lib.JAR" counts as an archive.
    isZip = (fName.endsWith( ".jar" ) || fName.endsWith( ".zip" ));
  }

  public File getFile() { return file; }

  // Reads the named entry into a reused buffer.
  public IDataBuffer getData( String name ) throws IOException {
    // The returned buffer is shared: the next getData call resets and overwrites it, so copy the
    // bytes before reading another entry.
    ensureZipFile();
    if( zip != null ) {
      ZipEntry entry = zip.getEntry( name );
      if( entry != null ) {
        InputStream in = new BufferedInputStream( zip.getInputStream( entry ) );
        try {
          out.reset();
          int bytesRead;
          while ( (bytesRead = in.read( buffer )) != -1 ) {
            out.write( buffer, 0, bytesRead );
          }
        } finally {
          in.close();
        }
        return out;
      }
    }

    return null;
  }

  private void ensureZipFile() {
    if( isZip && (zip == null) ) {
      try {
        zip = new ZipFile( file );
        if( buffer == null ) buffer = new byte[1024];
        if( out == null ) out = new DataBuffer( 1024 );
        } catch( ZipException e ) {
        zip = null;
        } catch( IOException ioe ) {
        zip = null;
      }
    }
  }

  public ZipFile getZipFile() {
    ensureZipFile();
    return zip;
  }

  public String getAbsolutePath() {
    if( path == null ) path = file.getAbsolutePath();
    return path;
  }

  private final int BUFFER_SIZE = 1024;
  private String path;

  // Implement a data buffer class which has a byte reference accessor.
  private static class DataBuffer extends ByteArrayOutputStream implements IDataBuffer {
    public DataBuffer( int size ) { super( size ); }
    /**
     * Returns the whole backing array, which can be longer than the data; read only the first
     * size() bytes.
     */
    public byte[] getBytes() { return buf; }
  }

  public boolean isZipFile() {
    return isZip;
  }

  public boolean hasData( String name )  {
    ensureZipFile();
    if( zip != null ) {
      ZipEntry entry = zip.getEntry( name );
      return entry != null;
      } else {
      return false;
    }
  }

  public URL getURL() {
    if( url == null ) {
      try {
        url = file.toURL();
      } catch( MalformedURLException e ) {}
    }
    return url;
  }


}
