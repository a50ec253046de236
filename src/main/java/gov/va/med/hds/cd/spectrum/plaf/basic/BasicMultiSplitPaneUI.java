package gov.va.med.hds.cd.spectrum.plaf.basic;

import gov.va.med.hds.cd.spectrum.MultiSplitPane;
import gov.va.med.hds.cd.spectrum.plaf.MultiSplitPaneUI;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;

public class BasicMultiSplitPaneUI extends MultiSplitPaneUI
{
	// ********************************
	// Instance Variables
	// ********************************

	/**
	 * The MultiSplitPane that this UI represents
	 */
	protected MultiSplitPane splitPane;

	/**
	 * The set of dividers
	 */
	protected List dividers = new ArrayList();

	/**
	 * PropertyChangeListener used to determine when JComponent 
	 * properties have changed,
	 */
	protected PropertyChangeListener propertyChangeListener;

	/**
	 * The listener for focus changes
	 */
	protected FocusListener focusListener;

	/**
	 * The width/height of the divider, if it can be resized.
	 */
	protected int dividerSize;

	/**
	 * The component used to represent the divider while dragging.
	 */
	protected Component hiddenDivider;

	/**
	 * As the divider is being dragged in this case beginDragDividerLocation
	 * represents the last location the divider was at before the dragging
	 * started.
	 */
	protected int beginDragDividerLocation;

	/**
	 * The last location the user dragged the divider to
	 * prior to the actual update.  This value is set to -1 at the end of 
	 * a drag.
	 */
	private int lastDragLocation;

	/**
	 * The basic layout manager for the multi-split
	 */
	protected BasicMultiSplitPaneLayoutManager layoutManager;

	/**
	 * Returns a new instance of BasicMultiSplitPaneUI.
	 */
	public static ComponentUI createUI(JComponent x)
	{
		// A new instance for every pane, because each UI holds that pane's dividers, layout
		// manager and drag state.
		return new BasicMultiSplitPaneUI();
	}

	public void installUI(JComponent c) {
		splitPane = (MultiSplitPane)c;

		// Initialize defaults
		installDefaults();

		// Install listeners
		installListeners();
	
		// -1 means no drag is in progress, so neither the hidden divider nor the overlay line is
		// painted.
		setLastDragLocation(-1);
	}

	protected void installDefaults() {
		LookAndFeel.installColors(splitPane, "SplitPane.background", "SplitPane.foreground");

		// Install the divider handle
		installDividers();

		// Install the layout manager
		resetLayoutManager();

		// Install the hidden divider
		if (hiddenDivider == null) setHiddenDivider(createDefaultHiddenDivider());
		else setHiddenDivider(hiddenDivider);
	}

	/**
	 * Installs the appropriate dividers.
	 */
	protected void installDividers() {
		// The look and feel must define SplitPane.dividerSize as an Integer, since the value is
		// cast and unboxed.
		dividerSize = (Integer)UIManager.get( "SplitPane.dividerSize" );
		
		splitPane.setDividerSize(dividerSize);

		if (splitPane.getComponentCount() > 0 && splitPane.getDividerCount() == 0) {
			Component[] c = splitPane.getComponents();
			// Puts dividers at the odd indices between children: three components get dividers at
			// 1 and 3, giving comp, divider, comp, divider, comp.
			for (int i = 0; i < c.length - 1; i++) splitPane.add(createDefaultDivider(), "divider", i * 2 + 1);
		}
	}

	/**
	 * Attaches the listeners for the MultiSplitPane.
	 */
	protected void installListeners() {
		if ((propertyChangeListener = createPropertyChangeListener()) != null) {
			splitPane.addPropertyChangeListener(propertyChangeListener);
		}
		if ((focusListener = createFocusListener()) != null) {
			splitPane.addFocusListener(focusListener);
		}
	}

	public void uninstallUI(JComponent c) {
		uninstallListeners();
		uninstallDefaults();
		// Once cleared, the size queries return 0 by 0 until the UI is installed again.
		splitPane = null;
	}

	protected void uninstallDefaults() {
		// Only our own layout manager is removed, so a layout set on the pane by other code stays.
		if (splitPane.getLayout() == layoutManager) splitPane.setLayout(null);

		if (hiddenDivider != null) splitPane.remove(hiddenDivider);
		
		splitPane.setBorder(null);

		LookAndFeel.uninstallBorder(splitPane);

		// Uninstall the divider border
		uninstallBorders();

		layoutManager = null;

		uninstallDividers();

		setHiddenDivider(null);
	}

	/**
	 * Removes the dividers from the splitpane.
	 */
	private void uninstallDividers() {
		splitPane.removeDividers();
		dividers.clear();
	}

	/**
	 * Removes any UIResource borders from the dividers.
	 */
	private void uninstallBorders() {
		Iterator i = dividers.iterator();
		while (i.hasNext()) {
			BasicMultiSplitPaneDivider d = (BasicMultiSplitPaneDivider)i.next();
			Border b = d.getBorder();
			if (b instanceof UIResource) d.setBorder(null);
		}
	}

	protected void uninstallListeners() {
		// Remove the PropertyChangeListener from MultiSplitPane.
		if (propertyChangeListener != null) {
			splitPane.removePropertyChangeListener(propertyChangeListener);
			propertyChangeListener = null;
		}
		if (focusListener != null) {
			splitPane.removeFocusListener(focusListener);
			focusListener = null;
		}
	}

	public int getLastDragLocation() {
		return lastDragLocation;
	}

	public void setLastDragLocation(int l) {
		lastDragLocation = l;
	}

	protected PropertyChangeListener createPropertyChangeListener() {
		return new PropertyHandler();
	}

	protected FocusListener createFocusListener() {
		return new FocusHandler();
	}

	/**
	 * Returns a new hidden divider of the appropriate type.
	 */
	protected Component createDefaultHiddenDivider() {
		class DividerCanvas extends Canvas
		{
			public void paint(Graphics g) {
				if (getLastDragLocation() != -1) {
					Dimension size = splitPane.getSize();
					
					g.setColor(Color.darkGray);
					// Orientation 1 draws a vertical bar dividerSize wide over the full height;
					// any other value draws a horizontal bar.
					if (splitPane.getOrientation() == 1) g.fillRect(0, 0, dividerSize - 1, size.height - 1);
					else g.fillRect(0, 0, size.width - 1, dividerSize - 1);
				}
			}
		}
		return new DividerCanvas();
	}

	protected void setHiddenDivider(Component newDivider) {
		// The old hidden divider leaves the pane only while a pane is installed; the field is
		// replaced either way.
		if (hiddenDivider != null && splitPane != null) splitPane.remove(hiddenDivider);
		hiddenDivider = newDivider;
	}

	/**
	 * Creates a layout manager for managing the components.
	 */
	private void resetLayoutManager() {
		layoutManager = new BasicMultiSplitPaneLayoutManager(splitPane.getOrientation());
		splitPane.setLayout(layoutManager);

		splitPane.revalidate();
		splitPane.repaint();
	}

	protected BasicMultiSplitPaneDivider createDefaultDivider() {
		return new BasicMultiSplitPaneDivider(this);
	}

	/**
	 * This MultiSplitPaneUI will place a line over the divider when it is
	 * moving.
	 */
	public void finishedPaintingChildren(MultiSplitPane jc, Graphics g) {
		int i = 0;
		// Draws only for this UI's own pane and only while a drag is in progress.
		if (jc == splitPane && getLastDragLocation() != -1) {
			Dimension size = splitPane.getSize();
			g.setColor(Color.darkGray);
			if (splitPane.getOrientation() == 1) {
				g.fillRect(getLastDragLocation(), 0, dividerSize - 1, size.height - 1);
			} else {
				g.fillRect(0, lastDragLocation, size.width - 1, dividerSize - 1);
			}
		}
	}

	/**
	 * Adds the default divider to the split pane.  A default divider is automatically maintained by 
	 * this UI.
	 */
	public void addDivider(MultiSplitPane splitPane) {
		BasicMultiSplitPaneDivider divider = createDefaultDivider();

		divider.setDividerSize(dividerSize);

		// Tracked in the list so uninstallBorders can reach it; the pane appends it after its
		// existing children.
		dividers.add(divider);
		splitPane.add(divider, "divider");
	}

	/**
	 * Returns the hidden divider for this split pane.
	 */
	public Component getHiddenDivider() {
		return hiddenDivider;
	}

	/**
	 * Returns the MultiSplitPane that is currently using this UI.
	 */
	public MultiSplitPane getSplitPane() {
		return splitPane;
	}

	/**
	 * Sets the location of the MultiSplitPane divider
	 */
	public void setDividerLocation(MultiSplitPane jc, int divider, int location) {
		// A location outside the allowed range is ignored, and only a repaint happens.
		if (location >= getMinimumDividerLocation(splitPane, divider) && location <= getMaximumDividerLocation(splitPane, divider)) {
			Component d = splitPane.getDivider(divider);
			int availableSpace = layoutManager.getAvailableSize(splitPane);
			// The move as a fraction of the space: with 400 available, moving a divider from 100
			// to 140 gives a shift of 0.1.
			double shift = (double)(location - layoutManager.getLocationOfComponent(d)) / availableSpace;
			
			double[] ratios = splitPane.getRatios();
			// The component before the divider gains what the one after it loses, so the ratios
			// keep the same sum.
			ratios[divider] += shift;
			ratios[divider + 1] -= shift;

			splitPane.setRatios(ratios);
			splitPane.revalidate();
		}
		splitPane.repaint();
	}
	
	protected void startDragging(Component divider) {
		beginDragDividerLocation = layoutManager.getLocationOfComponent(divider);
		setLastDragLocation(beginDragDividerLocation);
	}

	protected void dragDividerTo(Component divider, int location) {
		// An unchanged location causes no repaint.
		if (getLastDragLocation() != location) {
			int lastLoc = getLastDragLocation();

			setLastDragLocation(location);

			if (splitPane.getOrientation() == 1) {
				int splitHeight = splitPane.getHeight();
				// Repaint the old strip to erase the line and the new strip to draw it.
				splitPane.repaint(lastLoc, 0, dividerSize, splitHeight);
				splitPane.repaint(location, 0, dividerSize, splitHeight);
			} else {
				int splitWidth = splitPane.getWidth();
				splitPane.repaint(0, lastLoc, splitWidth, dividerSize);
				splitPane.repaint(0, location, splitWidth, dividerSize);
			}
		}
	}

	protected void finishDraggingTo(Component divider, int location) {
		dragDividerTo(divider, location);
		// Ends the overlay before the real move is applied, so the line is not painted over the
		// new layout.
		setLastDragLocation(-1);

		splitPane.setDividerLocation(getDividerIndex(divider), location);
	}

	private int getDividerIndex(Component divider) {
		for (int i = 0; i < splitPane.getDividerCount(); i++) {
			if (splitPane.getDivider(i).equals(divider)) return i;
		}
		// -1 when the component is not one of this pane's dividers.
		return -1;	// not a divider of this pane
	}


	/**
	 * Returns the preferred size to represent the MultiSplitPane.
	 */
	public Dimension getPreferredSize(JComponent jc) {
		if (splitPane != null) {
			return layoutManager.preferredLayoutSize(splitPane);
		}
		return new Dimension(0, 0);
	}

	/**
	 * Returns the minimum size to represent the MultiSplitPane.
	 */
	public Dimension getMinimumSize(JComponent jc) {
		if (splitPane != null) {
			return layoutManager.minimumLayoutSize(splitPane);
		}
		return new Dimension(0, 0);
	}

	/**
	 * Returns the maximum size to represent the MultiSplitPane.
	 */
	public Dimension getMaximumSize(JComponent jc) {
		if (splitPane != null) {
			return layoutManager.maximumLayoutSize(splitPane);
		}
		return new Dimension(0, 0);
	}

	boolean isComponentValid(Component c) {
		return (c != null && c.isVisible());
	}

	protected int getMinimumDividerLocation(MultiSplitPane splitPane, int divider) {
		Component c = splitPane.getComponentPrecedingDivider(divider);
		
		// Lowest location: the preceding component's start plus its minimum size, e.g. 0 + 50
		// gives 50.
		return layoutManager.getLocationOfComponent(c) + layoutManager.getMinimumSizeOfComponent(c);
	}

	protected int getMaximumDividerLocation(MultiSplitPane jc, int divider) {
		Component c = splitPane.getComponentSucceedingDivider(divider);

		// Highest location: the succeeding component's end minus its minimum size and the divider
		// width, e.g. 150 + 200 - 50 - 5 gives 295.
		int extent = layoutManager.getLocationOfComponent(c) + layoutManager.getSizeOfComponent(c);

		return extent - layoutManager.getMinimumSizeOfComponent(c) - dividerSize;
	}

	// ********************************
	//  Listeners
	// ********************************
	/**
	 * This class responds to PropertyChangeEvents in the split pane.
	 */
	public class PropertyHandler implements PropertyChangeListener
	{
	    public void propertyChange( PropertyChangeEvent e )
	    {
		// Events from any other source are ignored.
		if( e.getSource() == splitPane )
		{
                    String changeName = e.getPropertyName();

		    // The layout manager is built for one orientation, so a change of orientation needs a
		    // new one.
		    if( changeName.equals("orientation") ) resetLayoutManager();
		    else if( changeName.equals( "dividerSize" ) )
		    {
                        dividerSize = (Integer)e.getNewValue();
                        for (int i = 0; i < splitPane.getDividerCount(); i++) {
                            Component d = splitPane.getDivider(i);
                            if (d instanceof BasicMultiSplitPaneDivider) ((BasicMultiSplitPaneDivider)d).setDividerSize(dividerSize);
                        }
                        splitPane.revalidate();
                        splitPane.repaint();
		    }
		}
	    }
	}


	public class FocusHandler extends FocusAdapter
	{
		/**
		 * Repaints the split pane when focus is gained.
		 */
		public void focusGained(FocusEvent ev)
		{
			splitPane.repaint();
		}

		/**
		 * Repaints the split pane when focus is lost.
		 */
		public void focusLost(FocusEvent ev)
		{
			splitPane.repaint();
		}
	}
}
