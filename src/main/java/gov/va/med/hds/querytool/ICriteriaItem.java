package gov.va.med.hds.querytool;

import java.util.List;

/**
 * One criterion of a query: tag, caption, editor and values.
 */
public interface ICriteriaItem
{
  /**
   * Returns the caption.
   */
  String getCaption();

  /**
   * Returns the editor ID.
   */
  Object getEditorID();

  /**
   * Returns the constraint name.
   */
  String getConstraintName();

  /**
   * Returns the tag.
   */
  String getTag();

  /**
   * Returns the values.
   */
  List getValues();

  /**
   * Sets the caption for this constraint.
   * @param caption Label to display.
   */
  void setCaption(String caption);

  /**
   * Sets the editor that will display this constraint's values.
   * @param editorID ID of editor.
   */
  void setEditorID(Object editorID);

  /**
   * Sets the constraint name.
   * @param name Constraint name.
   */
  void setConstraintName(String name);

  /**
   * Sets the order of this item.
   * @param order Order.
   */
  void setOrder(int order);

  /**
   * Sets the tag for this constraint.
   * @param tag Tag to set.
   */
  void setTag(String tag);
}
