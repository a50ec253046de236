/*
 * Contract that a Wizard drives: the request methods and reset ask for a page change. The model
 * answers by firing an event to its page-generated listeners, and the wizard then reads
 * getCurrentPage and getCurrentPageNum.
 */
package gov.va.med.hds.cd.spectrum.wizard;

import java.awt.event.ActionListener;

public interface IPageSetModel {
  public void addPageGeneratedListener(ActionListener actionListener);

  public void removePageGeneratedListener(ActionListener actionListener);

  public int size();

  public int getCurrentPageNum();

  public IWizardPage getCurrentPage();

  public void getPrevRequest();

  public void getNextRequest();

  public void getFinishRequest();

  public boolean isFirstPage();

  public boolean isLastPage();

  public void reset();

  public void goToPageRequest(int pageNum);
  
  public boolean isComplete();
}
