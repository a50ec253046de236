/*
 * Called each time a check model broadcasts a change in items' checked states.
 */
package gov.va.med.hds.cd.spectrum.checklist;

import java.util.EventListener;

public interface ICheckableListener
  extends EventListener
{
  void checkChanged(ICheckEvent e);

}
