package gov.va.med.hds.querytool.ui;

import gov.va.med.hds.cd.spectrum.wizard.IWizardPage;

import javax.swing.JPanel;

/**
 * A page of the custom query wizard that keeps its title.
 */
public abstract class AbstractQueryWizardPage extends JPanel implements IWizardPage
{
  private String title;

  /**
   * Returns the page title.
   */
  public String getTitle()
  {
    return title;
  }

  /**
   * Sets the page title.
   */
  public void setTitle(String title)
  {
    this.title = title;
  }
}
