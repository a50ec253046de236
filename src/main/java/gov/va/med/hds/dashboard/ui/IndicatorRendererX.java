package gov.va.med.hds.dashboard.ui;

import gov.va.med.hds.cd.mum.boot.plaf.desktop.LookAndFeelUtilities;
import gov.va.med.hds.dashboard.DashboardIconView;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.accessibility.AccessibleContext;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * This class provides the indicator view for various categories of
 * alerts.
 */
public class IndicatorRendererX extends DefaultTableCellRenderer {

  /**
   * The name of the icon used to indicated a normal indicator for a list box, tree node, 
   * or table.
   */
  public static final String NORMAL_INDICATOR_ICON = "Blue Rnd Out LF2.png";

  /**
   * The name of the icon used to indicated a normal selected indicator for a list box, tree node, 
   * or table.
   */
  public static final String NORMAL_SELECTED_INDICATOR_ICON = "Blue Rnd In LF3.png";

  /**
   * The name of the icon used to indicated a normal acknowledged indicator for a list box, tree node, 
   * or table.
   */
  public static final String NORMAL_ACKNOWLEDGED_INDICATOR_ICON = "Gray Round In LF.png";

  /**
   * The name of the icon used to indicated a critical indicator for a list box, tree node, 
   * or table.
   */
  public static final String CRITICAL_INDICATOR_ICON = "Red Sq Out LF2.png";

  /**
   * The name of the icon used to indicated a critical selected indicator for a list box, tree node, 
   * or table.
   */
  public static final String CRITICAL_SELECTED_ICON = "Red Sq In LF.png";

  /**
   * The name of the icon used to indicated a critical acknowledged indicator for a list box, tree node, 
   * or table.
   */
  public static final String CRITICAL_ACKNOWLEDGED_INDICATOR_ICON = "Gray Sq In LF.png";
  
  /**
   * The symbol used to represent a critical indicator for a table.
   */
  public static final String CRITICAL_SYMBOL = "\u2733";
  
  /**
   * The symbol used to represent a normal indicator for a table.
   */
  public static final String NORMAL_SYMBOL = "X";

  /**
   * The symbol used to represent an acknowledged indicator for a table.
   */
  public static final String ACKNOWLEDGED_SYMBOL = "\u2713";

  
  /**
   * The shared color used in the indicator component...
   */
  public static final Color DARK_BLUE = new Color(52, 88, 154);

  /** The icon used to represent a normal indicator. */
  private ImageIcon normalIcon;

  /** The icon used to represent a normal selected indicator. */
  private ImageIcon selectedNormalIcon;
  
  /** The icon used to represent a normal acknowledged indicator. */
  private ImageIcon acknowledgedNormalIcon;

  /** The icon used to represent a critical indicator. */
  private ImageIcon criticalIcon;

  /** The icon used to represent a critical selected indicator. */
  private ImageIcon selectedCriticalIcon;
  
  /** The icon used to represent a critical acknowledged indicator. */
  private ImageIcon acknowledgedCriticalIcon;

  /**
   * Indicates whether the cell has focus.
   */
  private boolean hasFocus;

  /**
   * Constructs & initializes an instance of this class.
   */
  public IndicatorRendererX() {
    setHorizontalAlignment(SwingConstants.CENTER);

    initIcons();
  }

  /**
   * Initializes the icons used to represent each indicator. The icons are
   * looked up relative to this class.
   */
  private void initIcons() {
    // Get the file names that correspond to the text, and return an image
    // icon...
    normalIcon = getIcon(NORMAL_INDICATOR_ICON);
    selectedNormalIcon = getIcon(NORMAL_SELECTED_INDICATOR_ICON);
    acknowledgedNormalIcon = getIcon(NORMAL_ACKNOWLEDGED_INDICATOR_ICON);
    criticalIcon = getIcon(CRITICAL_INDICATOR_ICON);
    selectedCriticalIcon = getIcon(CRITICAL_SELECTED_ICON);
    acknowledgedCriticalIcon = getIcon(CRITICAL_ACKNOWLEDGED_INDICATOR_ICON);
  }

  /**
   * Retrieves the image icon using the class of this object.
   * @param filename The image file name.
   * @return The image icon.
   */
  private ImageIcon getIcon(String filename) {
    // The file names resolve against this class's package, so the images must sit beside this
    // class on the classpath.
    return new ImageIcon(IndicatorRendererX.class.getResource(filename));
  }

  /**
   * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object,
   *      boolean, boolean, int, int)
   */
  public Component getTableCellRendererComponent(JTable table, Object value,
      boolean isSelected, boolean hasFocus, int row, int column) {
    // Saved for paint, which runs after this call on the same shared renderer instance.
    this.hasFocus = hasFocus;

    // Get the component...
    JLabel result = this;
    // Colors are set for every cell, including cells without an indicator.
    setColors(table, isSelected, hasFocus, row, result);
    if (value instanceof DashboardIconView) {
      DashboardIconView iconValue = (DashboardIconView) value;
      // The desktop look and feel shows images; any other shows text symbols instead, for
      // accessibility.
      if (LookAndFeelUtilities.isLookAndFeelDesktop()) {
      setIcon(result, isSelected, iconValue);
      } else {
        setSymbol(result, isSelected, iconValue);
      }
      setTooltip(result, iconValue);
    } else {
      // Values that are not indicators get no icon and no tooltip.
      result.setToolTipText(null);
      result.setIcon(null);
      result.setText(null);
      result.getAccessibleContext().setAccessibleName(null);
      result.getAccessibleContext().setAccessibleDescription(null);
    }

    return result;
  }
  
  /**
   * @see javax.swing.JComponent#paint(java.awt.Graphics)
   */
  public void paint(Graphics g) {
    super.paint(g);
    
    // If component has focus, draw it with a dashed rectangle...
    if (hasFocus) {
      g.setColor(getForeground());
      // Dashed focus rectangle around the whole cell, in the foreground color.
      BasicGraphicsUtils.drawDashedRect(g, 0, 0, getWidth(), getHeight());
    }
  }

  /**
   * Sets the icon for the specified icon view data model.
   * @param result The indicator component.
   * @param iconValue The indicator data model.
   * @param isSelected indicates whether the component is selected.
   */
  private void setIcon(JLabel result, boolean isSelected, DashboardIconView iconValue) {
	Icon icon = null;
    // Critical is tested before normal, and acknowledged before selected, so an acknowledged
    // indicator looks the same whether selected or not. A value that is neither critical nor
    // normal gets no icon.
    if (iconValue.isCritical()) {
      if (iconValue.isAcknowledged()) {
    	icon = acknowledgedCriticalIcon;
      } else if (isSelected) {
        icon = selectedCriticalIcon;
      } else {
        icon = criticalIcon;
      }
    } else if (iconValue.isNormal()) {
      if (iconValue.isAcknowledged()) {
    	icon = acknowledgedNormalIcon;
      } else if (isSelected) {
        icon = selectedNormalIcon;
      } else {
        icon = normalIcon;
      }
    }
    result.setIcon(icon);
    // Clears any symbol text left on this reused renderer.
    result.setText(null);
  }

  /**
   * Sets the symbol for the specified icon view data model for accessibility support.
   * 
   * @param result The indicator component.
   * @param iconValue The indicator data model.
   * @param isSelected indicates whether the component is selected.
   */
  private void setSymbol(JLabel result, boolean isSelected, DashboardIconView iconValue) {
	Icon icon = null;
	String symbol = "";
    // Selection never changes the symbol; only critical versus normal and acknowledged do. A value
    // that is neither critical nor normal leaves the cell blank.
    if (iconValue.isCritical()) {
      if (iconValue.isAcknowledged()) {
      symbol = ACKNOWLEDGED_SYMBOL;
      } else if (isSelected) {
        symbol = CRITICAL_SYMBOL;
      } else {
        symbol = CRITICAL_SYMBOL;
      }
    } else if (iconValue.isNormal()) {
      if (iconValue.isAcknowledged()) {
      symbol = ACKNOWLEDGED_SYMBOL;
      } else if (isSelected) {
        symbol = NORMAL_SYMBOL;
      } else {
        symbol = NORMAL_SYMBOL;
      }
    }
    result.setText(symbol);
    // Clears any icon left from desktop rendering.
    result.setIcon(null);
  }
  
  /**
   * Sets the tooltip for the indicator component.
   * @param result The indicator component.
   * @param iconValue The indicator data model.
   */
  private void setTooltip(JLabel result, DashboardIconView iconValue) {
    // E.g. 1 critical "Lab" gives "1 Lab (Critical/Abnormal)", 3 critical "Task" give "3 Tasks
    // (High Priority) " with a trailing space, and 0 non-critical "Lab" give "0 Labs". Every count
    // other than 1 gets the plural "s".
    String toolTip = Integer.toString(iconValue.getItemCount()) + " "
        + iconValue.getItemType()
        + (iconValue.getItemCount() == 1 ? "" : "s")
        + (iconValue.isCritical() ? (iconValue.getItemType().equalsIgnoreCase(
        		"Task") ? " (High Priority) " : " (Critical/Abnormal)") : "");
    AccessibleContext ac = result.getAccessibleContext();
    // Screen readers get the same text as the tooltip.
    ac.setAccessibleDescription(toolTip);
    ac.setAccessibleName(toolTip);
    result.setToolTipText(toolTip);
    
  }
  
  /**
   * Indicates whether a row is an odd row.
   * @param row The row to be checked.
   * @return true if the row is odd, otherwise returns false.
   */
  private boolean isRowOdd(int row) {
	  // Rows are zero-based, so rows 1, 3, 5 and so on, the second, fourth and sixth on screen,
	  // count as odd.
	  if ((row & 1) == 1) {
		  return true;
	  } else {
		  return false;
	  }
  }
  
  /**
   * Sets the foreground/background color for the component.
   * @param table The table.
   * @param isSelected Indicates whether the component is selected.
   * @param hasFocus Indicates whether the component has the focus.
   * @param row The row index for the cell.
   * @param result The cell component.
   */
  private void setColors(JTable table, boolean isSelected, boolean hasFocus,
      int row, JLabel result) {
    if (isSelected) {
      result.setForeground(table.getSelectionForeground());
      // A selected cell without focus uses the table's grid color instead of the selection
      // background.
      result.setBackground(hasFocus ? table.getSelectionBackground() : table
          .getGridColor());
    } else {
      result.setForeground(table.getForeground());
      // Alternate-row shading applies only to unselected rows under the desktop look and feel.
      if (LookAndFeelUtilities.isLookAndFeelDesktop() && isRowOdd(row)) {
    	  result.setBackground(LookAndFeelUtilities.getDeskTopAltBackgroundColor());
      } else {
          result.setBackground(table.getBackground());
      }
    }
  }
}
