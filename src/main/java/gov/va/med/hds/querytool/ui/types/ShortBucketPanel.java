package gov.va.med.hds.querytool.ui.types;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.PluginStartupException;
import gov.va.med.hds.cd.spectrum.bucket.ShortListBucket;
import gov.va.med.hds.cd.spectrum.longlist.BufferItem;
import gov.va.med.hds.cd.spectrum.longlist.IBufferItem;
import gov.va.med.hds.querytool.dao.INameValuePairDAO;
import gov.va.med.hds.querytool.ui.editor.IRunnableEditorPanel;
import gov.va.med.hds.querytool.ui.editor.IRunnableEditorState;
import gov.va.med.hds.querytool.ui.editor.IRunnableEditorStateChangeListener;
import gov.va.med.hds.querytool.ui.editor.RunnableEditorStateChangedEvent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.DefaultListModel;
import javax.swing.ListModel;
import javax.swing.MutableComboBoxModel;

/**
 * Dual-list picker whose chosen items live in the out bucket. The values list holds item ids,
 * which are cast to String when matched.
 */
public class ShortBucketPanel extends ShortListBucket implements IRunnableEditorPanel, IConvertible, IModelConfigurable
{
  private IRuntimeContext runtime;
  private IDaoRegistry daoRegistry;
  private IReferenceDAOFactory refFactory;
  /**
   * Reused buffer of selected ids. getValues() clears and refills it, and setValues() appends to
   * it.
   */
  private List values = new LinkedList();
  private String displayText;
  private String windowHeader;


  public ShortBucketPanel()
  {
    super();
    setInBucketLabelText("Type Name or Select From List");
  }

  /**
   * Only this constructor sets refFactory, which init() needs to obtain its DAO. It also skips the
   * in-bucket label text that the no-arg constructor sets.
   */
  public ShortBucketPanel(IReferenceDAOFactory refFactory)
  {
    this.refFactory = refFactory;
  }


  /**
   * Rebuilds the key list from the out bucket, which holds the editor's multi-source items, and
   * caches the display text as a side effect. For example, wards "A" and "B" give keys
   * [w:a, w:b] and the text "A or B".
   */
  public List getValues() {
    values.clear();
    
    ListModel model = (ListModel) this.getOutBucketModel();
    StringBuffer text = new StringBuffer();
    for (int i = 0; i < model.getSize(); i++) {
      MultiSourceItem item = (MultiSourceItem)model.getElementAt(i);
      values.add(item.getKey());
      if (text.length() > 0)
      {
        text.append(" or ");
      }
      text.append(item.getDescr());
    }

    // Set the displayed result.
    displayText = text.toString();
    return values;
  }

  public String getDisplayText() {
    // An empty out bucket leaves the text as "", so every call in that state rebuilds it.
    if (displayText == null || displayText.length() < 1) 
    {
      getValues();
    }

    return displayText;
  }

  public void setRuntime(IRuntimeContext runtime) throws PluginStartupException, EditorException {
    this.runtime = runtime;
  }

  public void setDAORegistry(IDaoRegistry daoRegistry) {
    this.daoRegistry = daoRegistry;
  }

  public void init() throws EditorException {
    
    
    if (values == null) {
      values = new LinkedList();
    }
    // The DAO lookup key set is the current ids. Their values are left as "" and are not read back
    // here.
    Map items = new HashMap();
    TreeMap sortedItems = null;

    Iterator i = values.iterator();
    while (i.hasNext()) {
      Object item = i.next();
      items.put(item, "");
    }
    try {
      INameValuePairDAO dao = refFactory.getReferenceDAO(runtime, daoRegistry);
      sortedItems = dao.get(items);
    } catch (Exception e) {
      throw new EditorException(e);
    }
    DefaultListModel inModel = new DefaultListModel();
    IBufferItem item = null;
    // Each value of the returned sorted map is itself a Map.Entry of id to display text. Iterating
    // values() therefore keeps the DAO's sort order.
    Iterator i1 = sortedItems.values().iterator();
    while (i1.hasNext()) {
      Map.Entry e = (Map.Entry)i1.next();
      // item id is map key
      String key = e.getKey().toString();
      // item value is map value
      String value = (e.getValue() == null) ? null : e.getValue().toString();
      if (value != null)
      {
        item = new BufferItem(value, key);
        inModel.addElement(item);
        // Items whose ids were preset go straight into the out bucket in converted form. That
        // out-bucket model must be a MutableComboBoxModel.
        if (itemInValues(item))
        {
          ((MutableComboBoxModel)getOutBucketModel()).addElement(convert(item));
        }
      }
    }
    setInBucketModel(inModel);
  }

  /**
   *  Helper method for init.  Returns true if the passed item's id
   *  appears in the values list.
   */
  private boolean itemInValues(IBufferItem item)
  {
    boolean result = false;
    
    Iterator iter = values.iterator();
    while (iter.hasNext())
    {
      Object nextItem = iter.next();
      if (((String)nextItem).equals(item.getId()))
      {
        result = true;
        break;
      }
    }
    
    return result;
  }
  
  /**
   * Appends instead of replacing, so calling this twice keeps earlier ids and can repeat them.
   */
  public void setValues(List values) {
    this.values.addAll(values);
  }

/* (non-Javadoc)
 * @see gov.va.med.hds.querytool.ui.types.IConvertible#setConverter(gov.va.med.hds.querytool.ui.types.MultiConverter)
 */
public void setConverter(MultiConverter converter)
{
  super.setConverter(converter);
}

/* (non-Javadoc)
 * @see gov.va.med.hds.querytool.ui.types.IModelConfigurable#setModel(java.lang.Object)
 */
public void setModel(Object model)
{
  setOutBucketModel(model);
}

  public String getWindowHeader() {
    return windowHeader;
  }

  public void setWindowHeader(String text) {
    windowHeader = text;
  }

  /**
   * Free all the models
   */
  public void clearModels() {
    setInBucketModel(null);
    setOutBucketModel(null);
  }

  public IRunnableEditorState getEditorState() {
    // This panel is not state-enabled
    return null;
  }

  public void setEditorState(IRunnableEditorState state) {
    // This panel is not state-enabled

  }

  public void addEditorStateChangeListener(
                                           IRunnableEditorStateChangeListener listener)
  {
    // This panel is not state-enabled
    
  }

    public void removeEditorStateChangeListener(IRunnableEditorStateChangeListener listener)
    {
      // This panel is not state-enabled
      
    }


    public void notifyEditorStateChanged(RunnableEditorStateChangedEvent e)
    {
      // This panel is not state-enabled
    }

}
