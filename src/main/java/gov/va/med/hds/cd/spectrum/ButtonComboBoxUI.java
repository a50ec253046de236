package gov.va.med.hds.cd.spectrum;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Insets;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.MouseInputAdapter;
import javax.swing.plaf.metal.MetalComboBoxUI;

/**
 * The UI for a ButtonComboBox - the arrow button shows its border only
 * while the mouse is over it.
 */
class ButtonComboBoxUI
  extends MetalComboBoxUI
{
  protected Border activeBorder;
  protected Border inactiveBorder;

  // Accessors for the arrow button and its borders
  //
  public Border getActiveBorder()
    { return activeBorder; }
  public Border getInactiveBorder()
    { return inactiveBorder; }
  public JButton getArrowButton()
    { return arrowButton; }

  /**
   * The base UI calls this while installing itself. The border fields stay null until then.
   */
  protected JButton createArrowButton()
  {
    JButton button = super.createArrowButton();
    tweakArrowButton(button);
    return button;
  }

  private void tweakArrowButton(JButton button)
  {
    // The button's original border is kept as the hover border before it is replaced.
    activeBorder = button.getBorder();
    Insets in = button.getInsets();
    // The empty border has the same insets as the real one, so swapping borders on hover never
    // changes the button's size or shifts the arrow.
    inactiveBorder = BorderFactory.createEmptyBorder(in.top, in.left, in.bottom, in.right);
    button.setBorder(inactiveBorder);

    // Swaps the button border on mouse enter/exit and passes the
    // mouse exit on to the combo box.
    //
    button.addMouseListener(new Mousing());
  }

  private class Mousing 
    extends MouseInputAdapter
  {
    public void mouseEntered(MouseEvent e)
    {
      super.mouseEntered(e);
      // Only JComponent sources can take a border or cursor. Other sources are ignored.
      if (e.getSource() instanceof JComponent)
      {
        JComponent source = (JComponent) e.getSource();
        source.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        source.setBorder(activeBorder);
      }
    }

    public void mouseExited(MouseEvent e)
    {
      super.mouseExited(e);
      if (e.getSource() instanceof JComponent)
      {
        JComponent source = (JComponent) e.getSource();
        Component parent = SwingUtilities.getRoot(source);
        // The cursor is reset on the root window, not just on the button.
        parent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        source.setBorder(inactiveBorder);

        // Forward the mouse exit to the containing component.
        Component container = source.getParent();
        // The event is converted to the parent's coordinates so the combo box sees a location in
        // its own space.
        container.dispatchEvent(SwingUtilities.convertMouseEvent(source, e, container));
      }
    }

    public void mouseClicked(MouseEvent e)
    {
      super.mouseExited(e);
      if (e.getSource() instanceof JComponent)
      {
        JComponent source = (JComponent) e.getSource();
        Component parent = SwingUtilities.getRoot(source);
        parent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      }
    }
  }
  // end of class Mousing

}
