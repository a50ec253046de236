/*
 * Builds a bucket panel for choosing patient registries: available registries sit in the in-list,
 * chosen ones in a shared out-model, and a radio panel sets the registry status. setModel,
 * setConverter and either setDAORegistry or setRuntime must come before init. init loads the
 * registries through IRegistryRefDAO, restores previously stored keys into the out-model and fills
 * the in-list. Changing the radio selection rewrites the status suffix on every registry key
 * already chosen and on the converter, so new selections carry the same suffix.
 */
package gov.va.med.hds.querytool.ui.types;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.PluginNotFoundException;
import gov.va.med.hds.cd.runtime.PluginStartupException;
import gov.va.med.hds.cd.spectrum.bucket.ShortListBucket;
import gov.va.med.hds.cd.spectrum.longlist.BufferItem;
import gov.va.med.hds.cd.spectrum.longlist.IBufferItem;
import gov.va.med.hds.querytool.dao.IRegistryRefDAO;
import gov.va.med.hds.querytool.dao.QueryDataDAOException;
import gov.va.med.hds.querytool.ui.editor.IRunnableEditorPanel;
import gov.va.med.hds.querytool.ui.editor.IRunnableEditorState;
import gov.va.med.hds.querytool.ui.editor.IRunnableEditorStateChangeListener;
import gov.va.med.hds.querytool.ui.editor.RunnableEditorStateChangedEvent;
import gov.va.med.hds.util.mumps.StringUtil;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.MutableComboBoxModel;

/**
 * Allows selection of patient registries.
 */
public class RegistryBucketPanel
    extends JPanel
    implements IRunnableEditorPanel, IModelConfigurable, IConvertible {

  /**
   * Keys starting with this prefix count as registry keys and get their status suffix rewritten.
   */
  public final String REGISTRY_DELIMETER = "r:";
  private ShortListBucket bucket = new ShortListBucket();
  private RegistrySelectionPanel registrySelectionPanel = new
      RegistrySelectionPanel();
  private IDaoRegistry daoRegistry;
  private IRuntimeContext runtime;
  private MultiConverter converter;
  private IRegistryRefDAO registryRefDAO;
  /**
   * Values given through setValues and read by init. getValues later clears and refills the same
   * list with the current keys.
   */
  private List values = new LinkedList();
  private String displayText;

  private DefaultListModel inModel = new DefaultListModel();
  /**
   * Replaced by setModel, so once MultiSourceEditor configures the panel this is the editor's
   * shared model.
   */
  private MutableComboBoxModel outModel = new DefaultComboBoxModel();
  private static final char DELIMETER_SEPARATOR = ':';

  /**
   * Remembers the last radio selection so the listener knows which suffix to replace.
   */
  private int currentRegistryProperty;

  /**
   * Constructs the registry bucket panel.
   */
  public RegistryBucketPanel() {
    super();
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    add(bucket);
    add(registrySelectionPanel);
    bucket.setOutBucketModel(outModel);
    bucket.setInBucketModel(inModel);
    // Holds ALL_ENTRIES at this point, because the radio panel clicks that button in its
    // constructor.
    currentRegistryProperty = registrySelectionPanel.getRegistrySelection();
    // add a listener to listen for radio button clicks, and
    // switch registry status property selected
    registrySelectionPanel.addPropertyChangeListener(new
        PropertyChangeListener() {

      public void propertyChange(PropertyChangeEvent e) {
        // Reacts only to the radio panel's selection event and ignores its other property changes.
        if (e.getPropertyName().equals(registrySelectionPanel.BUTTON_SELECTED)) {
          setRegistryPropertyOnOutModel(currentRegistryProperty,
                                        registrySelectionPanel.
                                        getRegistrySelection());
          // Updated after the rewrite, so setRegistryPropertyOnOutModel still sees the old value.
          currentRegistryProperty = registrySelectionPanel.getRegistrySelection();
        }
      }
    });

  }

  /**
   * Only keys ending in ":" plus the old number change. Going from 3 to 1 turns "r:12:3" into
   * "r:12:1". The converter must already be set, or the closing setValue call fails.
   */
  private void setRegistryPropertyOnOutModel(int oldProperty, int newProperty) {
    // reset the outModel
    MultiSourceItem msi;
    for (int i = 0; i < outModel.getSize(); i++) {
      msi = (MultiSourceItem) outModel.getElementAt(i);
      // interate through the out elements and reset the
      // property key for registry IDs
      if (msi.getKey().startsWith(REGISTRY_DELIMETER)) {
        // replaceAll takes a regular expression; the pattern is anchored at the end so only the
        // trailing property piece is replaced.
        msi.setKey(msi.getKey().replaceAll(DELIMETER_SEPARATOR +
                                           Integer.toString(oldProperty) + "$",
                                           DELIMETER_SEPARATOR +
                                           Integer.toString(newProperty)));
      }
    }
    // reset the converter
    converter.setValue(Integer.toString(newProperty));

  }

  /**
   * @return
   * @see gov.va.med.hds.querytool.ui.editor.IRunnableEditorPanel#getValues()
   */
  public List getValues() {
    // Clears and refills the same list instance each call, so a caller holding an earlier result
    // sees it change. The values are the items' keys; the display text joins their descriptions
    // with " or ".
    values.clear();
    StringBuffer text = new StringBuffer();
    MultiSourceItem item;
    // Guards the null model that can follow clearModels or a null setModel. The method then
    // returns an empty list and empty text.
    if (outModel != null && outModel.getSize() > 0) {
      for (int i = 0; i < outModel.getSize(); i++) {
        item = (MultiSourceItem) outModel.getElementAt(i);
        values.add(item.getKey());
        if (text.length() > 0) {
          text.append(" or ");
        }
        text.append(item.getDescr());
      }
    }
    // Overwritten on every call, so it always matches the latest model contents.
    displayText = text.toString();
    return values;
  }

  /**
   * @return
   * @see gov.va.med.hds.querytool.ui.editor.IRunnableEditorPanel#getDisplayText
   *   ()
   */
  public String getDisplayText() {
    // An empty selection leaves the cache empty, so each call rebuilds it through getValues.
    if ( (displayText == null) || (displayText.length() < 1)) {
      getValues();
    }
    return displayText;
  }

  public void setRuntime(IRuntimeContext runtime) throws PluginStartupException,
      EditorException {
    // Stored only for setupDAO, which uses it when no DAO registry was given.
    this.runtime = runtime;
  }

  /**
   * Sets the data access object registry.
   *
   * @param daoRegistry an object that represents a data access
   *   object factory.
   */
  public void setDAORegistry(IDaoRegistry daoRegistry) {
    this.daoRegistry = daoRegistry;
  }

  /**
   * @see gov.va.med.hds.querytool.ui.editor.IRunnableEditorPanel#init()
   */
  public void init() throws EditorException {
    // Without a registry, setupDAO looks one up through the runtime. Either setDAORegistry or
    // setRuntime has to be called before init.
    if (daoRegistry == null) {
      try {
        setupDAO();
      }
      catch (Exception e) {
        throw new EditorException(e);
      }
    }

    try {
      registryRefDAO = (IRegistryRefDAO) daoRegistry.getDAO(IRegistryRefDAO.
          class.getName());
    }
    catch (Exception e) {
      throw new EditorException(e);
    }
    // The stored keys become map keys with null values, and this map is the argument for the DAO
    // lookup.
    Map valueMap = new HashMap();
    for (Iterator it = values.iterator(); it.hasNext(); ) {
      valueMap.put(it.next(), null);
    }
    TreeMap sorted = null;
    try {
      // The casts below treat each value of the returned map as a Map.Entry of registry id to
      // description.
      sorted = registryRefDAO.get(valueMap);
    }
    catch (QueryDataDAOException e) {
      throw new EditorException(e);
    }
    // make sure the sites initilalized are on the selected list
    for (Iterator it = values.iterator(); it.hasNext(); ) {
      // For "12:3" the id is "12" and the status is "3". Setting the converter value to "3" before
      // converting rebuilds the key with the stored status.
      String key = (String) it.next();
      String firstPiece = StringUtil.piece(key, DELIMETER_SEPARATOR, 1);
      String secondPiece = StringUtil.piece(key, DELIMETER_SEPARATOR, 2);
      String descr = null;
      // Keys whose id the DAO did not return are left out of the out-model.
      if ( (descr = referenceContains(sorted, firstPiece)) != null) {
        converter.setValue(secondPiece);
        outModel.addElement(convert(new BufferItem(descr, firstPiece)));
      }
    }
    // populate the patient registry inside bucket out of the sorted map
    for (Iterator it = sorted.values().iterator(); it.hasNext(); ) {
      Map.Entry item = (Map.Entry) it.next();
      IBufferItem bufferItem = new BufferItem(item.getValue().toString(),
                                              item.getKey().toString());
      inModel.addElement(bufferItem);
    }

    // ensure the converter has the current property type
    converter.setValue(Integer.toString(registrySelectionPanel.
                                        getRegistrySelection()));
  }

  /**
   * Scans the entries one by one and returns the description of the first entry whose key equals
   * the id, or null if none does.
   */
  private String referenceContains(Map sorted, String key) {
    for (Iterator i = sorted.values().iterator(); i.hasNext(); ) {
      Map.Entry item = (Map.Entry) i.next();
      if (item.getKey().equals(key)) {
        return item.getValue().toString();
      }
    }
    return null;
  }

  /**
   * Uses the bucket's converter, which setConverter installs. Without one the BufferItem is
   * returned unchanged.
   */
  private Object convert(Object item) {
    if (bucket.getConverter() != null) {
      return bucket.getConverter().convert(item);
    }
    return item;
  }

  /**
   * Needs runtime to be set. A missing plugin or a failed startup propagates to init, which wraps
   * it.
   */
  private void setupDAO() throws PluginNotFoundException,
      PluginStartupException {
    daoRegistry = (IDaoRegistry) runtime.getPluginInstance(
        "gov.va.med.hds.cd." + "daoregistry");
  }

  /**
   * @param values
   * @see gov.va.med.hds.querytool.ui.editor.IRunnableEditorPanel#setValues(java
   *   .util.List)
   */
  public void setValues(List values) {
    // Appends instead of replacing, so calling this twice before init keeps both batches,
    // duplicates included.
    this.values.addAll(values);
  }

  /**
   * @see gov.va.med.hds.querytool.ui.editor.IRunnableEditorPanel#getWindowHeader
   *   ()
   */
  public String getWindowHeader() {
    return "Patient Registries";
  }

  /**
   * @param model
   * @see gov.va.med.hds.querytool.ui.types.IModelConfigurable#setModel(java.
   *   lang.Object)
   */
  public void setModel(Object model) {
    // Shares the caller's model with the bucket. The model must be a MutableComboBoxModel or the
    // cast fails.
    bucket.setOutBucketModel(model);
    outModel = (MutableComboBoxModel) model;
  }

  /**
   * @param converter
   * @see gov.va.med.hds.querytool.ui.types.IConvertible#setConverter(gov.va.med.
   *   hds.querytool.ui.types.MultiConverter)
   */
  public void setConverter(MultiConverter converter) {
    // The bucket uses the converter for user moves, and this class uses it in init and the radio
    // listener, so it must be set before either runs.
    bucket.setConverter(converter);
    this.converter = converter;
  }

  /**
   * For Testing Only.
   *
   * @param args
   */
  public static final void main(String[] args) {
    // No DAO registry, runtime or converter is set, so this only shows the layout, and any radio
    // click would reach a null converter.
    JFrame frame = new JFrame("RegistryBucketPanel");
    RegistryBucketPanel registryBucketPanel = new RegistryBucketPanel();
    frame.getContentPane().add(registryBucketPanel);
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    frame.pack();
    frame.show();
  }

  /**
   * @param inLabel
   * @see gov.va.med.hds.cd.spectrum.bucket.ShortListBucket#setInBucketLabelText
   *   (java.lang.String)
   */
  public void setInBucketLabel(String inLabel) {
    bucket.setInBucketLabelText(inLabel);
  }

  /**
   * @param outLabel
   * @see gov.va.med.hds.cd.spectrum.bucket.ShortListBucket#setOutBucketLabelText
   *   (java.lang.String)
   */
  public void setOutBucketLabel(String outLabel) {
    bucket.setOutBucketLabelText(outLabel);
  }

  /**
   * @param renderer
   * @see gov.va.med.hds.cd.spectrum.bucket.ShortListBucket#setOutBucketCellRenderer
   *   (javax.swing.ListCellRenderer)
   */
  public void setOutBucketCellRenderer(ListCellRenderer renderer) {
    bucket.setOutBucketCellRenderer(renderer);
  }

  /**
   * @see gov.va.med.hds.querytool.ui.editor.IRunnableEditorPanel#clearModels()
   */
  public void clearModels() {
    // Only the bucket loses its models. The outModel field keeps its reference, so getValues still
    // reads it.
    bucket.setInBucketModel(null);
    bucket.setOutBucketModel(null);
  }

  public IRunnableEditorState getEditorState() {
    // This panel keeps no editor state, and the state and listener methods below do nothing.
    return null;
  }

  /**
   * @see gov.va.med.hds.querytool.ui.editor.IRunnableEditorPanel#setEditorState(
   *   IRunnableEditorState state)
   */
  public void setEditorState(IRunnableEditorState state) {
  }

  /**
   * @see gov.va.med.hds.querytool.ui.editor.IRunnableEditorPanel#addEditorStateChangeListener
   *   (IRunnableEditorStateChangeListener listener)
   */
  public void addEditorStateChangeListener(IRunnableEditorStateChangeListener
                                           listener) {
  }

  public void removeEditorStateChangeListener(IRunnableEditorStateChangeListener
                                              listener) {
  }

  public void notifyEditorStateChanged(RunnableEditorStateChangedEvent e) {
  }
}
