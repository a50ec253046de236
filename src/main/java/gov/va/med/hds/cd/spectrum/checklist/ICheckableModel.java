/*
 * Registers check listeners and broadcasts the changed items to them, with a source. CheckList
 * fires it after each toggle.
 */
package gov.va.med.hds.cd.spectrum.checklist;

public interface ICheckableModel
{

  public void addCheckableListener(ICheckableListener listener);

  public void removeCheckableListener(ICheckableListener listener);

  public void fireCheckChangeEvent(Object source, ICheckable[] changedItems);

}
