package gov.va.med.hds.querytool.ui;

import java.awt.event.ActionListener;

/**
 * A button of a criteria page that stands for a criterion tag.
 */
public interface ITagComponent
{
  /**
   * Null until setTag is called.
   */
  String getTag();

  /**
   * Sets the tag.
   */
  void setTag(String tag);

  /**
   * Tells whether the button is selected.
   */
  boolean isSelected();

  /**
   * Selects or clears the button.
   */
  void setSelected(boolean selected);

  /**
   * Returns the text of the button.
   */
  String getText();

  /**
   * Sets the text of the button.
   */
  void setText(String text);

  /**
   * Shows or hides the button.
   */
  void setVisible(boolean visible);

  /**
   * Adds a listener told when the button is pressed.
   */
  void addActionListener(ActionListener listener);
}
