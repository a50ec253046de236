/*
 * Hosts a BufferedSlushBucket whose left list is fed by a buffered data provider and whose right
 * list is the MutableComboBoxModel held in outBucketModel. The caller sets the runtime, the DAO
 * registry, both factories and the starting values, then calls init. init gets the data provider
 * and reference DAO, fills the right list from the starting values, and then gives the left list
 * its buffer model. getValues reads the right list back as ids and caches a joined display string,
 * which getDisplayText reuses; a converter, if set, reshapes items both inside the slush bucket
 * and when the starting values are loaded.
 */
package gov.va.med.hds.querytool.ui.types;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.spectrum.bucket.BufferedSlushBucket;
import gov.va.med.hds.cd.spectrum.longlist.BufferItem;
import gov.va.med.hds.cd.spectrum.longlist.BufferModel;
import gov.va.med.hds.cd.spectrum.longlist.IBufferItem;
import gov.va.med.hds.cd.spectrum.longlist.IBufferModel;
import gov.va.med.hds.cd.spectrum.longlist.IDataNeededListener;
import gov.va.med.hds.querytool.dao.INameValuePairDAO;
import gov.va.med.hds.querytool.dao.QueryDataDAOException;
import gov.va.med.hds.querytool.ui.editor.IRunnableEditorPanel;
import gov.va.med.hds.querytool.ui.editor.IRunnableEditorState;
import gov.va.med.hds.querytool.ui.editor.IRunnableEditorStateChangeListener;
import gov.va.med.hds.querytool.ui.editor.RunnableEditorStateChangedEvent;

import java.awt.BorderLayout;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.MutableComboBoxModel;

public class SingleBucketPanel
  extends JPanel
  implements IRunnableEditorPanel, IModelConfigurable, IConvertible
{
  private IBufferedListFactory bufferedListStrategy;
  private IRuntimeContext runtime;
  private IDaoRegistry daoRegistry;
  private BufferedSlushBucket slushBucket = new BufferedSlushBucket();
  /**
   * The slush bucket shows this same object as its right-hand list, so items added here appear in
   * the UI; setModel replaces both references together.
   */
  private MutableComboBoxModel outBucketModel = new DefaultComboBoxModel();
  private INameValuePairDAO referenceDAO;
  private IReferenceDAOFactory referenceDAOFactory;
  private List values;
  private IDataNeededListener dataProvider;
  private MultiConverter converter;
  /**
   * Cache written only by getValues; getDisplayText refills it only when it is null or empty.
   */
  private String displayText;
  private String windowHeader;

  public SingleBucketPanel()
  {
    setLayout(new BorderLayout());
    slushBucket.setInBucketLabelText("Type Name or Select From List");
    slushBucket.setOutBucketLabelText("====");
    slushBucket.setOutBucketModel(outBucketModel);
    // Lets the user select one contiguous run of rows in the right-hand list.
    slushBucket.setOutBucketSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
    add(slushBucket, BorderLayout.CENTER);
  }

  public SingleBucketPanel(IBufferedListFactory bufferedListStrategy, IReferenceDAOFactory referenceDAOFactory, List values)
  {
    this();
    this.bufferedListStrategy = bufferedListStrategy;
    this.referenceDAOFactory = referenceDAOFactory;
    this.values = values;
  }

  public SingleBucketPanel(IBufferedListFactory bufferFactory, IReferenceDAOFactory refFactory)
  {
    this();

    bufferedListStrategy = bufferFactory;
    referenceDAOFactory = refFactory;
  }

  /**
   * runtime and daoRegistry must be set first, and both factories must be non-null; any exception,
   * including a NullPointerException from a missing factory, comes out wrapped in EditorException.
   */
  public void init() throws EditorException
  {
    try {
      dataProvider = bufferedListStrategy.getBufferModelDataProvider(runtime);
      referenceDAO = referenceDAOFactory.getReferenceDAO(runtime, daoRegistry);
      // Runs before the buffer model exists, so the right-hand list is filled before the left list
      // has a model.
      setupInitValues();

      IBufferModel bufferModel = new BufferModel(300);

      // The provider is handed the same model that is installed below, so whatever it loads is
      // what the left list shows.
      dataProvider.setBufferModel(bufferModel);

      slushBucket.setInBucketModel(bufferModel);
    }
    catch (Exception e) {
      throw new EditorException(e);
    }
  }

  /**
   * A null values list becomes an empty one. Each value is put in a HashMap as both key and value,
   * so duplicates collapse to one entry, and the map is passed to the reference DAO. Items are
   * then added in the key order of the TreeMap it returns, not in the order of the input list.
   */
  private void setupInitValues() throws QueryDataDAOException
  {
    if (values == null) {
      values = new LinkedList();
    }
    Iterator it = values.iterator();
    Map valueItems = new HashMap();

    while (it.hasNext()) {
      Object item = it.next();

      valueItems.put(item, item);
    }

    TreeMap sortMap = referenceDAO.get(valueItems);

    Iterator i = sortMap.entrySet().iterator();

    while (i.hasNext()) {
      // Each value of the sorted map must itself be a Map.Entry, or this cast throws
      // ClassCastException.
      Map.Entry e = (Map.Entry)((Map.Entry)i.next()).getValue();

      // The inner entry's value becomes the first BufferItem argument and its key the second; a
      // null key or value throws NullPointerException on toString.
      outBucketModel.addElement(convert(new BufferItem(e.getValue().toString(), e.getKey().toString())));

    }
  }
  /**
   * With no converter set, the item is returned unchanged.
   */
  private Object convert(Object item) {
    if (converter != null) {
      return converter.convert(item);
    }
    else
      return item;
  }

  /**
   * Uses the no-argument constructor and never calls init, so the left list gets no buffer model
   * from this class.
   */
  public static final void main(String[] args)
  {
    JFrame frame = new JFrame("SingleBucketPanel");
    SingleBucketPanel bucket = new SingleBucketPanel();

    bucket.setInBucketLabel("Hello");
    bucket.setOutBucketLabel("There");

    frame.getContentPane().add(bucket, BorderLayout.CENTER);

    frame.pack();

    frame.setDefaultCloseOperation(frame.EXIT_ON_CLOSE);

    frame.show();
  }

  /**
   * Call this before init if the starting values should pass through the converter as well.
   */
  public void setConverter(MultiConverter converter) {
    slushBucket.setConverter(converter);
    this.converter = converter;
  }

  public void setBufferedListFactory(IBufferedListFactory bufferedListFactory) {
    bufferedListStrategy = bufferedListFactory;
  }

  /**
   * Every element of the right-hand list must be an IBufferItem or the cast throws. For example,
   * items with values "A" and "B" give displayText "A or B"; an empty list gives an empty result
   * and "".
   */
  public List getValues() {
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

  public void setDAORegistry(IDaoRegistry daoRegistry) {
    this.daoRegistry = daoRegistry;
  }

  public void setReferenceDAOFactory(IReferenceDAOFactory referenceDAOFactory) {
    this.referenceDAOFactory = referenceDAOFactory;
  }

  public void setRuntime(IRuntimeContext runtime) {
    this.runtime = runtime;
  }

  public void setValues(List values) {
    this.values = values;
  }

  public void setInBucketLabel(String label)
  {
    slushBucket.setInBucketLabelText(label);
  }

  public void setOutBucketLabel(String label)
  {
    slushBucket.setOutBucketLabelText(label);
  }

  /**
   * The cached text is not refreshed when the list changes later, so it can be stale until
   * getValues is called again; while the list is empty it is rebuilt on every call and stays "".
   */
  public String getDisplayText()
  {
    if (displayText == null || displayText.length() < 1) {
      getValues();
    }

    return displayText;
  }

  /**
   * Throws ClassCastException unless the model is a MutableComboBoxModel; afterwards getValues
   * reads the new model.
   */
  public void setModel(Object model)
  {
    outBucketModel = (MutableComboBoxModel)model;

    slushBucket.setOutBucketModel(outBucketModel);
  }

  public ListModel getOutBucketModel()
  {
    return (ListModel)slushBucket.getOutBucketModel();
  }

  public String getWindowHeader()
  {
    return windowHeader;
  }

  public void setWindowHeader(String text)
  {
    windowHeader = text;
  }

  public void setOutBucketCellRenderer(ListCellRenderer renderer)
  {
    slushBucket.setOutBucketCellRenderer(renderer);
  }

  /**
   * displayText is not reset here, so getDisplayText can still return the old text until getValues
   * runs.
   */
  public void clearModels()
  {
    setModel(new DefaultComboBoxModel());
  }

  public IRunnableEditorState getEditorState () {
    return null;
  }

  public void setEditorState (IRunnableEditorState state) {}
  public void addEditorStateChangeListener(IRunnableEditorStateChangeListener listener){}
  public void removeEditorStateChangeListener(IRunnableEditorStateChangeListener listener){}
  public void notifyEditorStateChanged(RunnableEditorStateChangedEvent e){}

} // eof SingleBucketPanel.java
