/*
 * Receives both link selections and text changes, told apart by action command.
 */
package gov.va.med.hds.cd.spectrum.linkpanel;

import java.awt.event.ActionEvent;
import java.util.EventListener;

public interface ISelectionEventListener extends EventListener 
{
 public void itemSelected(ActionEvent ae); 
}
