package gov.va.med.hds.querytool.ui;

import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.spectrum.wizard.IPageSetModel;
import gov.va.med.hds.cd.spectrum.wizard.IWizardPage;
import gov.va.med.hds.querytool.IQueryTool;
import gov.va.med.hds.querytool.dao.QueryDAOException;

/**
 * The page set of the custom query wizard.
 */
public interface IQueryPageSetModel extends IPageSetModel
{
  /**
   * Returns the page that is currrently displayed by this page set.
   *
   * @return the page that is the current page, or null if there is no
   *         current page.
   */
  IWizardPage getCurrentPage();

  /**
   * Connects this page set to the model it will use as a
   * source, and activates the pages so that they can show and register changes in
   * the model data.
   * @throws QueryDAOException
   */
  void setModel(IQueryTool qt) throws QueryDAOException;

  /**
   * Detaches only this page set's listener; the multipage keeps its query.
   */
  void clearModel();

  /**
   * Sets the runtime associated with this page set.
   */
  void setRuntime(IRuntimeContext runtime);

  /**
   * Tells whether save selected.
   */
  boolean isSaveSelected();

  /**
   * Returns the display name.
   */
  String getDisplayName();

  /**
   * Returns the HTML panel.
   */
  IQueryHTMLPanel getHTMLPanel();
}
