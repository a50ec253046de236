/*
 * Receives the object chosen in a LongListField's browse dialog after OK.
 */
package gov.va.med.hds.cd.spectrum.text;

import java.util.EventListener;

public interface ILongListFieldSelectionListener extends EventListener {
  public void itemSelected(Object selection);
}
