/*
 * A JList that draws each element as a check box, so elements must implement ICheckable. A mouse
 * press left of the check box edge toggles the item under the pointer. Space or Enter sets every
 * selected item to the opposite of the first selected item's state. Both paths fire an
 * accessibility data change, broadcast the changed items through the check model, and repaint.
 */
package gov.va.med.hds.cd.spectrum.checklist;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;

public class CheckList
  extends JList
{

  /**
   * Listeners registered here receive every toggle made through the mouse or the keyboard.
   */
  private ICheckableModel checkModel = new CheckableModel();
  /**
   * Also cast to JCheckBox below to read its icon-text gap.
   */
  private ListCellRenderer checkBoxRenderer = new CheckBoxRenderer();
  private int verticalClickSpace;


  public CheckList()
  {
    init();
  }

  private void init()
  {
    setCellRenderer(checkBoxRenderer);

    // The click strip equals the look-and-feel check icon width plus the renderer's gap. A
    // 13-pixel icon and a 4-pixel gap mean presses with x below 17 toggle. The x value is measured
    // from the list's left edge.
    verticalClickSpace = UIManager.getIcon("CheckBoxMenuItem.checkIcon")
                         .getIconWidth() + ((JCheckBox) checkBoxRenderer).getIconTextGap();

    addMouseListener(new MouseAdapter()
    {
      public void mousePressed(MouseEvent me)
      {
        int selectedIndex = locationToIndex(me.getPoint());

        // A negative index means there is no cell, for example in an empty list.
        if (selectedIndex < 0)
        {
          return;
        }

        // A press outside the strip only changes selection through JList's own handling. Repaint
        // still runs.
        if (me.getPoint().getX() < verticalClickSpace)
        {
          ICheckable item = (ICheckable) getModel().getElementAt(selectedIndex);
          item.setChecked(!item.isChecked());
          ICheckable[] items =
            {item};
          getAccessibleContext().firePropertyChange("AccessibleVisibleData", null, null);
          checkModel.fireCheckChangeEvent(CheckList.this, items);
        }
        repaint();
      }
    });

    // The char form maps a typed space character. Enter is bound as a pressed key with no
    // modifiers.
    getInputMap().put(KeyStroke.getKeyStroke(' '), "TOGGLE"); //SPACE BAR
    getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "TOGGLE");

    Action selectAction = new AbstractAction()
    {
      public void actionPerformed(ActionEvent e)
      {

        int[] indexes = getSelectedIndices();
        if (indexes == null || indexes.length == 0)
        {
          return;
        }

        List items = new ArrayList();
        ICheckable box = (ICheckable) getModel().getElementAt(indexes[0]);
        // Selected indices 2, 5 and 7, where 2 and 7 are checked and 5 is not, give false. Items 2
        // and 7 become unchecked, 5 is left alone, and the event lists only 2 and 7.
        boolean newChecked = !box.isChecked();
        for (int i = 0; i < indexes.length; i++)
        {
          box = (ICheckable) getModel().getElementAt(indexes[i]);
          if (box.isChecked() != newChecked)
          {
            box.setChecked(newChecked);
            items.add(box);
          }
        }
        // Listeners are notified only when at least one item actually changed.
        if (items.size() > 0)
        {
          getAccessibleContext().firePropertyChange("AccessibleVisibleData", null, null);
          checkModel.fireCheckChangeEvent(CheckList.this,
                                          (ICheckable[]) items.toArray(new ICheckable[0]));
        }
        repaint();
      }
    };

    getActionMap().put("TOGGLE", selectAction);
  }

  public static void main(String[] args)
  {
    JFrame frame = new JFrame("CheckList");
    CheckList checkList = new CheckList();

    DefaultListModel model = new DefaultListModel();
    checkList.setModel(model);

    frame.getContentPane().add(checkList);
    frame.pack();
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    frame.show();
  }

  /**
   * One check box instance paints every cell. Its checked state, text and colours are reset on
   * each call, taking the text from the item's toString.
   */
  class CheckBoxRenderer
    extends JCheckBox
    implements ListCellRenderer
  {

    public CheckBoxRenderer()
    {
      setBorderPaintedFlat(true);
    }

    public Component getListCellRendererComponent(JList list,
      Object value, int index, boolean isSelected, boolean cellHasFocus)
    {

      ICheckable item = (ICheckable) value;
      setSelected(item.isChecked());
      setText(item.toString());
      setBackground(isSelected ? list.getSelectionBackground()
                    : list.getBackground());
      setForeground(isSelected ? list.getSelectionForeground()
                    : list.getForeground());
      return this;
    }
  }

  public ICheckableModel getCheckableModel()
  {
    return checkModel;
  }
}
