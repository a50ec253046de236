package gov.va.med.hds.querytool.ui;

import java.util.EventListener;

/**
 * Told when the page of the column chooser changes.
 */
public interface IQueryPageListener extends EventListener
{
  /**
   * Called on a page event.
   */
  void pageEvent(IQueryPageEvent e);
}
