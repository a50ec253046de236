/*
 * Scriptlet that shows the given message in a modal Swing dialog with no parent window.
 */
package gov.va.med.hds.cd.spectrum.dhtml.scriptlet;

import javax.swing.JOptionPane;

public class Alert implements IScriptlet {
   public void init(IScriptletEvent event) { }
  
   public void alert(String message) {
      JOptionPane.showMessageDialog(null, message);
   }
}
