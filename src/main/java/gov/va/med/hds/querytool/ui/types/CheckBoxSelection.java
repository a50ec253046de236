package gov.va.med.hds.querytool.ui.types;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

  /**
   * The standard JList does not support a check box beside list items,
   * so this class fills the gap
   *
   */
  public class CheckBoxSelection extends JPanel {

    private JLabel headerLabel = new JLabel("Check One or More Items");
    private JPanel itemPanel = new JPanel();
    private JScrollPane scrollPane = new JScrollPane(itemPanel);

    private Map items = new HashMap();

    /**
     * Creates a new <code>CheckBoxSelection</code> instance.
     *
     */
    public CheckBoxSelection() {
      // Both panels stack top to bottom: the header sits above the scroll pane, and each check box
      // gets its own row.
      setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
      itemPanel.setLayout(new BoxLayout(itemPanel, BoxLayout.Y_AXIS));
      this.add(headerLabel);
      this.add(scrollPane);
    } // end of constructor


    public void add(String dataID, String displayText, boolean selected) {
      if (items == null) {
        items = new HashMap();
      }
      JCheckBox item = new JCheckBox(displayText);
      item.setSelected(selected);
      itemPanel.add(item);
      // A repeated dataID replaces the map entry, but the earlier box stays on the panel.
      items.put(dataID, item);
    } // end of add()

    /**
     * Returns the dataIDs of checked boxes, not their texts. It returns an empty list when nothing
     * is checked.
     */
    public java.util.List getSelectedItems() {
      Set keys = items.keySet();
      Iterator it = null;
      java.util.TreeMap sortedMap = new java.util.TreeMap();
      java.util.List result = new java.util.ArrayList();
      
      it = keys.iterator();
      while (it.hasNext()) {
        String key = (String) it.next();
        JCheckBox item = (JCheckBox) items.get(key);
        if (item.isSelected()) {
          // The sort key is the display text followed by the dataID, so results come back ordered
          // by display text. The appended ID keeps two boxes with the same text from overwriting
          // each other, e.g. "Line 1" + "1" gives "Line 11".
          sortedMap.put(item.getText()+key, key);
        }
      }
      it = sortedMap.entrySet().iterator();
      while (it.hasNext()) {
        java.util.Map.Entry entry = (java.util.Map.Entry) it.next();
        result.add((String)entry.getValue());
      }
      return result;
    } // end of getSelectedItems()

    public static final void main(String[] args) {
      JFrame frame = new JFrame("CheckBoxSelection");
      CheckBoxSelection checkBoxSelection = new CheckBoxSelection();
      checkBoxSelection.add("1", "Line 1", true);
      checkBoxSelection.add("2", "Line 2", false);
      checkBoxSelection.add("3", "Line 3", true);
      checkBoxSelection.add("4", "Line 4", false);
      checkBoxSelection.add("5", "Line 5", true);
      frame.getContentPane().add(checkBoxSelection);
      frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
      frame.pack();
      frame.show();
    } // end of main()

    /**
     * Sets the selection state of the check box stored under the given key.
     *
     * @param key String
     * @param selected boolean
     */
    public void setSelected(String key, boolean selected) {
      // An unknown key is ignored.
      JCheckBox item = (JCheckBox) items.get(key);
      if (item != null) {
        item.setSelected(selected);
      }
    } // end of setSelected()

    /**
     * Assumed to be key = value containing... ie. dataItemID = displayText
     *
     * @param items a <code>TreeMap</code> value
     */
    public void setItems(TreeMap items) {
      Iterator i;
      Map.Entry e;
      // This clears the visible boxes and the earlier entries of the items map.
      itemPanel.removeAll();
      this.items.clear();
      for (i = items.values().iterator(); i.hasNext();) {
        // Each value of the given map must itself be a Map.Entry of dataID to display text. The
        // outer map's keys only fix the order in which boxes are added.
        e = (Map.Entry)i.next();
        add(e.getKey().toString(), e.getValue().toString(), false);
      }
    } // end of setItems()

    /**
     * Deselects all check boxes.
     *
     */
    public void clearSelection() {
      Iterator keys = items.keySet().iterator();
      while (keys.hasNext()) {
        setSelected((String)keys.next(), false);
      }
    } // end of clearSelection()

} // end of CheckBoxSelection
