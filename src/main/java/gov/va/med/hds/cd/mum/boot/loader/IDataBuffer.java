/*
 * A byte array paired with the count of bytes in use.
 */
package gov.va.med.hds.cd.mum.boot.loader;

public interface IDataBuffer {
  public byte[] getBytes();
  public int size();
}
