/*
 * Copies nodes from a JTree source into a destination combo box model. Select converts the user
 * object of the last node on each selected path and appends it unless an equal element exists.
 * Select-all instead clears the destination and adds every node's user object in depth-first
 * preorder, with no conversion and no duplicate check. The selection mode chosen also decides
 * whether the select-all button is enabled.
 */
package gov.va.med.hds.cd.spectrum.bucket;

import javax.swing.MutableComboBoxModel;
import javax.swing.tree.DefaultMutableTreeNode;

public class TreeSlushBucket
  extends AbstractListBucket
{
  public static final int SINGLE_SELECTION_MODE = 0;
  public static final int MULTIPLE_SELECTION_MODE = 1;

  private javax.swing.JScrollPane inBucket;
  private javax.swing.JTree inBucketTree = new javax.swing.JTree();

  public TreeSlushBucket()
  {
    init();
  }


  private void init()
  {
    inBucket = new javax.swing.JScrollPane(inBucketTree);

    super.setInBucket(inBucket);
  }


  public void fireSelect()
  {
    fireAction(0);
    Object item = null;
    DefaultMutableTreeNode mItem = null;
    javax.swing.MutableComboBoxModel model = (MutableComboBoxModel) super.getOutBucketModel();
    // getSelectionPaths returns null when nothing is selected, which the following check handles.
    javax.swing.tree.TreePath[] paths = inBucketTree.getSelectionModel().getSelectionPaths();

    if (paths != null)
    {
      for (int i = 0; i < paths.length; i++)
      {
        Object[] items = paths[i].getPath();
        // Tree nodes must be DefaultMutableTreeNode instances, or this cast fails.
        mItem = (DefaultMutableTreeNode) items[items.length - 1];
        item = convert(mItem.getUserObject());
        if (!modelContains(model, item))
        {
          model.addElement(item);
        }
      }
    }
  }

  private Object convert(Object item)
  {
    Object newItem = item;
    if (super.getConverter() != null)
    {
      newItem = super.getConverter().convert(item);
    }
    return newItem;
  }

  private boolean modelContains(MutableComboBoxModel model, Object item)
  {
    boolean result = false;
    for (int i = 0; i < model.getSize(); i++)
    {
      if (model.getElementAt(i).equals(item))
      {
        result = true;
        break;
      }
    }
    return result;
  }

  public void fireSelectAll()
  {
    MutableComboBoxModel model = (MutableComboBoxModel) super.getOutBucketModel();
    // Removes entries from the front until the destination is empty.
    while (model.getSize() > 0)
    {
      model.removeElementAt(0);
    }
    addElement(inBucketTree.getModel().getRoot(), model);
  }

  /**
   * Adds the node, then recurses into its children in order. A root R with children A (child A1)
   * and B yields R, A, A1, B.
   */
  private void addElement(Object nodeObject, MutableComboBoxModel outBucketModel)
  {
    javax.swing.tree.DefaultMutableTreeNode node = (javax.swing.tree.DefaultMutableTreeNode) nodeObject;
    outBucketModel.addElement(node.getUserObject());
    for (int i = 0; i < node.getChildCount(); i++)
    {
      addElement(node.getChildAt(i), outBucketModel);
    }
  }


  public Object getInBucketModel()
  {
    return inBucketTree.getModel();
  }


  /**
   * Always returns null; fireSelect reads the tree's selection model directly instead.
   */
  public Object[] getInBucketSelectedValues()
  {
    return null;
  }


  public void setInBucketModel(Object model)
  {
    inBucketTree.setModel((javax.swing.tree.TreeModel) model);
  }


  public void setInBucketSelectionMode(int selectionMode)
  {
    // Any value other than MULTIPLE_SELECTION_MODE is treated as single selection.
    if (selectionMode == MULTIPLE_SELECTION_MODE)
    {
      inBucketTree.getSelectionModel().setSelectionMode(javax.swing.tree.TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
      setSelectAllButtonState(true);
    }
    else
    {
      inBucketTree.getSelectionModel().setSelectionMode(javax.swing.tree.TreeSelectionModel.SINGLE_TREE_SELECTION);
      setSelectAllButtonState(false);
    }
  }
}
