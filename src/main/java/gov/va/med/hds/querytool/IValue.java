package gov.va.med.hds.querytool;

import java.beans.PropertyChangeListener;
import java.util.List;

/**
 * The value of a query parameter.
 */
public interface IValue
{
  /**
   * Retrieve the values associated with this value.  The list may
   * be empty.
   */
  List getValues();

  /**
   * Set the values that are associated with this value
   */
  void setValues(List values);

  /**
   * This is the ID that's optionally returned in a constraint
   * (it's like a primary key)
   */
  String getID();

  /**
   * Sets the ID.
   */
  void setID(String id);

  /**
   * Abstract method - must implemented by the subclass
   *
   * This method should supply a default string to be displayed
   * when nothing is selected in an editor widget.
   *
   * For example, if coding for a clinic, return the string: <select a clinic>
   */
  String getEmptyDisplayText();

  /**
   * Gets the readonly part (phrase fragment) of the display text for this value
   *
   * @return String for full display text
   */
  String getDefaultDisplayText();

  /**
   * Sets the readonly part (phrase fragment) of the display text for this value
   *
   * @param text
   */
  void setDefaultDisplayText(String text);

  /**
   * Gets the editable part (prefix) of the full display text for this value.
   *
   * @return String to be shown in the report
   */
  String getDisplayText();

  /**
   * Sets the editable part (prefix) of the full display text for this value.
   *
   * @param text to be shown in the report
   */
  void setDisplayText(String text);

  /**
   * The flag is only stored here. Nothing in this class checks it before a setter runs.
   */
  boolean isReadOnly();

  /**
   * Adds a property change listener.
   */
  void addPropertyChangeListener(PropertyChangeListener listener);

  /**
   * Gets the label that should appear in a constraint for this value type (example:
   * "patient is assigned to <Clinic Name>")
   */
  String getConstraintName();

  /**
   * Sets the constraint name.
   */
  void setConstraintName(String constraintName);

  /**
   * Removes all listeners.
   */
  void clearListeners();

  /**
   * Gets a string constant representing the editor to be used for this value type
   */
  Object getEditorID();

  /**
   * Sets a string constant representing the editor to be used for this value type
   *
   * @param editorID
   */
  void setEditorID(Object editorID);

  /**
   * Gets the id of the display group for field component placement on the query phrase view.
   * This must exist as the editorID of a field in an entity group frame, or null must be
   * returned (in which case the field is added to the last entity group section of the current
   * line.
   *
   * @return Object
   */
  Object getDisplayFieldCategory();

  /**
   * Sets the id of the display group for field component placement on the query phrase view
   *
   * @param displayFieldCategory
   */
  void setDisplayFieldCategory(Object displayFieldCategory);
}
