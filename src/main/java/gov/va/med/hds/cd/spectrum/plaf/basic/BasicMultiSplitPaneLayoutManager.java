package gov.va.med.hds.cd.spectrum.plaf.basic;

import gov.va.med.hds.cd.spectrum.MultiSplitPane;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;

/**
 * Lays out the children of a MultiSplitPane in one row (orientation HORIZONTAL_SPLIT) or one
 * column (VERTICAL_SPLIT), in the order they were added. Each divider takes the pane's divider
 * size; the space left is shared among the components by the pane's ratios, the last component
 * taking what rounding leaves over. Across the split axis every child fills the pane.
 */
public class BasicMultiSplitPaneLayoutManager implements LayoutManager2 {

	private int orientation;

	/**
	 * @param orientation MultiSplitPane.HORIZONTAL_SPLIT or MultiSplitPane.VERTICAL_SPLIT
	 */
	public BasicMultiSplitPaneLayoutManager(int orientation) {
		this.orientation = orientation;
	}

	private boolean isHorizontal() {
		return orientation == MultiSplitPane.HORIZONTAL_SPLIT;
	}

	/** Length of the dimension along the split axis. */
	private int along(Dimension d) {
		return isHorizontal() ? d.width : d.height;
	}

	/** Length of the dimension across the split axis. */
	private int across(Dimension d) {
		return isHorizontal() ? d.height : d.width;
	}

	/**
	 * Returns the space along the split axis that the components share: the pane's extent less its
	 * insets and the dividers.
	 * @param parent the MultiSplitPane
	 * @return the space for the components, never below 0
	 */
	public int getAvailableSize(Container parent) {
		MultiSplitPane pane = (MultiSplitPane) parent;
		Insets insets = pane.getInsets();
		int size = isHorizontal()
			? pane.getWidth() - insets.left - insets.right
			: pane.getHeight() - insets.top - insets.bottom;
		size -= pane.getDividerCount() * pane.getDividerSize();
		return Math.max(0, size);
	}

	/**
	 * @param c a laid-out child
	 * @return its position along the split axis
	 */
	public int getLocationOfComponent(Component c) {
		return isHorizontal() ? c.getX() : c.getY();
	}

	/**
	 * @param c a laid-out child
	 * @return its size along the split axis
	 */
	public int getSizeOfComponent(Component c) {
		return isHorizontal() ? c.getWidth() : c.getHeight();
	}

	/**
	 * @param c a child
	 * @return its minimum size along the split axis
	 */
	public int getMinimumSizeOfComponent(Component c) {
		return along(c.getMinimumSize());
	}

	/**
	 * Returns the ratios as shares summing to 1. Entries not yet given (negative, such as
	 * MultiSplitPane.DEFAULT_RATIO) count as an equal share.
	 */
	private double[] getShares(MultiSplitPane pane) {
		double[] ratios = pane.getRatios();
		double total = 0.0;
		for (int i = 0; i < ratios.length; i++) {
			if (ratios[i] < 0.0) {
				ratios[i] = 1.0 / ratios.length;
			}
			total += ratios[i];
		}
		for (int i = 0; i < ratios.length; i++) {
			ratios[i] = (total > 0.0) ? ratios[i] / total : 1.0 / ratios.length;
		}
		return ratios;
	}

	/**
	 * @see java.awt.LayoutManager#layoutContainer(java.awt.Container)
	 */
	public void layoutContainer(Container parent) {
		MultiSplitPane pane = (MultiSplitPane) parent;
		Insets insets = pane.getInsets();
		int available = getAvailableSize(pane);
		int acrossSize = isHorizontal()
			? pane.getHeight() - insets.top - insets.bottom
			: pane.getWidth() - insets.left - insets.right;
		double[] shares = getShares(pane);
		Component[] components = pane.getComponents();
		int dividerSize = pane.getDividerSize();

		Component[] children = pane.getAllComponents();
		int position = isHorizontal() ? insets.left : insets.top;
		int componentsPlaced = 0;
		int used = 0;
		for (int i = 0; i < children.length; i++) {
			Component child = children[i];
			int size;
			int componentIndex = indexOf(components, child);
			if (componentIndex < 0) {
				size = dividerSize;
			} else {
				componentsPlaced++;
				if (componentsPlaced == components.length) {
					size = available - used;
				} else {
					size = (int) Math.round(available * (componentIndex < shares.length ? shares[componentIndex] : 0.0));
				}
				size = Math.max(0, Math.min(size, available - used));
				used += size;
			}
			if (isHorizontal()) {
				child.setBounds(position, insets.top, size, Math.max(0, acrossSize));
			} else {
				child.setBounds(insets.left, position, Math.max(0, acrossSize), size);
			}
			position += size;
		}
	}

	private static int indexOf(Component[] components, Component c) {
		for (int i = 0; i < components.length; i++) {
			if (components[i] == c) {
				return i;
			}
		}
		return -1;
	}

	/** Sums the children's sizes along the axis and takes the largest across it. */
	private Dimension layoutSize(Container parent, int which) {
		MultiSplitPane pane = (MultiSplitPane) parent;
		Component[] components = pane.getComponents();
		int alongSize = pane.getDividerCount() * pane.getDividerSize();
		int acrossSize = 0;
		for (int i = 0; i < components.length; i++) {
			Dimension d = (which == 0) ? components[i].getPreferredSize() : components[i].getMinimumSize();
			alongSize += along(d);
			acrossSize = Math.max(acrossSize, across(d));
		}
		Insets insets = pane.getInsets();
		if (isHorizontal()) {
			return new Dimension(alongSize + insets.left + insets.right, acrossSize + insets.top + insets.bottom);
		}
		return new Dimension(acrossSize + insets.left + insets.right, alongSize + insets.top + insets.bottom);
	}

	/**
	 * @see java.awt.LayoutManager#preferredLayoutSize(java.awt.Container)
	 */
	public Dimension preferredLayoutSize(Container parent) {
		return layoutSize(parent, 0);
	}

	/**
	 * @see java.awt.LayoutManager#minimumLayoutSize(java.awt.Container)
	 */
	public Dimension minimumLayoutSize(Container parent) {
		return layoutSize(parent, 1);
	}

	/**
	 * @see java.awt.LayoutManager2#maximumLayoutSize(java.awt.Container)
	 */
	public Dimension maximumLayoutSize(Container target) {
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	/**
	 * @see java.awt.LayoutManager#addLayoutComponent(java.lang.String, java.awt.Component)
	 */
	public void addLayoutComponent(String name, Component comp) {
	}

	/**
	 * @see java.awt.LayoutManager2#addLayoutComponent(java.awt.Component, java.lang.Object)
	 */
	public void addLayoutComponent(Component comp, Object constraints) {
	}

	/**
	 * @see java.awt.LayoutManager#removeLayoutComponent(java.awt.Component)
	 */
	public void removeLayoutComponent(Component comp) {
	}

	/**
	 * @see java.awt.LayoutManager2#getLayoutAlignmentX(java.awt.Container)
	 */
	public float getLayoutAlignmentX(Container target) {
		return 0.5f;
	}

	/**
	 * @see java.awt.LayoutManager2#getLayoutAlignmentY(java.awt.Container)
	 */
	public float getLayoutAlignmentY(Container target) {
		return 0.5f;
	}

	/**
	 * @see java.awt.LayoutManager2#invalidateLayout(java.awt.Container)
	 */
	public void invalidateLayout(Container target) {
	}
}
