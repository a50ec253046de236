package gov.va.med.hds.querytool.m;

import java.util.Map;

/**
 * An id and name pair read from the server, kept as the value of a sorted reference map.
 */
public class Entry implements Map.Entry
{
  private Object key;
  private Object value;

  /**
   * Makes an entry.
   */
  public Entry(Object key, Object value)
  {
    this.key = key;
    this.value = value;
  }

  /**
   * Returns the key (the id).
   */
  public Object getKey()
  {
    return key;
  }

  /**
   * Returns the value (the name).
   */
  public Object getValue()
  {
    return value;
  }

  /**
   * Sets the value and returns the old one.
   */
  public Object setValue(Object value)
  {
    Object old = this.value;
    this.value = value;
    return old;
  }

  /**
   * Entries are equal when keys and values are (the Map.Entry contract).
   */
  public boolean equals(Object o)
  {
    if (!(o instanceof Map.Entry))
      return false;
    Map.Entry e = (Map.Entry) o;
    return (key == null ? e.getKey() == null : key.equals(e.getKey()))
      && (value == null ? e.getValue() == null : value.equals(e.getValue()));
  }

  /**
   * The hash code of the Map.Entry contract.
   */
  public int hashCode()
  {
    return (key == null ? 0 : key.hashCode()) ^ (value == null ? 0 : value.hashCode());
  }

  /**
   * Shows the value.
   */
  public String toString()
  {
    return String.valueOf(value);
  }
}
