package gov.va.med.hds.querytool.ui;

import gov.va.med.hds.cd.runtime.IPlugin;

import javax.swing.JComponent;

/**
 * The query tool UI plugin: switches the pages and shows the dialogs.
 */
public interface IQueryPageDispatch extends IPlugin
{
  /**
   * @return JComponent the print helper
   */
  JComponent getPrintHelper();

  /**
   * Returns the query pages.
   */
  JComponent getQueryPages();
}
