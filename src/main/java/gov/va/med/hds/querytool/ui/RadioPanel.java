package gov.va.med.hds.querytool.ui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JRadioButton;

/**
 * This is a Panel class.  It's specific use is to manage radio buttons.  It organizes all buttons into
 * a radio button list type of layout and makes sure that only one radio button is selected at any time.
 *
 */
public class RadioPanel extends EnablePanel implements ActionListener {

  private boolean actionDisabled = false;
  private JRadioButton currentSelection;

/**
 * Constructor
 */
  public RadioPanel() {
    super();
    this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
  }

/**
 * Used to add radio buttons to the panel.
 * @param comp Component Component to add.
 * @return Component Comonent that was added.
 */
  public Component add(Component comp) {
    if (comp instanceof JRadioButton) {
      ((JRadioButton)comp).addActionListener(this);
      return super.add(comp);
    }
    else {
      throw new RuntimeException("Only radio buttons should be added to the radio button panel.");
    }
  }

/**
 * Used to intercept the user selection.
 * @param e ActionEvent The action that needs to be processed.
 */
  public void actionPerformed(ActionEvent e) {
    if(actionDisabled)
      return;

    // currentSelection also guards against re-entry: doClick below fires this listener again, and
    // the nested call returns at once.
    if(currentSelection == null) {  // make sure we are not already processing a selection.
      currentSelection = (JRadioButton)e.getSource();
      if(currentSelection.isSelected()) {
        for (int i=0;i<this.getComponentCount();i++) {
          // Turning a button on clicks off the first other selected one, so at most one stays
          // selected.
          if ((getComponent(i) != e.getSource()) && ((JRadioButton)getComponent(i)).isSelected()) {
            ((JRadioButton)getComponent(i)).doClick();
            break;
          }
        }
      }
      else {  // they are trying to deslect
        // Clicking the selected button again would clear it, so it is clicked back on to keep one
        // selected.
        currentSelection.doClick();
      }
      currentSelection = null;  // we are done now.
    }
  }

/**
 * Used to enable/disable all of the buttons.
 * @param enabled boolean Whether to enable or disable.
 */
  public void setEnabled(boolean enabled) {
    // Action events raised while the base class changes enablement are ignored.
    actionDisabled = true;
    super.setEnabled(enabled);
    actionDisabled = false;
  }

}
