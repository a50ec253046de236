package gov.va.med.hds.querytool;

import java.beans.PropertyChangeListener;
import java.util.Iterator;
import java.util.List;

/**
 * The criteria of a query: the criterion items, their values and the relationships between criterion tags.
 */
public interface IConstraint
{
  /**
   * Adds a data needed listener.
   */
  void addDataNeededListener(IParmDataNeededListener d);

  /**
   * Adds a property change listener.
   */
  void addPropertyChangeListener(PropertyChangeListener listener);

  /**
   * Removes a property change listener.
   */
  void removePropertyChangeListener(PropertyChangeListener listener);

  /**
   * Removes a listener for data needed events.
   * @param d Listener to remove.
   */
  void removeDataNeededListener(IParmDataNeededListener d);

  /**
   * Adds a value.
   */
  void addValue(IValue value);

  /**
   * Adds all tags that have values to the given list.
   * @param list List to fill.
   */
  void getSetTags(List list);

  /**
   * Clears the given tag and everything related below it.
   * @param tag Tag to clear.
   * @return List of tags cleared.
   */
  List clearTag(Object tag);

  /**
   * Fires Data needed if no data found for tag given.
   * @param tag Tag to retrieve data for.
   */
  void setTag(Object tag);

  /**
   * Adds a relationship.
   */
  void addRelationship(String text);

  /**
   * Clear all.
   */
  void clearAll();

  /**
   * Clear relationships.
   */
  void clearRelationships();

  /**
   * Tells whether value set complete.
   */
  boolean isValueSetComplete();

  /**
   * Gets the values set for the given tag.
   * @param tag Tag to look up.
   * @return Values for the tag, or null if none.
   */
  List getCriterion(Object tag);

  /**
   * Iterator.
   */
  Iterator iterator();

  /**
   * Returns the display field types.
   */
  List getDisplayFieldTypes();
}
