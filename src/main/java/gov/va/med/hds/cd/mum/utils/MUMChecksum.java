/*
 * Wraps an Adler32 checksum, adding input from strings and longs and reporting a checksum of
 * unread data as 0.
 */
package gov.va.med.hds.cd.mum.utils;

import java.util.zip.Adler32;
import java.util.zip.Checksum;

public class MUMChecksum implements Checksum {
  
  private Checksum parent;
  
  public MUMChecksum() {
    super();
    parent = new Adler32();
  }
  
  public void update(int value) {
    parent.update(value);
  }
  
  public void update(long value) {
    // A long is hashed through its decimal text, so 42 is fed as the string "42".
    this.update(Long.toString(value));
  }
  
  public void update(byte[] value, int offset, int length) {
    parent.update(value, offset, length);
  }
  
  public long getValue() {
    // an Adler32 value of 1 (nothing read) is reported as 0
    if (parent.getValue() == 1) {
      return 0;
    } else {
      return parent.getValue();
    }
  }
  
  public void reset() {
    parent.reset();
  }
  
  public void update(String value) {
    for (int i = 0; i < value.length(); i++) {
      // Each character contributes its Character.getNumericValue, not its character code; for
      // example, '7' gives 7.
      parent.update(Character.getNumericValue(value.charAt(i)));
    }
  }
}
