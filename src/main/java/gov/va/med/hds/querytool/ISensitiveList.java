package gov.va.med.hds.querytool;

import java.awt.event.ActionListener;

/**
 * The list of sensitive patients that the user reviews.
 */
public interface ISensitiveList
{
  /**
   * Adds an item.
   */
  void add(ISensitiveListItem item);

  /**
   * Returns the item.
   */
  ISensitiveListItem getItem(int index);

  /**
   * Returns the size.
   */
  int getSize();

  /**
   * Check all.
   */
  void checkAll();

  /**
   * Clear all checks.
   */
  void clearAllChecks();

  /**
   * Adds a action listener.
   */
  void addActionListener(ActionListener listener);

  /**
   * Removes a action listener.
   */
  void removeActionListener(ActionListener listener);

  /**
   * Clear list.
   */
  void clearList();

  /**
   * Sets the changing.
   */
  void setChanging(boolean changing);

  /**
   * Tells whether changing.
   */
  boolean isChanging();
}
