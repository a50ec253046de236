package gov.va.med.hds.querytool;

/**
 * Receives the detail text of a report row when it arrives.
 */
public interface IDetailReceivable
{
  /**
   * Hands over the detail text.
   */
  void setDetail(String detail);
}
