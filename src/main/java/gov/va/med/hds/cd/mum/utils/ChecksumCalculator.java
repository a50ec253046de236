package gov.va.med.hds.cd.mum.utils;

import gov.va.med.hds.cd.mum.IMUMConstants;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ChecksumCalculator 
  implements IMUMConstants
{

  private MUMChecksum chksum;
  private byte[] buffer = new byte[16384];
  private boolean failed = false;
  
  private static boolean jarTestMode = false;
  
  private static final byte smallestASCIICode = 32;
  private static final byte largestASCIICode  = 126;
  
/**
* enables checksumming of jar and zip files entry by entry.
*/
  public static void setJarTestMode(boolean value) {
    jarTestMode = value;
  }
  
  public ChecksumCalculator() {
    chksum = new MUMChecksum();
    reset();
  }
  
  public void reset() {
    chksum.reset();
  }
  
  public long getValue() {
    return chksum.getValue();
  }
  
  public void update(String text) {
    chksum.update(text);
  }

/**
* calculate the checksum on the specified file, but also attempt to
* lookup the checksum value in the MUM Cache first.
* 
* @param file The file on which to compute the CRC.
* @return the checksum value, or -1 if it could not be computed.
*/
  public long calcCachedChecksum(File file) {
    boolean useCache = ChecksumCache.isEnabled();
    long value = -1;
    if (useCache) {
      try {
        file = file.getCanonicalFile();
      } catch (IOException ioe) {
        // ignore
      }
      value = ChecksumCache.getCachedChecksum(file);
    }
    // if cache value not found, calc it.
    if (value == -1) {
      try {
        calcCRC(file.toURL());
        value = failed ? -1 : getValue();
        if (useCache && !failed) {
          ChecksumCache.updateCache(file, value);
        }
      } catch (MalformedURLException e) {
      }
    }
    return value;
  }

/**
* calculate the checksum of the specified url.
* The routine will read into zip files when test mode is enabled.
* 
* @param url URL of a text or binary file.
*/
  public void calcCRC(URL url) {
    reset();
    failed = false;
    if (url != null) {
      
      if (jarTestMode) {
        String file = url.getPath().toLowerCase();
        if (file.endsWith(".jar") || file.endsWith(".zip")) {
          calcTestZipFile(url);
          return;
        }
      }
      boolean isText = isTextURL(url);
  
      try {
        InputStream in = new BufferedInputStream(url.openConnection().getInputStream());
        if (isText) {
          calcTextFile(in, false, true);
        } else {
          calcBinaryFile(in, true);
        }
      } catch (IOException e) {
        reset();
        failed = true;
      }
    }
  }

/**
* calculate the checksum of an MUM Configuration File. Basically all text values,
* except the value of the first field 'crc'.
* 
* @param in InputStream for the file.
*/
  public void calcConfigFile(InputStream in) {
    calcTextFile(in, true, true);  
  }

/**
 * do a line oriented calculation on the text in this stream.
 */
  private void calcTextFile(InputStream in, boolean readCRC, boolean closeStream) {
    reset();
    try {
      BufferedReader reader = new BufferedReader(new InputStreamReader(in));
      
      try {
        String line;
        // ignore the crc value
        boolean readingCRC = readCRC;
        String CRC="";
        
        if (readingCRC) CRC= " crc=\""; 
        
        while ((line = reader.readLine()) != null) {
          if (readingCRC) {
            int crcPos = line.indexOf(CRC);
            if (crcPos >= 0) {
              // line contains the CRC value
              // isolate the value and ignore it
              int d1 = line.indexOf('"', crcPos + 1);
              if (d1 > crcPos) {
                int d2 = line.indexOf('"', d1 + 1);
                if (d2 > d1) {
                  chksum.update(line.substring(0, d1+1));
                  line = line.substring(d2);
                  // done with crc
                  readingCRC = false;
                }
              }
            }
          }
          chksum.update(line);
        }
      } finally {
        if (closeStream) {
          reader.close();
        }
      }
    } catch (IOException e) {
      reset();
      failed = true;
    }
  }

/**
 * check the URL to see if it's a text or binary file.
 * @return true if the file is text, false if the URL is binary, or can't be connected to.
 */
  private boolean isTextURL(URL url) {
    boolean checkStream = true, result = false;
    String name = url.getPath().toLowerCase();
    for (int i = 0; i < TEXT_EXTENSIONS.length; i++) {
      if (name.endsWith(TEXT_EXTENSIONS[i])) {
        // done here...
        checkStream = false;
        result = true;
        break;
      }
    }
    if (checkStream) {
      for (int i = 0; i < BINARY_EXTENSIONS.length; i++) {
        if (name.endsWith(BINARY_EXTENSIONS[i])) {
          // done here...
          checkStream = false;
          result = false;
          break;
        }
      }
    }
    if (checkStream) {
      result = streamIsText(url);
    }
    return result;
  }

  private static final byte[] allowedCodes = {10, 13, 9};
  
  private boolean streamIsText(URL url) {
    boolean result = true;
    try {
      int read = -1;
      InputStream in = new BufferedInputStream(url.openConnection().getInputStream());
      try {
        read = in.read(buffer);
      } finally {
        in.close();
      }
      
      for (int i = 0; i < read; i++) {
        if (isBinaryValue(buffer[i])) {
          result = false;
          break;
        }
      }
    } catch (IOException e) {
      result = false;
    }
    return result;
  }
  
  private boolean isBinaryValue(byte b) {
    if (b < smallestASCIICode || b > largestASCIICode) {
      for (int i = 0; i < allowedCodes.length; i++) {
        if (b == allowedCodes[i]) {
          return false;
        }
      }
      return true;
    }
    return false;
  }

/**
* calculate the checksum of a binary stream.
* 
* @param in Input Stream.
* @param closeStream boolean - if true close the stream after reading.
*/
  public void calcBinaryFile(InputStream in, boolean closeStream) {
    reset();
    try {
      try {
        int read = 0;
        while ((read = in.read(buffer)) != -1) {
          chksum.update(buffer, 0, read);
        }
      } finally {
        if (closeStream) in.close();
      }
    } catch (IOException e) {
      reset();
      failed = true;
    }
  }

/**
 * Iterate through all entries in the zip file and calculate
 * the CRC. This method is only used in jar test mode.
 * 
 * @param url - to the jar or zip file.
 */
  private void calcTestZipFile(URL url) {
    ZipInputStream in;
    ArrayList list = new ArrayList();
    URLConnection conn;
    try {
      conn = url.openConnection();
      conn.connect();
      InputStream source = conn.getInputStream();
      in = new ZipInputStream(source);
      try {
        ZipEntry entry;
        StringBuffer buf = new StringBuffer();
        boolean binary;
        while ((entry = in.getNextEntry()) != null) {
          // set binary to true if this is a binary file
          binary = true;
          String name = entry.getName().toLowerCase();
          for (int i = 0; i < TEXT_EXTENSIONS.length; i++) {
            if (name.endsWith(TEXT_EXTENSIONS[i])) {
              binary = false;
              break;
            }
          }
          if (binary) {
            calcBinaryFile(in, false);
          } else {
            calcTextFile(in, false, false);
          }
          buf.setLength(0);
          buf.append(entry.getName());
          buf.append("*");
          buf.append(Long.toString(chksum.getValue()));
          list.add(buf.substring(0, buf.length()));
        }
      } finally {
        in.close();
        source.close();
      }
      // list will contain each file's name + * + crc string.
      Collections.sort(list);
      chksum.reset();
      for (int i = 0; i < list.size(); i++) {
        chksum.update((String)list.get(i));
      }
    } catch (IOException e) {
      reset();
      failed = true;
      
    }
  }

}
