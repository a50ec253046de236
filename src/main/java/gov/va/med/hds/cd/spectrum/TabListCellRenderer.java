package gov.va.med.hds.cd.spectrum;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.util.StringTokenizer;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * A list cell renderer for values holding tab-separated columns. Each column after a tab starts at
 * the next tab stop (pixels from the left edge of the cell); without tab stops, or past the last
 * one, a column follows the previous one after a space.
 */
public class TabListCellRenderer extends DefaultListCellRenderer {

	private int[] tabs = new int[0];

	private String value = "";

	/**
	 * @param tabs the tab stops, in pixels from the left edge of the cell, in increasing order
	 */
	public void setTabs(int[] tabs) {
		this.tabs = (tabs == null) ? new int[0] : tabs;
	}

	/**
	 * @see javax.swing.ListCellRenderer#getListCellRendererComponent(javax.swing.JList, java.lang.Object, int, boolean, boolean)
	 */
	public Component getListCellRendererComponent(JList list, Object value, int index,
			boolean isSelected, boolean cellHasFocus) {
		this.value = (value == null) ? "" : value.toString();
		// The plain text, with the tabs as spaces, gives the label its preferred height.
		super.getListCellRendererComponent(list, this.value.replace('\t', ' '), index, isSelected, cellHasFocus);
		return this;
	}

	/**
	 * Paints the background and border, then each column at its tab stop.
	 */
	protected void paintComponent(Graphics g) {
		if (isOpaque()) {
			g.setColor(getBackground());
			g.fillRect(0, 0, getWidth(), getHeight());
		}
		g.setColor(getForeground());
		g.setFont(getFont());
		FontMetrics fm = g.getFontMetrics();
		Insets insets = getInsets();
		int y = insets.top + (getHeight() - insets.top - insets.bottom - fm.getHeight()) / 2 + fm.getAscent();
		int x = insets.left;
		int column = 0;
		StringTokenizer st = new StringTokenizer(value, "\t", true);
		while (st.hasMoreTokens()) {
			String token = st.nextToken();
			if ("\t".equals(token)) {
				if (column < tabs.length && tabs[column] > x) {
					x = tabs[column];
				} else {
					x += fm.charWidth(' ');
				}
				column++;
			} else {
				g.drawString(token, x, y);
				x += fm.stringWidth(token);
			}
		}
	}
}
