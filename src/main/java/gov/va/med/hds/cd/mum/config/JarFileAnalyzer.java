package gov.va.med.hds.cd.mum.config;

import gov.va.med.hds.cd.mum.IPluginExceptionManager;
import gov.va.med.hds.cd.mum.InvalidPluginException;
import gov.va.med.hds.cd.mum.boot.utils.Utils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * This class analyzes a jar file and adds the list of all class names
 * to the parent classnames collection.
 */
public class JarFileAnalyzer extends ClassCollectionAnalyzer implements IConfigConstants{


  /**
   * Constructor
   * @param cache The class data cache.
   * @param errorManager The error manager to which all errors are added.
   */
  public JarFileAnalyzer(ClassDataCache cache, IPluginExceptionManager errorManager) {
    super(cache,errorManager);
  }//end constructor

  /**
   * Reads a jar file from the specified URL and adds the
   * names of all class files found in the jar file to the
   * list of classes.
   *
   * @param url The URL that resolves to a jar file.
   */
  public void analyzeJar(URL url) throws InvalidPluginException{
    // Clears state left over from any previous jar before this one is read.
    reset();
    if (url != null) {
      try {
        URLConnection conn = url.openConnection();
        conn.connect();
        // The jar is read only when needsClassData returns true for this URL's ID, content length
        // and last-modified time.
        if (needsClassData(ClassDataCache.Utils.getID(url),conn.getContentLength(),conn.getLastModified())) {
          InputStream in = new BufferedInputStream(conn.getInputStream());
          ZipInputStream zipStream = new ZipInputStream(in);
          try { analyzeJarEntries(zipStream);}
          finally{zipStream.close();}
          // Runs only after every entry has been read without an exception; any exception skips it
          // and goes to error(e).
          saveClassData();
        }//end if need class data
        else {conn.getInputStream().close();}
      }//end try
      catch (Exception e) {error(e);}
    }//end if valid URL
    // Runs even for a null URL or a failed read.
    validateClasses();
  }//end analyzeJar

  private void analyzeJarEntries(ZipInputStream zipStream) throws IOException, InvalidFileStreamException {
    ZipEntry entry;
    while ((entry = zipStream.getNextEntry()) != null) {
      if (! entry.isDirectory()) {
        // Lowercased so that ".CLASS" also matches; the original name is still used for the
        // package.
        String entryName = entry.getName().toLowerCase();
        if (entryName.endsWith(".class")) {
          // Reads the class bytes from the stream's current entry, before getNextEntry() moves on.
          analyzeClass(zipStream,false);
        }//end if class file
        else {
          // Non-class files still record their package.
          addPackage(Utils.getPackageFromZipEntry(entry));
        }//end else not a class file
      }//end if not a directory
    }//end while more entries
  }//end analyzeJarEntries()

}//end class JarFileAnalyzer
