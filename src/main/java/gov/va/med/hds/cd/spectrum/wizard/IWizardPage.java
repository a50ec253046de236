/*
 * Page shown by Wizard, which casts it to Component, so implementations must be AWT components.
 */
package gov.va.med.hds.cd.spectrum.wizard;

public interface IWizardPage {
  public boolean isOkToGoNext();

  public String getErrorMessage();

  public boolean isFinishAllowed();

  public String getTitle();
}
