/*
 * Lays out a JList in a scroll pane pinned to a fixed width and height, with a vertical column of
 * Add, Up, Down and Remove buttons to its right. The list contents come from the constructor array
 * or from setList. getList exposes the list's current model.
 */
package gov.va.med.hds.cd.spectrum.text;

import gov.va.med.hds.cd.spectrum.longlist.BufferedListLookupBox;

import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.border.EmptyBorder;

public class OrderedListField extends JPanel {
  private Object initialValue;
  private BufferedListLookupBox lookupBox;

  private JList list;
  private JScrollPane listScrollPane;
  /**
   * The array passed to the second constructor; setList replaces the list contents without
   * updating it.
   */
  private Object[] model;

  private JPanel buttonPanel;
  private JButton addButton;
  private JButton upButton;
  private JButton downButton;
  private JButton removeButton;

  /**
   * Fixed size applied to the scroll pane, not to the list itself.
   */
  private int listWidth;
  private int listHeight;

  // constructors
  public OrderedListField(int width, int height) {
    // Starts with an empty list and leaves model null.
    list = new JList();
    listWidth = width;
    listHeight = height;

    initGUI();
  }

  public OrderedListField(Object[] model, int width, int height) {
    this.model = model;
    list = new JList(model);
    listWidth = width;
    listHeight = height;

    initGUI();
  }

  private void initGUI() {
    setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

    addButton = new JButton("Add...");

    upButton = new JButton("Up");
    downButton = new JButton("Down");

    removeButton = new JButton("Remove");

    // Create the panel to hold the buttons.
    buttonPanel = new JPanel();
    buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.Y_AXIS));
    // Ten-pixel empty margin on all sides of the button column.
    buttonPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
    buttonPanel.add(addButton);
    // Glue after each button spreads the spare height evenly among the gaps below the buttons.
    buttonPanel.add(Box.createVerticalGlue());
    buttonPanel.add(upButton);
    buttonPanel.add(Box.createVerticalGlue());
    buttonPanel.add(downButton);
    buttonPanel.add(Box.createVerticalGlue());
    buttonPanel.add(removeButton);
    buttonPanel.add(Box.createVerticalGlue());

    // Create the panel to hold the list.
    listScrollPane = new JScrollPane(list);
    // Equal minimum, maximum and preferred sizes stop BoxLayout from stretching or shrinking the
    // list.
    setComponentSize(listScrollPane, new Dimension(listWidth, listHeight));

    add(listScrollPane);
    // Horizontal glue takes the leftover width, pushing the buttons to the right edge.
    add(Box.createHorizontalGlue());
    add(buttonPanel);
  }

  private void setComponentSize(JComponent component, Dimension dimension) {
    component.setMaximumSize(dimension);
    component.setMinimumSize(dimension);
    component.setPreferredSize(dimension);
  }

  private void doShowList() {
    JOptionPane.showOptionDialog(this.getRootPane(), lookupBox, "Choose an Item",
        JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE, null, null, initialValue);
  }

  public ListModel getList() {
    return list.getModel();
  }

  public void setList(Object[] listData) {
    // Replaces the whole contents; revalidate then asks Swing to redo the layout.
    list.setListData(listData);
    list.revalidate();
  }
}
