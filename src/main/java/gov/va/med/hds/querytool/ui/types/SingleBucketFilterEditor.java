/*
 * Lets the user pick items from a long, buffered list after choosing a filter, and keeps the picks
 * in an out bucket that becomes the editor's values. The public constructor stores a list-data
 * strategy and two DAO factories; init then builds the data provider and both DAOs, loads the out
 * bucket from the current values, fills the filter panel, sets the provider's filter to the
 * selected entry and attaches a new BufferModel as the in bucket. Choosing another filter resets
 * that buffer and requests data until the model reports it is done. getValues rebuilds the value
 * list and display text from the out bucket.
 */
package gov.va.med.hds.querytool.ui.types;

import gov.va.med.hds.cd.spectrum.bucket.BufferedSlushBucket;
import gov.va.med.hds.cd.spectrum.bucket.IConverter;
import gov.va.med.hds.cd.spectrum.longlist.BufferItem;
import gov.va.med.hds.cd.spectrum.longlist.BufferModel;
import gov.va.med.hds.cd.spectrum.longlist.DataRequestFactory;
import gov.va.med.hds.cd.spectrum.longlist.IBufferItem;
import gov.va.med.hds.cd.spectrum.longlist.IBufferModel;
import gov.va.med.hds.cd.spectrum.longlist.IDataNeededListener;
import gov.va.med.hds.querytool.dao.INameValuePairDAO;
import gov.va.med.hds.querytool.dao.QueryDataDAOException;
import gov.va.med.hds.querytool.ui.editor.IRunnableEditorState;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.ListSelectionModel;
import javax.swing.MutableComboBoxModel;

public class SingleBucketFilterEditor extends EditorPanel
{
  private IBufferedListFactory bufferedListStrategy;
  private BufferedSlushBucket slushBucket = new BufferedSlushBucket();
  /**
   * Fixed first half of the second label; setFilterInstruction appends its text after it, so "Pick
   * one." shows "Repeat to add multiple items.  Pick one."
   */
  private String text21 = "Repeat to add multiple items.  ";
  private String text22;

  private JLabel label1 = new JLabel("To select an item, click it in "
      + "the column on the left, then click '>'. (You may also double-click.)");
  private JLabel label2 = new JLabel(text21);
  /**
   * Held here as well as set on the bucket, so setupOutBucketValues and getValues read and write
   * the same model the bucket shows.
   */
  private MutableComboBoxModel outBucketModel = new DefaultComboBoxModel();
  private INameValuePairDAO referenceDAO;
  private INameValuePairDAO filterDAO;
  private IReferenceDAOFactory referenceDAOFactory;
  private IReferenceDAOFactory filterDAOFactory;
  private FilterPanel filterPanel = new FilterPanel();
  private IDataNeededListener dataProvider;
  private Map filterMap = new HashMap();
  private IConverter converter;
  private String windowHeader;

  /**
   * Private, so instances come only through the four-argument constructor, which runs this layout
   * first.
   */
  private SingleBucketFilterEditor()
  {
    super();
    setLayout(new GridBagLayout());
    GridBagConstraints c =
        new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);

    slushBucket.setInBucketLabelText("Type Name or Select From List");
    slushBucket.setOutBucketLabelText("Selected Providers");
    slushBucket.setOutBucketModel(outBucketModel);
    // Single-interval mode lets the user select one contiguous run of out-bucket entries at a
    // time.
    slushBucket.setOutBucketSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
    // Reload the in bucket when a filter is selected.
    filterPanel.addSelectActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // Only ACTION_PERFORMED events reload the in bucket.
        if (e.getID() == ActionEvent.ACTION_PERFORMED)
        {
          fireFilterChanged();
        }
      }
    });

    add(label1, c);
    c.gridy = 1;
    add(label2, c);
    c.gridy = 2;
    add(Box.createVerticalStrut(10), c);
    c.gridy = 3;
    add(filterPanel, c);
    c.gridy = 4;
    c.fill = GridBagConstraints.BOTH;
    add(slushBucket, c);
  }

  /**
   * Points the data provider at the selected filter's id, resets the in-bucket buffer, then keeps
   * requesting the top of the data until getDataRequest returns true; control stays in the loop
   * until then.
   */
  private void fireFilterChanged()
  {
    dataProvider.setFilter(((IBufferItem) filterPanel.getSelectedValue())
        .getId());
    ((IBufferModel) slushBucket.getInBucketModel())
        .getDataRequest(DataRequestFactory.reset());
    // Loop until all data has been obtained
    while (!((IBufferModel) slushBucket.getInBucketModel())
        .getDataRequest(DataRequestFactory.getTop()))
    {
      ;
    }

  }

  /**
   * The factories are only stored here and used in init, so init must run after this constructor
   * and after the runtime and DAO registry are set.
   */
  public SingleBucketFilterEditor(
      IBufferedListFactory bufferedListStrategy,
      IReferenceDAOFactory referenceDAOFactory,
      IReferenceDAOFactory filterDAOFactory,
      boolean noFilterAllowed)
  {
    this();
    this.bufferedListStrategy = bufferedListStrategy;
    this.referenceDAOFactory = referenceDAOFactory;
    this.filterDAOFactory = filterDAOFactory;
  }

  public void init() throws EditorException
  {
    try
    {
      dataProvider =
        bufferedListStrategy.getBufferModelDataProvider(getRuntime());
      referenceDAO =
          referenceDAOFactory.getReferenceDAO(getRuntime(), getDaoRegistry());
      filterDAO =
          filterDAOFactory.getReferenceDAO(getRuntime(), getDaoRegistry());
      // Must follow the referenceDAO assignment above, since the current values are looked up
      // through it.
      setupOutBucketValues();
      filterPanel.setValues(filterDAO.get(filterMap));
      // The filter panel must have a selected entry once its values are set, because its id is
      // read at once.
      dataProvider
          .setFilter(((IBufferItem) filterPanel.getSelectedValue()).getId());
      IBufferModel bufferModel = new BufferModel(300);
      dataProvider.setBufferModel(bufferModel);
      slushBucket.setInBucketModel(bufferModel);
    }
    catch (Exception e)
    {
      // Any failure, DAO errors included, surfaces as EditorException; steps completed before it
      // stay applied.
      throw new EditorException(e);
    }
  }

  /**
   * Looks up each current value id through the reference DAO and appends the converted results to
   * the out bucket. The returned TreeMap's values are themselves Map.Entry objects: each entry's
   * key becomes the item id and its value the shown text. Items are appended, not replaced, so a
   * second call adds them again.
   */
  private void setupOutBucketValues() throws QueryDataDAOException
  {
    // Container for values to look up
    Map items = new HashMap();

    // Setup the default values for the out bucket
    Iterator i = super.getValues().iterator();
    while (i.hasNext())
    {
      Object item = i.next();
      // item id is map key
      items.put(item, item);
    }

    TreeMap sortedItems = referenceDAO.get(items);
    // Initially set up the sorted items into a list model that will be attached
    // to the out bucket.
    Iterator i1 = sortedItems.values().iterator();
    while (i1.hasNext())
    {
      Map.Entry e = (Map.Entry) i1.next();
      outBucketModel.addElement(convert(new BufferItem(e.getValue().toString(),
          e.getKey().toString())));
    }
  }
  /**
   * Convert the passed item into a display item. If no converter has been
   * set, return the passed item.
   * 
   * @param item
   *          Object
   * @return Object
   */
  private Object convert(Object item) {
    if (converter != null) {
      return converter.convert(item);
    } else {
      return item;
    }
  }

  public void setConverter(IConverter converter)
  {
    this.converter = converter;
    // Kept here for the items loaded in setupOutBucketValues and also passed to the bucket.
    slushBucket.setConverter(converter);
  }

  public void setFilterInstruction(String text)
  {
    text22 = text;
    label2.setText(text21 + text22);
  }

  public void setFilterPrompt(String text)
  {
    filterPanel.setLabelText(text);
  }

  public String getWindowHeader()
  {
    return windowHeader;
  }

  public void setWindowHeader(String text)
  {
    windowHeader = text;
  }

  public void setOutBucketLabel(String text)
  {
    slushBucket.setOutBucketLabelText(text);
  }

  public String getDisplayText()
  {
    return super.getDisplayText();
  }

  public List getValues()
  {
    // Clears and refills the base editor's list in place from the out bucket, joining shown values
    // with " and ", so A and B give "A and B". An empty out bucket leaves the earlier display text
    // unchanged.
    super.getValues().clear();
    String text = new String("");
    for (int i = 0; i < outBucketModel.getSize(); i++)
    {
      super.getValues().add(((IBufferItem) outBucketModel.getElementAt(i)).getId());
      if (text.length() > 0)
      {
        text += " and ";
      }
      text += ((IBufferItem) outBucketModel.getElementAt(i)).getValue();
    }
    if (text.length() > 0)
    {
      super.setDisplayText(text);
    }
    return super.getValues();
  }

  /**
   * Free all the models
   */
  public void clearModels()
  {
    // Detaches both models from the bucket; this editor still holds outBucketModel and its entries
    // are not cleared.
    slushBucket.setInBucketModel(null);
    slushBucket.setOutBucketModel(null);
  }

  public IRunnableEditorState getEditorState()
  {
    // This panel is not state-enabled
    return null;
  }

  public void setEditorState(IRunnableEditorState state)
  {
    // This panel is not state-enabled
  }

}
