/*
 * Maps an item taken from a bucket's source list to the value placed in its destination list.
 */
package gov.va.med.hds.cd.spectrum.bucket;

public interface IConverter
{
  public Object convert(Object item);

}
