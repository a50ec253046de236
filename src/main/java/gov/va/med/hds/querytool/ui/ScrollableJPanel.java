package gov.va.med.hds.querytool.ui;

import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.Scrollable;
import javax.swing.UIManager;

/**
 * Provides a scrollable JPanel for use in a JScrollPane.
 * Automatically sets the scroll unit increment to the size of the
 * default label font and the block increment to ten units.
  */
public class ScrollableJPanel extends JPanel
                                implements Scrollable
{
  /**
   * These defaults are overwritten by init in every constructor.
   */
  private int unitIncrement = 1;
  private int blockIncrement = 10 * unitIncrement;



  /**
   * Create new panel with specified LayoutManager and whether or
   * not double buffering is to be used.
   */
  public ScrollableJPanel(LayoutManager layout, boolean buffer)
  {
    super(layout, buffer);
    init();
  }

  /**
   * Create new panel with the specified LayoutManager.
   * Uses default double buffering.
   */
  public ScrollableJPanel(LayoutManager layout)
  {
    super(layout);
    init();
  }

  /**
   * Create new panel with whether or
   * not double buffering is to be used.
   */
  public ScrollableJPanel(boolean buffer)
  {
    super(buffer);
    init();
  }

  /**
   * Create new panel with a default LayoutManager.
   * Uses default double buffering.
   */
  public ScrollableJPanel()
  {
    super();
    init();
  }

  //Return the preferred size we'd like to be.
  public Dimension getPreferredScrollableViewportSize()
  {
    // The viewport asks for the panel's full preferred size.
    return getPreferredSize();
  }

  //We'll use a constant unit increment.
  public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
    return unitIncrement;
  }

  //Use a constant block increment of ten units.
  public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
    return blockIncrement;
  }

  //Don't track the viewport width; we might want to scroll
  //horizontally.
  public boolean getScrollableTracksViewportWidth() {
    // Returning false keeps the panel at its preferred width, so a narrower viewport shows a
    // horizontal scrollbar.
    return false;
  }

  //Don't track the viewport height; we might want to scroll
  //vertically.
  public boolean getScrollableTracksViewportHeight() {
    return false;
  }


  private void init()
  {
    // Requires the look and feel to define Label.font. A 12-point font gives a unit of 12 pixels
    // and a block of 120.
    unitIncrement = UIManager.getFont("Label.font").getSize();
    blockIncrement = unitIncrement * 10;
  }
}
