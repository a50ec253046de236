/*
 * Gives listeners the event source and the items whose checked state changed.
 */
package gov.va.med.hds.cd.spectrum.checklist;

public interface ICheckEvent
{

  public Object getSource();

  public ICheckable[] getChangedItems();

}
