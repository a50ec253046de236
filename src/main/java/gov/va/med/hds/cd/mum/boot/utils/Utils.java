/*
 * Static helpers used by the boot code. They read package names out of ZIP archives, check tag
 * names, and convert the five XML entities to and from characters inside a StringBuffer. They also
 * find, read, remove and insert command-line arguments, and locate the directory a class was
 * loaded from. The methods share only the constant tables at the top; the two entity tables are
 * parallel arrays whose order the encode and decode loops depend on.
 */
package gov.va.med.hds.cd.mum.boot.utils;

import gov.va.med.hds.cd.mum.boot.IBootConstants;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class Utils implements IBootConstants {

  /**
   * Evaluates to "META-INF", the directory part of the manifest path; entries lying directly in
   * that directory get no package.
   */
  private static final String META_DIR =
      "META-INF/MANIFEST.MF".substring(0, "META-INF/MANIFEST.MF".lastIndexOf('/'));

  /**
   * Parallel with decodedChars: index i of one matches index i of the other, and "&amp;" must stay
   * last for the loop order in decodeData and encodedData.
   */
  private static final String[] encodedChars =
      new String[] {"&apos;", "&quot;", "&gt;", "&lt;", "&amp;"};

  private static final String[] decodedChars =
      new String[] {"\'", "\"", ">", "<", "&"};

  /**
   * Length of each entity, filled once by the static block, so a replacement covers exactly one
   * entity.
   */
  private static final int[] encodedCharLength = new int[encodedChars.length];
 
  static {
    for (int i = 0; i < encodedCharLength.length; i++) {
      encodedCharLength[i] = encodedChars[i].length();
    }
  }

  /**
   * Returns the entry's directory with slashes turned to dots: "com/x/Foo.class" gives "com.x", a
   * top-level "Foo.class" gives "", and "META-INF/MANIFEST.MF" gives null.
   */
  public static String getPackageFromZipEntry(ZipEntry entry) {

    String name = entry.getName();

    String pkg = "";

    int idx = name.lastIndexOf('/');
    if (idx > 0) {
      pkg = name.substring(0, idx);
    }

    return !META_DIR.equals(pkg) ? pkg.replace('/', '.') : null;
  }

  /**
   * Adds one result per entry in the archive's order, including the "" and null results of
   * getPackageFromZipEntry.
   */
  public static void getPackages(ZipFile zip, SimpleList packages) {

    for (Enumeration entries = zip.entries(); entries.hasMoreElements();) {
      packages.add(getPackageFromZipEntry((ZipEntry) entries.nextElement()));
    }
  }


  private static final String numberChars = "0123456789";

  /**
   * Letters are always allowed; this set adds digits and _ ; & - for the one-argument
   * validTagChar.
   */
  private static final String validExistingChars = numberChars + "_;&-";

  /**
   * Stricter set used by validTag, without ; and &.
   */
  private static final String validAddingChars = numberChars + "_-";

  public static boolean validTagChar(char ch) {
    return validTagChar(ch, validExistingChars);
  }

  public static boolean validTagChar(char ch, String validChars) {
    if (ch >= 'a' && ch <= 'z') {
      return true;
    }
    if (ch >= 'A' && ch <= 'Z') {
      return true;
    }
    return validChars.indexOf(ch) >= 0;
  }

  /**
   * A valid tag is non-empty, does not start with a digit and uses only letters, digits, _ and -:
   * "a-1" passes, while "1a", "a;b" and "" fail.
   */
  public static boolean validTag(String name) {
    if (name.length() > 0) {
      if (numberChars.indexOf(name.charAt(0)) >= 0) {
        return false;
      }
      for (int i = 0; i < name.length(); i++) {
        if (!validTagChar(name.charAt(i), validAddingChars)) {
          return false;
        }
      }
      return true;
    }
    return false;
  }

  public static void decodeData(StringBuffer temp) {
    
    // "&amp;" is decoded last so "&amp;lt;" becomes "&lt;" and not "<". idx resets to 0 for each
    // entity.
    for (int i = 0, idx = 0; i < encodedChars.length; i++, idx = 0) {

      do {
        idx = temp.indexOf(encodedChars[i], idx);
        if (idx >= 0) {
          temp.replace(idx, idx + encodedCharLength[i], decodedChars[i]);
          // continue the search after the inserted character
          idx += decodedChars[i].length();
        }
      }
      while (idx >= 0);
    }
  }

  public static void encodedData(StringBuffer temp) {

    // Runs backwards so "&" is encoded first; otherwise the "&" of an inserted "&gt;" would become
    // "&amp;gt;".
    for (int i = decodedChars.length-1, idx = 0; i >= 0; i--, idx = 0) {
      do {
        idx = temp.indexOf(decodedChars[i], idx);
        if (idx >= 0) {
          // Each decoded character is one char long, hence the span idx to idx + 1; the search
          // resumes after the inserted entity so its own "&" is not matched again.
          temp.replace(idx, idx + 1, encodedChars[i]);
          idx += encodedCharLength[i];
        }
      }
      while (idx >= 0);
    }
  }

  /**
   * ZIP and I/O errors are swallowed, so packages keeps whatever was added before the failure;
   * once opened, the file is closed in both cases.
   */
  public static void getPackages(File zipFile, SimpleList packages) {
    try {
      ZipFile zip = new ZipFile(zipFile);
      try {
        getPackages(zip, packages);
      }
      finally {
        zip.close();
      }
    }
    catch (ZipException e) {
    }
    catch (IOException e) {
    }
  }

  public static boolean hasArgument(String[] args, String tag) {
    return (getArgumentIndex(args, tag) >= 0);
  }

  /**
   * Returns the text after the tag in the first matching argument, keeping its original case: for
   * {"-Debug", "-DIR=/x"} and tag "-dir=" it returns "/x".
   */
  public static String getArgument(String[] args, String tag) {
    int idx = getArgumentIndex(args, tag);
    if (idx < 0) {
      return null;
    }
    return getArgumentValue(args[idx], tag);
  }

  public static String getArgumentValue(String arg, String tag) {
    // A null tag means the whole argument is the value; otherwise the value starts right after the
    // tag's length.
    return tag == null ? arg : arg.substring(tag.length());
  }

  /**
   * Returns -1 for a null or empty array or when nothing matches; null elements are skipped.
   */
  public static int getArgumentIndex(String[] args, String tag) {

    if (args != null && args.length > 0) {

      // Tags ending in "=" match by case-insensitive prefix, other tags by case-insensitive
      // equality; with no tag, the first argument not starting with "-" is taken as positional.
      boolean isOption = tag != null;
      String lcTag = null;
      boolean hasValue = false;
      if (isOption) {
        lcTag = tag.toLowerCase();
        hasValue = tag.endsWith("=");
      }

      for (int i = 0; i < args.length; i++) {
        if (args[i] != null) {
          if (isOption) {
            String arg = args[i].toLowerCase();
            if (hasValue) {
              if (arg.startsWith(lcTag)) {
                return i;
              }
            } else {
              if (arg.equals(lcTag)) {
                return i;
              }
            }
          }
          else {
            if (!args[i].startsWith("-")) {
              return i;
            }
          }
        }
      }
    }
    return -1;
  }

  /**
   * index must lie in 0..args.length-1; the result keeps the other arguments in order and is one
   * shorter.
   */
  public static String[] extractArguemnt(String[] args, int index) {
  
    String[] result = new String[args.length - 1];
  
    for (int i = 0, idx = 0; i < args.length; i++) {
      if (i == index) {
        continue;
      }
      result[idx] = args[i];
      idx++;
    }
  
    return result;
  }

  /**
   * Returns a copy one longer with newArgument at index and the rest shifted: {"a","b"}, "x", 1
   * gives {"a","x","b"}. index must lie in 0..args.length, and a null args needs index 0.
   */
  public static String[] insertArgument(String[] args, String newArgument, int index) {

    int len = args == null ? 1 : args.length + 1;

    String[] result = new String[len];

    for (int i = 0, idx = 0; i < len; i++) {
      if (i == index) {
        result[i] = newArgument;
      }
      else {
        result[i] = args[idx];
        idx++;
      }
    }

    return result;
  }

  /**
   * Same as the array form, but reads the elements from a List that must hold Strings.
   */
  public static String[] insertArgument(List args, String newArgument, int index) {

    int len = args == null ? 1 : args.size() + 1;

    String[] result = new String[len];

    for (int i = 0, idx = 0; i < len; i++) {
      if (i == index) {
        result[i] = newArgument;
      }
      else {
        result[i] = (String) args.get(idx);
        idx++;
      }
    }

    return result;
  }

  public static String getPhysicalDirectory(Class resource) {

    String name = resource.getName().replace('.','/') + ".class";

    StringBuffer temp = null;

    URL url = resource.getClassLoader().getResource(name);

    URL fileUrl;
    // For a class inside a JAR the URL looks like "jar:file:/p/lib.jar!/a/B.class"; its path
    // "file:/p/lib.jar!/a/B.class" is itself a URL, whose path is "/p/lib.jar!/a/B.class". A plain
    // file URL's path has no protocol, so the constructor throws and the original URL is used.
    try {
      fileUrl = new URL(url.getPath());
    }
    catch (MalformedURLException e) {
      fileUrl = url;
    }

    try {
      // Percent escapes such as %20 are decoded so the result reads as a file path.
      temp = new StringBuffer(URLDecoder.decode(fileUrl.getPath(), "UTF-8"));
    }
    catch (UnsupportedEncodingException e) {
    }

    int idx;
    // Cutting at "!" and then at the last "/" gives the JAR's directory, "/p" in the example
    // above; for a loose class file it gives the directory of its package, such as "/p/classes/a".
    if ((idx = temp.indexOf("!")) >= 0) {
      temp.setLength(idx);
    }
    if ((idx = temp.lastIndexOf("/")) >= 0) {
      temp.setLength(idx);
    }
    return temp.toString();
  }

}
