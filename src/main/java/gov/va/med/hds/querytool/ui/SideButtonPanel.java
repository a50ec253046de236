/*
 * A vertical column holding an up-arrow button and a down-arrow button for moving list elements.
 * The buttons are public fields, so the owning list view attaches its own listeners to them. Each
 * button is fixed at 24 by 24 pixels, with a 60-pixel strut above the pair and a 20-pixel strut
 * below.
 */
package gov.va.med.hds.querytool.ui;

import gov.va.med.hds.querytool.ui.icon.DownArrowIcon;
import gov.va.med.hds.querytool.ui.icon.UpArrowIcon;

import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * A panel that contains the arrow buttons for a list
 */
public class SideButtonPanel extends JPanel
{
  /**
   * The 16-pixel arrow icons fit inside the 24-pixel buttons.
   */
  private final static int ICON_SIZE = 16;
  public JButton upButton = new JButton(new UpArrowIcon(ICON_SIZE,ICON_SIZE));
  public JButton downButton = new JButton(new DownArrowIcon(ICON_SIZE,ICON_SIZE));

  public SideButtonPanel()
  {
    upButton.getAccessibleContext().setAccessibleName("Shift element up");
    // The tooltip reuses the accessible name, so both show the same text.
    upButton.setToolTipText(upButton.getAccessibleContext().getAccessibleName());
    downButton.getAccessibleContext().setAccessibleName("Shift element down");
    downButton.setToolTipText(downButton.getAccessibleContext().getAccessibleName());
    this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    this.add( Box.createVerticalStrut(60));
    // Fixing the minimum, preferred and maximum sizes together stops BoxLayout from stretching the
    // buttons to the panel width.
    upButton.setMaximumSize(new Dimension(24,24));
    upButton.setMinimumSize(new Dimension(24,24));
    upButton.setPreferredSize(new Dimension(24,24));

    this.add(upButton);
    downButton.setMaximumSize(new Dimension(24,24));
    downButton.setMinimumSize(new Dimension(24,24));
    downButton.setPreferredSize(new Dimension(24,24));
    this.add(downButton);
    this.add(Box.createVerticalStrut(20));
  }

  /**
   * A standalone launcher that shows the panel in its own frame.
   */
  public static final void main(String[] args)
  {
    JFrame frame = new JFrame("SideButtonPanel");
    SideButtonPanel sideButtonPanel = new SideButtonPanel();
    frame.getContentPane().add(sideButtonPanel);
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    frame.pack();
    frame.show();
  }
}
