package gov.va.med.hds.cd.mum.config;

import java.io.File;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.net.URI;
import java.nio.file.FileSystems;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * This class analyzes the JVM runtime environment and loads a collection
 * of all Java classes found in the environment.  All creation of the
 * collection is done by the static accessor method.
 */
public class JVMAnalyzer implements IConfigConstants {

  /** returns the static reference to the collection */
  public static Collection getClasses() {
    // Once a test collection is assigned it takes precedence, and the JVM scan never runs while it
    // is set.
    if (testCollection != null) {return testCollection;}
    // The scan runs on the first call only; later calls return the same set.
    if (singleton == null) {
      singleton = new JVMAnalyzer();
    }//end if null
    return singleton.classes;
  }//end getClasses()

  /** Method used by a test driver to assign a custom class collection */
  public static void assignTestCollection(Collection col) {
    testCollection = col;
  }//end assignTestCollection()
  private static Collection testCollection;
  private static JVMAnalyzer singleton;

  // private constructor
  private JVMAnalyzer() {
    analyzeJVM();
  }//end constructor

  private HashSet classes = new HashSet();

  private void analyzeJVM() {

    String bootpath = System.getProperty(JVM_PATH_PROPERTY);
    if (bootpath == null) {
      // Java 9 and later: the runtime image's modules, then the jars -Xbootclasspath/a appends
      analyzeModules();
      bootpath = "";
      Iterator args = ManagementFactory.getRuntimeMXBean().getInputArguments().iterator();
      while (args.hasNext()) {
        String arg = (String) args.next();
        if (arg.startsWith("-Xbootclasspath/a:")) {bootpath = arg.substring("-Xbootclasspath/a:".length());}
      }
    }
    bootpath = bootpath.replace('\\','/');
    String delim = File.pathSeparator;
    // String.split takes a regular expression; the platform path separator, ':' or ';', has no
    // special meaning in one.
    String[] path = bootpath.split(delim);

    int len = ".class".length();

    // iterate through the list and add any class files to the collection
    for (int I = 0; I < path.length; I++) {
      // Only .jar entries are read; directories and other files on the boot path are skipped.
      if (path[I].toLowerCase().endsWith(".jar")) {
        File file = new File(path[I]);
        if (file.exists() && (! file.isDirectory())) {
          try {
            ZipFile zip = new ZipFile(file);
            try {
              Enumeration entries = zip.entries();
              while (entries.hasMoreElements()) {
                String name = ((ZipEntry)entries.nextElement()).getName();
                if (name.endsWith(".class")) {
                  // Zip entry names use '/', so "java/lang/String.class" becomes
                  // "java.lang.String".
                  classes.add(name.substring(0,name.length()-len).replace('/','.'));
                }//end if class found
              }//end while
            }
            finally {
              zip.close();
            }//end finally
          }//end try
          catch(ZipException ze) {}//ignore failed zip files
          catch(IOException ie) {}
        }//end if file exists
      }//end if jar file
    }//end for

  }//end analyzeJVM()

  /** adds every class of the runtime image's modules ("/modules/<module>/a/b/C.class") */
  private void analyzeModules() {
    try {
      final Path modules = FileSystems.getFileSystem(URI.create("jrt:/")).getPath("/modules");
      Files.walkFileTree(modules, new SimpleFileVisitor<Path>() {
        public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) {
          Path rel = modules.relativize(file);
          String name = rel.getNameCount() > 1 ? rel.subpath(1, rel.getNameCount()).toString() : "";
          if (name.endsWith(".class") && !name.endsWith("module-info.class")) {
            classes.add(name.substring(0, name.length() - ".class".length()).replace('/', '.'));
          }
          return FileVisitResult.CONTINUE;
        }
      });
    }
    catch (IOException e) {}//classes found so far are kept
  }//end analyzeModules()

}//end class JVMAnalyzer
