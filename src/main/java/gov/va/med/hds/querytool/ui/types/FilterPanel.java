/*
 * Shows a caption label above a fixed-size combo box and fills the box from a sorted map,
 * optionally starting with a "(no limit)" entry. Callers set noneAllowed before setValues, because
 * the flag is read only while the model is rebuilt. Selection listeners attach directly to the
 * combo box.
 */
package gov.va.med.hds.querytool.ui.types;

import gov.va.med.hds.cd.spectrum.longlist.BufferItem;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Composite/view representing the label and combo box of a filter.
 * 
 *
 */
public class FilterPanel extends JPanel {
  private boolean noneAllowed;
  private JLabel label = new JLabel();
  private JComboBox comboBox = new JComboBox();
  /**
   * The same model instance is reused; setValues empties and refills it instead of building a new
   * one.
   */
  private DefaultComboBoxModel model = new DefaultComboBoxModel();

  public FilterPanel() {
    // Preferred and maximum sizes are both 200x22, so the box keeps that width.
    comboBox.setPreferredSize(new Dimension(200, 22));
    comboBox.setMaximumSize(new Dimension(200, 22));
    setLayout(new GridBagLayout());
    // Column 0, full horizontal weight, left-aligned and not stretched; only gridy changes
    // afterwards, putting the label in row 0 and the combo box in row 1.
    GridBagConstraints c =
      new GridBagConstraints(
        0,
        0,
        1,
        1,
        1.0,
        0.0,
        GridBagConstraints.WEST,
        GridBagConstraints.NONE,
        new Insets(0, 0, 0, 0),
        0,
        0);
    add(label, c);
    c.gridy = 1;
    add(comboBox, c);
  }

  public boolean isNoneAllowed() {
    return noneAllowed;
  }

  public Object getSelectedValue() {
    return this.comboBox.getSelectedItem();
  }

  public void setValues(TreeMap values) {
    // Walks the map's values in key order; each value must itself be a Map.Entry or the cast below
    // throws ClassCastException.
    Iterator it = values.values().iterator();
    Map.Entry e;
    model.removeAllElements();
    if (noneAllowed) {
      model.addElement(new BufferItem("(no limit)", "0"));
    }
    while (it.hasNext()) {
      e = (Map.Entry) it.next();
      // Argument order matches the "(no limit)", "0" item above: the entry's value text first, its
      // key text second.
      model.addElement(new BufferItem(e.getValue().toString(), e.getKey().toString()));
    }
    this.comboBox.setModel(model);
    // Selects the first entry when none is selected. With an empty map and no "(no limit)" entry
    // there is no index 0, so nothing is selected.
    if (this.comboBox.getSelectedItem() == null && model.getSize() > 0) {
      this.comboBox.setSelectedIndex(0);
    }
  }

  public void setLabelText(String displayText) {
    label.setText(displayText);
  }

  /**
   * Attach the controller to the combo box to respond to selections.
   */
  public void addSelectActionListener(ActionListener listener) {
    // Listeners also fire on selection changes made in code, such as the setSelectedIndex call in
    // setValues.
    comboBox.addActionListener(listener);
  }

  public void removeSelectActionListener(ActionListener listener) {
    comboBox.removeActionListener(listener);
  }

  public void setNoneAllowed(boolean noneAllowed) {
    this.noneAllowed = noneAllowed;
  }
}
