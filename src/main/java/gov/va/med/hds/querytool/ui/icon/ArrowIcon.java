package gov.va.med.hds.querytool.ui.icon;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * An arrow drawn as a filled polygon of seven points. Subclasses set the points from the size of
 * the component and then call paintIcon here.
 */
public class ArrowIcon implements Icon
{
  /** X coordinates of the seven points. */
  protected int[] xx = new int[7];
  /** Y coordinates of the seven points. */
  protected int[] yy = new int[7];
  private int height;
  private int width;

  /**
   * Makes an icon of 16 by 16 pixels.
   */
  public ArrowIcon()
  {
    this(16, 16);
  }

  /**
   * Makes an icon of the given size.
   */
  public ArrowIcon(int height, int width)
  {
    this.height = height;
    this.width = width;
  }

  /**
   * Fills the polygon in the component's foreground colour.
   */
  public void paintIcon(Component c, Graphics g, int x, int y)
  {
    g.setColor(c.getForeground());
    g.fillPolygon(xx, yy, xx.length);
  }

  /**
   * Returns the width.
   */
  public int getIconWidth()
  {
    return width;
  }

  /**
   * Returns the height.
   */
  public int getIconHeight()
  {
    return height;
  }
}
