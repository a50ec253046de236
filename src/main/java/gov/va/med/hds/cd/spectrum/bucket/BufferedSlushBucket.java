/*
 * Adds to the destination model the single value selected in a LongListLookup. The lookup's
 * listener reacts to event ID 8 by calling fireSelect, which passes the selected value through the
 * optional converter and appends it to the destination combo box model unless an equal element is
 * already there. Only one selected value is ever reported, and selection-mode requests are
 * ignored. The select-all button is turned off at construction.
 */
package gov.va.med.hds.cd.spectrum.bucket;

import gov.va.med.hds.cd.spectrum.longlist.IBufferModel;
import gov.va.med.hds.cd.spectrum.longlist.ILongListComponentListener;
import gov.va.med.hds.cd.spectrum.longlist.ILongListEvent;
import gov.va.med.hds.cd.spectrum.longlist.LongListLookup;

import javax.swing.MutableComboBoxModel;

public class BufferedSlushBucket
  extends AbstractListBucket
{
  private LongListLookup inBucket = new LongListLookup();


  public BufferedSlushBucket()
  {
    // Registers the lookup with the parent before the listener is attached, so the parent lays out
    // this component as the source side.
    setInBucket(inBucket);
    inBucket.addLongListListener(new ILongListComponentListener()
    {
      public void actionPerformed(ILongListEvent e)
      {
        // Only event ID 8 triggers a copy; every other lookup event is ignored.
        if (e.getID() == 8)
        {
          fireSelect();
        }
      }
    });
    super.setSelectAllButtonState(false);
  }

  private Object convert(Object item)
  {
    Object newItem = item;
    if (getConverter() != null)
    {
      newItem = getConverter().convert(item);
    }
    return newItem;
  }


  public void fireSelect()
  {
    // fireAction(0) runs before the copy, so action listeners see the destination as it was before
    // this selection.
    fireAction(0);
    MutableComboBoxModel outModel = (MutableComboBoxModel) super.getOutBucketModel();
    Object item = null;
    if ((item = inBucket.getSelectedValue()) != null)
    {
      item = convert(item);
      // Duplicate check uses equals on the converted value, so two source values that convert to
      // equal objects yield one entry.
      if (!contains(outModel, item))
      {
        outModel.addElement(item);
      }
    }
  }

  private boolean contains(MutableComboBoxModel outModel, Object item)
  {
    boolean result = false;
    for (int i = 0; i < outModel.getSize(); i++)
    {
      if (outModel.getElementAt(i).equals(item))
      {
        result = true;
        break;
      }
    }
    return result;
  }


  public void fireSelectAll()
  {
    fireAction(1);
  }


  public Object getInBucketModel()
  {
    return inBucket.getModel();
  }


  public Object[] getInBucketSelectedValues()
  {
    if (inBucket.getSelectedValue() != null)
    {
      Object[] result = {inBucket.getSelectedValue()};
      return result;
    }
    else
    {
      return new Object[0];
    }
  }


  public void setInBucketModel(Object model)
  {
    try
    {
      // A model that is not an IBufferModel fails the cast and is rethrown unchecked.
      inBucket.setModel((IBufferModel) model);
    }
    catch (Exception e)
    {
      throw new RuntimeException(e);
    }
  }


  public void setInBucketSelectionMode(int selectionMode)
  {
    //do nothing
  }
}
