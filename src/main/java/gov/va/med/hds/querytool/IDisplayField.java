package gov.va.med.hds.querytool;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * A column that a query can show.
 */
public interface IDisplayField
{
  /**
   * Sets the column width.
   */
  void setColumnWidth(int width);

  /**
   * Sets the ID.
   */
  void setID(Object id);

  /**
   * Sets the display text.
   */
  void setDisplayText(String displayText);

  /**
   * Returns the display text.
   */
  String getDisplayText();

  /**
   * Returns the ID.
   */
  Object getID();

  /**
   * Returns the column width.
   */
  int getColumnWidth();

  /**
   * Returns the list display name.
   */
  String getListDisplayName();

  /**
   * Returns the sample data.
   */
  String[] getSampleData();

  /**
   * Returns the sort type.
   */
  String getSortType();

  /**
   * Sets the list display name.
   */
  void setListDisplayName(String listDisplayName);

  /**
   * Sets the sample data.
   */
  void setSampleData(String[] sampleData);

  /**
   * Sets the sort type.
   */
  void setSortType(String sortType);

  /**
   * First character of the id, e.g. "A12" gives "A". An empty id gives "".
   */
  String getCategory();

  /**
   * Adds a property change listener.
   */
  void addPropertyChangeListener(PropertyChangeListener listener);

  /**
   * Removes a property change listener.
   */
  void removePropertyChangeListener(PropertyChangeListener listener);

  /**
   * Fire property changed.
   */
  void firePropertyChanged(PropertyChangeEvent e);
}
