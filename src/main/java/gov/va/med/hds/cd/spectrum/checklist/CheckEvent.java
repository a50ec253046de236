/*
 * Carries the source and the array of items whose checked state changed. The one-argument
 * constructor leaves that array null.
 */
package gov.va.med.hds.cd.spectrum.checklist;

import java.util.EventObject;

public class CheckEvent
  extends EventObject
  implements gov.va.med.hds.cd.spectrum.checklist.ICheckEvent
{

  private gov.va.med.hds.cd.spectrum.checklist.ICheckable[] changedItems;

  public CheckEvent(Object source)
  {
    super(source);
  }

  public CheckEvent(Object source, gov.va.med.hds.cd.spectrum.checklist.ICheckable[] changedItems)
  {
    super(source);
    // Stores the caller's array reference without copying it.
    this.changedItems = changedItems;

  }

  public gov.va.med.hds.cd.spectrum.checklist.ICheckable[] getChangedItems()
  {
    return changedItems;
  }
}
