/*
 * Declares a two-list picker that moves items from a source component into a destination
 * component. Callers fire numbered actions, enable or disable the four buttons, supply the source
 * and destination components with labels and mnemonics, listen for actions, set the preferred
 * size, and may replace the Swing Action behind each button. Implementations receive these calls
 * in any order.
 */
package gov.va.med.hds.cd.spectrum.bucket;

public interface ISlushBucket
{
  /**
   * Action IDs run from 1 to 4 for select, select all, remove and remove all.
   */
  public static final int SELECT_ACTION = 1;
  public static final int SELECT_ALL_ACTION = 2;
  public static final int REMOVE_ACTION = 3;
  public static final int REMOVE_ALL_ACTION = 4;


  public void fireAction(int actionID);

  public void setRemoveAllButtonEnabled(boolean flag);

  public void setRemoveButtonEnabled(boolean flag);

  public void setSelectAllButtonEnabled(boolean flag);

  public void setSelectButtonEnabled(boolean flag);

  public void setInBucketComponent(javax.swing.JComponent component);

  public void setInBucketComponent(javax.swing.JComponent component, char mnemonic);

  public void setOutBucketComponent(javax.swing.JComponent component);

  public void setOutBucketComponent(javax.swing.JComponent component, char mnemonic);

  public void setInBucketLabel(java.lang.String label);

  public void setOutBucketLabel(java.lang.String label);

  public void setInBucketMnemonic(char mnemonic);

  public void setOutBucketMnemonic(char mnemonic);

  public void addActionListener(java.awt.event.ActionListener listener);

  public void removeActionListener(java.awt.event.ActionListener listener);

  public void setPreferredBucketDimension(java.awt.Dimension dim);

  public void setSelectAction(javax.swing.Action a);

  public void setSelectAllAction(javax.swing.Action a);

  public void setRemoveAction(javax.swing.Action a);

  public void setRemoveAllAction(javax.swing.Action a);
}
