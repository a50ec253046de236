/*
 * Moves items from a list box over a list model into a destination combo box model. Any action
 * event from the list box copies the currently selected items, and select-all copies every source
 * element. In both cases each item passes through the optional converter and is appended only if
 * no equal element is already in the destination. Replacing the source model rebuilds the list box
 * and moves the shared listener onto the new one.
 */
package gov.va.med.hds.cd.spectrum.bucket;

public class ShortListBucket
  extends AbstractListBucket
{
  private gov.va.med.hds.cd.spectrum.DoubleLookupListBox inBucket;
  private javax.swing.ListModel inBucketModel;
  /**
   * Kept in a field so the same instance can be detached from the old list box when the model is
   * replaced.
   */
  private java.awt.event.ActionListener selectListener = new SelectActionListener();

  public ShortListBucket()
  {
    inBucketModel = new javax.swing.DefaultListModel();
    inBucket = new gov.va.med.hds.cd.spectrum.DoubleLookupListBox(getInBucketContainer().getRootPane(), inBucketModel, false);
    super.setInBucket(inBucket);
    inBucket.addActionListener(selectListener);
  }

  private class SelectActionListener
    implements java.awt.event.ActionListener
  {
    public void actionPerformed(java.awt.event.ActionEvent e)
    {
      fireSelect();
    }
  }


  /**
   * Unlike select-all, this copies only the list box's current selection. It does not call
   * fireAction.
   */
  public void fireSelect()
  {
    Object[] items = getInBucketSelectedValues();
    javax.swing.MutableComboBoxModel outModel = (javax.swing.MutableComboBoxModel) super.getOutBucketModel();

    for (int i = 0; i < items.length; i++)
    {
      Object item = convert(items[i]);
      if (!outBucketContains(outModel, item))
      {
        outModel.addElement(item);
      }
    }
  }

  private boolean outBucketContains(javax.swing.MutableComboBoxModel outModel, Object item)
  {
    boolean result = false;
    for (int i = 0; i < outModel.getSize(); i++)
    {
      Object tempItem = outModel.getElementAt(i);
      // Comparison runs from the converted item's side. The destination is scanned linearly for
      // each item.
      if (item.equals(tempItem))
      {
        result = true;
        break;
      }
    }
    return result;
  }

  protected Object convert(Object item)
  {
    if (super.getConverter() != null)
    {
      return super.getConverter().convert(item);
    }
    else
    {
      return item;
    }
  }

  public void fireSelectAll()
  {
    // Source [A, B, C] with destination [B] gives [B, A, C]. Existing entries keep their place and
    // new ones are appended in source order.
    javax.swing.MutableComboBoxModel outModel = (javax.swing.MutableComboBoxModel) getOutBucketModel();
    Object newItem = null;

    for (int i = 0; i < inBucketModel.getSize(); i++)
    {
      newItem = convert(inBucketModel.getElementAt(i));
      if (!outBucketContains(outModel, newItem))
      {
        outModel.addElement(newItem);
      }
    }
  }

  public void setInBucketModel(Object model)
  {
    // A null model becomes a fresh empty DefaultListModel.
    if (model != null)
    {
      inBucketModel = (javax.swing.ListModel) model;
    }
    else
    {
      inBucketModel = new javax.swing.DefaultListModel();
    }

    if (inBucket != null)
    {
      // Detaches the listener so that the discarded list box can no longer trigger fireSelect.
      inBucket.removeActionListener(selectListener);
    }

    inBucket = new gov.va.med.hds.cd.spectrum.DoubleLookupListBox(getInBucketContainer().getRootPane(), inBucketModel, false);

    inBucket.addActionListener(selectListener);
    // The new list box must be handed to the parent, or the old one stays on screen.
    super.setInBucket(inBucket);
  }

  public Object getInBucketModel()
  {
    return inBucketModel;
  }


  public Object[] getInBucketSelectedValues()
  {
    return inBucket.getSelectedItems();
  }


  public void setInBucketSelectionMode(int selectionMode)
  {
    //do nothing
  }


  /**
   * Demo showing three strings in the source and an empty destination.
   */
  public static final void main(String[] args)
  {
    javax.swing.JFrame frame = new javax.swing.JFrame("ShortListBucket");
    ShortListBucket bucket = new ShortListBucket();

    javax.swing.DefaultListModel model = new javax.swing.DefaultListModel();
    model.addElement("Item 1");
    model.addElement("Item 2");
    model.addElement("Item 3");
    bucket.setInBucketModel(model);
    bucket.setOutBucketModel(new javax.swing.DefaultComboBoxModel());
    frame.getContentPane().add(bucket, java.awt.BorderLayout.CENTER);
    frame.pack();
    frame.setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
    frame.show();
  }
}
