package gov.va.med.hds.cd.mum.update;

import javax.swing.JOptionPane;

/**
 * Implements IUpdateNotifier.
 */
public class UpdateNotifier implements IUpdateNotifier, IUpdateConstants {
  
/**
 protected constructor to force use of the pattern and not allow indpendent creation.
*/
  protected UpdateNotifier() {
  }

/**
  Interface Method Implementation
  @see IUpdateNotifier#fatalErrorMessage(String, String)
*/
  public void fatalErrorMessage(String message, String title) {
    JOptionPane.showMessageDialog(null, message, title, JOptionPane.ERROR_MESSAGE);
  }

/**
  Interface Method Implementation
  @see IUpdateNotifier#fatalErrorMessage(String)
*/
  public void fatalErrorMessage(String message) {
    this.fatalErrorMessage(message, "Update Aborted");
  }
}
