package gov.va.med.hds.dashboard.ui;

import gov.va.med.hds.dashboard.IDashPatients;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.accessibility.AccessibleContext;
import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Header renderer for the dashboard table. The table must implement IDashPatients with a nonzero
 * number of data columns, and header values must be non-null.
 */
public class HeaderRendererX extends DefaultTableCellRenderer {

  /**
   * The background color used for most headers...
   */
  public final static Color HEADER_COLOR = IndicatorRendererX.DARK_BLUE;

  /**
   * The color used for the line divider for each header.
   */
  private Color lineColor = HEADER_COLOR;

  /**
   * Constructs & initializes an instance of this class.
   */
  public HeaderRendererX() {
    // An empty 3x1 icon with no text gap indents the header text 3 pixels from the divider.
    setIcon(new Icon() {
      public void paintIcon(Component c, Graphics g, int x, int y) {
      }

      public int getIconWidth() {
        return 3;
      }

      public int getIconHeight() {
        return 1;
      }
    });

    setIconTextGap(0);
    setBackground(HEADER_COLOR);
    setForeground(Color.white);
  }

  /**
   * @param lineColor
   *          The lineColor to set.
   */
  public void setLineColor(Color lineColor) {
    this.lineColor = lineColor;
  }

  /**
   * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable,
   *      java.lang.Object, boolean, boolean, int, int)
   */
  public Component getTableCellRendererComponent(JTable table, Object value,
      boolean isSelected, boolean hasFocus, int row, int column) {
    HeaderRendererX result = (HeaderRendererX) super
        .getTableCellRendererComponent(table, value, isSelected, hasFocus, row,
            column);

    // Determine the width...
    TableColumn tc = table.getTableHeader().getColumnModel().getColumn(column);

    // Setup the accessible description for screen readers...
    AccessibleContext ac = result.getAccessibleContext();
    ac.setAccessibleDescription("Dashboard " + value.toString() + " column");
    ac.setAccessibleName(value.toString());

    // The first column of each group of getNumDataCols columns is resizable and gets a black
    // divider; with 3, for example, these are columns 0, 3 and 6. All other columns are fixed to
    // their header's preferred width, and their divider is in the header color so it does not
    // show.
    if (column % ((IDashPatients) table).getNumDataCols() == 0) {
      tc.setResizable(true);
      result.setLineColor(Color.black);
      result.setHorizontalAlignment(SwingConstants.LEFT);
    } else {
      tc.setResizable(false);

      // Assign the width using the header...
      int width = (int) result.getPreferredSize().getWidth();
      tc.setMinWidth(width);
      tc.setPreferredWidth(width);
      tc.setMaxWidth(width);

      // Set the color to blend in...
      result.setLineColor(HEADER_COLOR);

      // Center align the indicator column...
      result.setHorizontalAlignment(SwingConstants.CENTER);
    }

    return result;
  }

  /**
   * @see javax.swing.JComponent#paint(java.awt.Graphics)
   */
  public void paint(Graphics g) {
    super.paint(g);

    // Draw the divider...
    g.setColor(lineColor);
    // Divider at the left edge. The renderer is shared, so lineColor is set again on every call.
    g.drawLine(0, 0, 0, getHeight());
  }
}
