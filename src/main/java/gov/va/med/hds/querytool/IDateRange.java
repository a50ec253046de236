package gov.va.med.hds.querytool;

import java.util.Date;

/**
 * A date range value, relative or concrete.
 */
public interface IDateRange
{
  /**
   * Sets range into object.
   * @param text Range as string.
   */
  void setRange(String text);

  /**
   * Returns whether this object specifies a date range.
   * If this returns false then {@link #toString} will return a string representation
   * of a non-rangeable date starting date.
   * @return Whether  represents a date range or not.
   */
  boolean isConcreteRange();

  /**
   * Gets the reference date that this range uses as a marker for all relative calls.
   * @return Reference date.
   */
  Date getReferenceDate();
}
