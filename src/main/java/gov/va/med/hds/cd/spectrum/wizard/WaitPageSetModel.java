package gov.va.med.hds.cd.spectrum.wizard;

/**
 * A single-page IPageSetModel whose page is the wait page supplied by the subclass. Every request
 * simply fires a page-ready event.
 */
public abstract class WaitPageSetModel extends AbstractPageSetModel {
  public WaitPageSetModel() {
  }

  public int size() {
    return 1;
  }

  /**
   * Always page 1 of a one-page set.
   */
  public int getCurrentPageNum() {
    return 1;
  }

  public IWizardPage getCurrentPage() {
    return getWaitPage();
  }

  public void getPrevRequest() {
    firePageReady();
  }

  public void getNextRequest() {
    firePageReady();
  }

  public void getFinishRequest() {
    firePageReady();
  }

  public boolean isFirstPage() {
    return true;
  }

  public boolean isLastPage() {
    return true;
  }

  /**
   * Like every request here, reset changes no state; it only re-announces the single wait page.
   */
  public void reset() {
    firePageReady();
  }

  public abstract IWizardPage getWaitPage();

  public void goToPageRequest(int pageNum) {
    firePageReady();
  }

}
