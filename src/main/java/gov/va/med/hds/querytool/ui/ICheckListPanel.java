package gov.va.med.hds.querytool.ui;

import javax.swing.Action;
import javax.swing.ListModel;
import javax.swing.event.ListSelectionListener;
import javax.swing.border.Border;

/**
 * A list of check boxes with Select All and Select None buttons.
 */
public interface ICheckListPanel
{
  /**
   * Sets the select all action.
   */
  void setSelectAllAction(Action action);

  /**
   * Sets the select none action.
   */
  void setSelectNoneAction(Action action);

  /**
   * Sets the list model.
   */
  void setListModel(ListModel model);

  /**
   * Adds a list selection listener.
   */
  void addListSelectionListener(ListSelectionListener listListener);

  /**
   * Removes a list selection listener.
   */
  void removeListSelectionListener(ListSelectionListener listListener);

  /**
   * Returns the selected indices.
   */
  int[] getSelectedIndices();

  /**
   * Sets the border of the panel.
   */
  void setBorder(Border border);
}
