package gov.va.med.hds.querytool.ui;

import gov.va.med.hds.querytool.ISensitiveList;

import javax.swing.ListModel;

/**
 * Shows the sensitive patient list as a list model.
 */
public interface ISensitiveAdapter extends ListModel
{
  /**
   * @param list The list to set.
   */
  void setModel(ISensitiveList list);
}
