package gov.va.med.hds.dashboard.ui;

import gov.va.med.hds.cd.mum.boot.plaf.desktop.LookAndFeelUtilities;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.accessibility.AccessibleContext;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders patient names in a table whose two columns each hold one half of the patient list.
 */
public class PatientNameRendererX extends DefaultTableCellRenderer
{
	private static final Border border = BorderFactory.createEmptyBorder(0, 3, 0, 0);
	private boolean hasFocus;

	public PatientNameRendererX()
	{
		setBorder(border);
	}


	/* (non-Javadoc)
	 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
	 */
	@Override
	public Component getTableCellRendererComponent(JTable myTable, Object data, boolean isSelected, boolean hasFocus, int row, int column)
	{
		// Kept for paint, which draws the dashed focus outline.
		this.hasFocus = hasFocus;
		Component c = super.getTableCellRendererComponent(myTable, data, isSelected, hasFocus, row, column);
		JLabel result = (JLabel)c;

		// Assumes both columns hold getRowCount() patients. With 12 rows there are 24 patients,
		// and row 3 of the second column reads as "16 of 24".
		int nbrOfPts = myTable.getRowCount() * 2;
		// we need to adjust the number depending on which subtable we are processing so the screen reader gets the right numbering
		int ptWithFocus = 0;
		if (column == 0)
		{
			ptWithFocus = row;
		}
		else 
		{
			ptWithFocus = (nbrOfPts / 2) + row;
		}

		setAccessibiltyProperties(data, result, ptWithFocus, nbrOfPts);
		setColors(myTable, isSelected, hasFocus, row, result);
		// Reapplied because the superclass swaps in a focus border for the focused cell, which
		// would drop the 3-pixel left padding.
		result.setBorder(border);
		return result;
	}

	
	private void setColors(JTable myTable, boolean isSelected, boolean hasFocus, int row, JLabel result) {
		if (isSelected)
		{
			result.setForeground(myTable.getSelectionForeground());
			// A selected cell without focus takes the grid colour, so the focused cell stands out
			// within the selection.
			result.setBackground(hasFocus ? myTable.getSelectionBackground() : myTable.getGridColor());
		}
		else
		{
			result.setForeground(myTable.getForeground());
			// Alternating stripes apply only under the desktop look and feel, and only on odd
			// rows.
			if (LookAndFeelUtilities.isLookAndFeelDesktop() && isRowOdd(row))
			{
				result.setBackground(LookAndFeelUtilities.getDeskTopAltBackgroundColor());
			}
			else
			{
				result.setBackground(myTable.getBackground());
			}
		}
	}
	
	
	private void setAccessibiltyProperties(Object data, JLabel result, int ptWithFocus, int nbrOfPts) {
		AccessibleContext ac = result.getAccessibleContext();
		if (ac != null)
		{
			if (data != null)
			{
				ac.setAccessibleDescription("Patient is " + data.toString());
				ac.setAccessibleName(data.toString() + " " + (ptWithFocus+1) + " of " + nbrOfPts );
			}
			else 
			{
				ac.setAccessibleName("Patient Name");
			}
		}
	}


	/**
	 * Paints the focus (outline/border) area of the cell and a black line along its left edge.
	 */
	@Override
	public void paint(Graphics g) 
	{
		super.paint(g);
		
		int w = getWidth();
		int h = getHeight();

		// The outline starts at x = 1 so it does not cover the black left-edge line.
		if (hasFocus)
		{
			g.setColor(getForeground());
			BasicGraphicsUtils.drawDashedRect(g, 1, 0, w - 1, h);
		}

		// Drawn on every cell, focused or not, to mark the left edge of each column.
		g.setColor(Color.black);
		g.drawLine( 0, 0, 0, h );
	}
	
	/**
	 * Determines if a row number is odd.  Even rows will return False; Odd rows will return true.
	 * @param row is the row
	 * @return true if the row number is an odd number.  False if the row is an even number.
	 */
	private boolean isRowOdd(int row) {
		
		// if the row number is an even number, the last bit will be 0 making this equal false
		// if the row number is an odd number, the last bit will be 1 making this equal true
		if((row & 1) == 1)
			return true;
		return false;	
	}

}
