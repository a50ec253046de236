/*
 * Builds a combo box that is never editable and is drawn by ButtonComboBoxUI; both constructors
 * end in initButtonComboBox, which installs the theme, the UI and an empty border. The border and
 * arrow-button getters pass through to that UI, and addItem keeps items newest-first, moving a
 * duplicate to the top and selecting it.
 */
package gov.va.med.hds.cd.spectrum;

import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.border.Border;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class ButtonComboBox
  extends JComboBox
{
  private ButtonComboBoxUI ui;

  public ButtonComboBox()
  {
    super();
    initButtonComboBox();
  }

  
  public ButtonComboBox(Vector items)
  {
    super(items);
    initButtonComboBox();
  }

  private void initButtonComboBox()
  {
    // setCurrentTheme is static, so this white control-info theme applies to every Metal component
    // created after this call, not only to this box.
    MetalLookAndFeel.setCurrentTheme(new ButtonComboTheme());
    setUI(ui = new ButtonComboBoxUI());
    setEditable(false);
    setBorder(BorderFactory.createEmptyBorder());
  }

  /**
   * These getters return null until initButtonComboBox has stored the UI in the ui field.
   */
  public Border getActiveBorder()
    { return null != ui ? ui.getActiveBorder() : null; }

  public Border getInactiveBorder()
    { return null != ui ? ui.getInactiveBorder() : null; }

  public JButton getArrowButton()
    { return null != ui ? ui.getArrowButton() : null; }

  class ButtonComboTheme
    extends DefaultMetalTheme
  {
    public ColorUIResource getControlInfo() { return getWhite(); }
  }

  // This prevents the ButtonComboBox from being editable
  //
  public void setEditable(boolean aFlag)
  {
    super.setEditable(false);
  }


  // public JComboBox.addItem()
  //
  public void addItem(Object anObject)
  {
    // Remove the item if it exists, it is re-added at the top.
    //
    super.removeItem(anObject);

    // Insert it as the first entry.
    //
    ((DefaultComboBoxModel)getModel()).insertElementAt(anObject, 0);

    // Select the item that has just been added.
    //
    getModel().setSelectedItem(anObject);
  }


  /**
   * Shows the selected item's text, or "No selection" when nothing is selected.
   */
  public String toString()
  {
    Object selectedItem = getSelectedItem();
    return null != selectedItem ? selectedItem.toString() : "No selection";
  }

}
