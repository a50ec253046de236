package gov.va.med.hds.querytool.ui.types;

import gov.va.med.hds.cd.spectrum.bucket.TreeSlushBucket;
import gov.va.med.hds.cd.spectrum.longlist.IBufferItem;
import gov.va.med.hds.querytool.ui.editor.IRunnableEditorState;

import java.awt.BorderLayout;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;

import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.MutableComboBoxModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;

/**
 * The in-bucket is a tree read through a DAO. Chosen nodes go into a flat out-bucket list.
 */
public class TreeBucketEditor
  extends EditorPanel
{
  private ITreeModelDAOFactory treeDAOFactory;
  private JPanel messagePanel = new JPanel();
  private JLabel label1 = new JLabel("To select an item, click it in the column on the left, then click '>'.");
  private JLabel label2 = new JLabel("Repeat to add multiple items.");
  private TreeSlushBucket treeBucket = new TreeSlushBucket();
  private MutableComboBoxModel outBucketModel = new DefaultComboBoxModel();
  private String displayText;
  private String windowHeader;

  /**
   * Only the public constructor attaches the out-bucket model.
   */
  private TreeBucketEditor()
  {
    messagePanel.setLayout(new BoxLayout(messagePanel, BoxLayout.Y_AXIS));
    messagePanel.add(label1);
    messagePanel.add(label2);

    setLayout(new BorderLayout());
    add(messagePanel, BorderLayout.NORTH);
    add(treeBucket, BorderLayout.CENTER);

    treeBucket.setInBucketLabelText("Service Hierarchy");
    treeBucket.setOutBucketLabelText("Selected Services");
    treeBucket.setSelectAllButtonState(false);
  }

  public TreeBucketEditor(ITreeModelDAOFactory treeFactory)
  {
    this();

    treeDAOFactory = treeFactory;

    treeBucket.setOutBucketModel(outBucketModel);
  }

  /**
   * The tree must be in place before setupValues, which searches it. Runtime and DAO registry come
   * from EditorPanel.
   */
  public void init() throws EditorException
  {
    try {
      //get the DAO, get the tree, set the bucket model=tree
      treeBucket.setInBucketModel(treeDAOFactory.getTreeModelDAO(super.getRuntime(), super.getDaoRegistry()).getTree());

      setupValues();
    }
    catch (Exception e) {
      throw new EditorException(e);
    }
  }

  /**
   * Maps each stored id to its tree item; ids not found are dropped. Items are keyed by value
   * followed by key, so they are ordered by display text, and two items with the same value and
   * key collapse into one.
   */
  private void setupValues() throws EditorException
  {
    //for each value, get the node, and put it in a treemap which will sort it out automatically, then put all
    //values in order into the outBucket which has no sort capability
    Iterator it = super.getValues().iterator();
    TreeModel treeModel = (TreeModel)treeBucket.getInBucketModel();

    TreeMap map = new TreeMap();
    IBufferItem item;

    while (it.hasNext()) {
      item = (IBufferItem)getItem((DefaultMutableTreeNode)treeModel.getRoot(), (String)it.next());

      if (item != null) {
        map.put(item.getValue() + item.getKey(), item);
      }
    }

    it = map.keySet().iterator();

    while (it.hasNext()) {
      outBucketModel.addElement(map.get(it.next()));
    }
  }

  /**
   * Depth-first search, parent before children, that returns the first node whose id equals key.
   * Every node's user object must be an IBufferItem, or a ClassCastException is thrown.
   */
  private IBufferItem getItem(DefaultMutableTreeNode currentNode, String key)
  {
    //recursive search for key
    IBufferItem result = null;

    if (currentNode == null) {
      return result;
    }

    if ( ( (IBufferItem)currentNode.getUserObject()).getId().equals(key)) {
      result = (IBufferItem)currentNode.getUserObject();
    }
    else {
      for (int i = 0; i < currentNode.getChildCount(); i++) {
        //make recursive call for each child to this node, if no result do
        //next child
        if ( (result = getItem( (DefaultMutableTreeNode)currentNode.getChildAt(i), key)) != null) {
          // Setting i to the child count ends the loop at the first match.
          i = currentNode.getChildCount();
        }
      }
    }

    return result;
  }

  public String getDisplayText()
  {
    // Empty text is recomputed on every call, so an empty out-bucket triggers getValues each time.
    if (displayText == null || displayText.length() < 1) {
      getValues();
    }

    return displayText;
  }

  /**
   * Returns ids in out-bucket order. As a side effect it rebuilds displayText from the values
   * joined by " or ", e.g. "X or Y", or "" when the bucket is empty.
   */
  public List getValues()
  {
    //get all the items in the out bucket and put them into the returned list,
    //also the display value goes into the displayText value.
    List result = new LinkedList();
    StringBuffer text = new StringBuffer();

    for (int i = 0; i < outBucketModel.getSize(); i++) {
      IBufferItem item = (IBufferItem)outBucketModel.getElementAt(i);

      result.add(item.getId());

      if (text.length() > 0) {
        text.append(" or ");
      }

      text.append(item.getValue());
    }

    displayText = text.toString();

    return result;
  }

  public String getWindowHeader()
  {
    return windowHeader;
  }

  public void setWindowHeader(String text)
  {
    windowHeader = text;
  }

  public void clearModels()
  {
  }

  public IRunnableEditorState getEditorState () {
    return null;
  }

  public void setEditorState (IRunnableEditorState state) {
  }
}
