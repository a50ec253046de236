package gov.va.med.hds.cd.spectrum;

import com.sun.java.swing.plaf.windows.WindowsLookAndFeel;

import gov.va.med.hds.cd.spectrum.plaf.MultiSplitPaneUI;
import gov.va.med.hds.cd.spectrum.plaf.basic.BasicMultiSplitPaneUI;
import gov.va.med.hds.cd.spectrum.plaf.metal.MetalMultiSplitPaneUI;
import gov.va.med.hds.cd.spectrum.plaf.windows.WindowsMultiSplitPaneUI;

import java.awt.Component;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * This class represents an array of Components, separated by Divider bars. It
 * is analogous to the javax.swing.JSplitPane, but supports an arbitrary number
 * of Components. When you are constructing a MultiSplitPane, you must specify
 * the orientation to be one of HORIZONTAL_SPLIT or VERTICAL_SPLIT. This
 * orientation specifies that all Components in the MultiSplitPane will be laid
 * out horizontally, or vertically. When a client specifies a Component
 * alongside a Divider, it should add the Component first, and then specify the
 * Divider, as if it was suffixing Dividers to the Components:
 * <p>
 * multiSplitPane.add(componentA);
 * <p>
 * multiSplitPane.add(componentB);
 * <p>
 * multiSplitPane.add(divider, MultiSplitPane.DIVIDER);
 * <p>
 * multiSplitPane.add(componentC);
 * <p>
 * multiSplitPane.add(divider1, MultiSplitPane.DIVIDER);
 * <p>
 * 
 * @see javax.swing.JSplitPane
 * @see java.awt.Component
 */
public class MultiSplitPane extends JComponent {
    /**
     * Key under which updateUI registers the delegate class name in UIManager; getUIClassID
     * returns it, so UIManager.getUI finds the entry.
     */
    private static final String uiClassID = "MultiSplitPaneUI";

    public static final int VERTICAL_SPLIT = 0;

    public static final int HORIZONTAL_SPLIT = 1;

    public static final String DIVIDER = "divider";

    public static final String ORIENTATION_PROPERTY = "orientation";

    public static final String DIVIDER_SIZE_PROPERTY = "dividerSize";
    
    /**
     * Ratio given to each newly added component until setRatios replaces it. Being negative, it is
     * not a share. An array of only these sums below zero, so normalizeRatios splits evenly:
     * {-1.0, -1.0} becomes {0.5, 0.5}.
     */
    public static final double DEFAULT_RATIO = -1.0; 

    /**
     * Non-divider children in the order they were added. The Container child list holds these and
     * the dividers interleaved.
     */
    protected List components = new ArrayList();
    
    protected List dividers = new ArrayList();

    protected int orientation;

    protected int dividerSize;

    /**
     * One entry per component, in the same order as the components list; addRatioField grows it
     * alongside each component add.
     */
    protected double[] ratios = new double[0];
    
    /**
     * constructor, expects the orientation of the MultiSplitPane - must be one
     * of the following values:
     * <p>
     * <ul>
     * MultiSplitPane.HORIZONTAL_SPLIT
     * <li>
     * <li>MultiSplitPane.VERTICAL_SPLIT
     * <li>
     * </ul>
     * <p>
     * this parameter specifies the orientation of the Components relative to
     * each other (not the orientation of the MultiSplitPane). HORIZONTAL_SPLIT
     * means the Components will be laid out next to each other horizontally,
     * VERTICAL_SPLIT means the Components will be laid out under each other
     * vertically.
     * 
     * @param orientation -
     *            either MultiSplitPane.HORIZONTAL_SPLIT or
     *            MultiSplitPane.VERTICAL_SPLIT
     */
    public MultiSplitPane(int orientation) {
        // Checked before assignment so an illegal value never reaches the field or the UI
        // delegate.
        if ((orientation != HORIZONTAL_SPLIT)
                && (orientation != VERTICAL_SPLIT)) {
            throw new IllegalArgumentException(
                    "cannot create MultiSplitPane, orientation must be one of"
                            + " MultiSplitPane.HORIZONTAL_SPLIT or MultiSplitPane.VERTICAL_SPLIT");
        }
        this.orientation = orientation;
		// Orientation is already set here, so the delegate sees it when it is installed.
		updateUI();
    }

    
    public void setUI(MultiSplitPaneUI ui) {
        // Reference comparison; installing the same delegate again is skipped.
        if ((MultiSplitPaneUI)this.ui != ui) {
            super.setUI(ui);
            // invalidate(), layout or repaint is called by the
            // topLevel revalidate call in setUI.
            revalidate();
        }
    }

    public MultiSplitPaneUI getUI() {
        return (MultiSplitPaneUI)ui;
    }

    public void updateUI() {
        // Only the exact Metal class matches here, so a subclass of MetalLookAndFeel gets the
        // Basic delegate. Windows subclasses still match below because that test uses
        // isAssignableFrom.
        if (UIManager.getLookAndFeel().getClass().equals(MetalLookAndFeel.class)) {
            UIManager.put(uiClassID, 
                          MetalMultiSplitPaneUI.class.getName());
		} else if(WindowsLookAndFeel.class.isAssignableFrom(
				UIManager.getLookAndFeel().getClass())) {
			UIManager.put(uiClassID,
					WindowsMultiSplitPaneUI.class.getName());
        } else {        	
            UIManager.put(uiClassID, 
            		BasicMultiSplitPaneUI.class.getName());
        }
        
        // The UIManager.put above must come first, because getUI looks up getUIClassID() in the
        // defaults.
        setUI((MultiSplitPaneUI)UIManager.getUI(this));
        
    }

    public String getUIClassID() {
        return uiClassID;
    }

    /**
     * sets the size of the divider between the components, in pixels.
     * 
     * @param newSize -
     *            divider size in pixels
     */
    public void setDividerSize(int newSize) {
        int oldSize = dividerSize;
        if (oldSize != newSize) {
            dividerSize = newSize;
            firePropertyChange(DIVIDER_SIZE_PROPERTY, oldSize, newSize);
        }
    }

    /**
     * gets the dividerSize for the MultiSplitPane.
     * 
     * @see setDividerSize
     * @return returns the dividerSize value, in pixels.
     */
    public int getDividerSize() {
        return this.dividerSize;
    }

    /**
     * Sets the orientation for this MultiSplitPane.
     * Legal values are MultiSplitPane.HORIZONTAL_SPLIT and
     * MultiSplitPane.VERTICAL_SPLIT
     * 
     * @param orientation -
     *            either VERTICAL_SPLIT or HORIZONTAL_SPLIT
     */
    public void setOrientation(int orientation) {
		if (orientation != VERTICAL_SPLIT && orientation != HORIZONTAL_SPLIT) {
			throw new IllegalArgumentException(
				"MultiSplitPane: orientation must be one of MultiSplitPane.VERTICAL_SPLIT or "
					+ "MultiSplitPane.HORIZONTAL_SPLIT");
		}
        // Fires even for an unchanged value, but firePropertyChange does not notify when old and
        // new ints are equal.
        int oldOrientation = this.orientation;
        this.orientation = orientation;
        firePropertyChange(ORIENTATION_PROPERTY, oldOrientation, orientation);
    }

    /**
     * gets the orientation for the MultiSplitPane.
     * 
     * @return MultiSplitpanes orientation - returns either constant
     *         VERTICAL_SPLIT or HORIZONTAL_SPLIT
     */
    public int getOrientation() {
        return this.orientation;
    }

    /**
     * marks this component as a validate root.
     */
    public boolean isValidateRoot() {
        // A revalidate from any child stops here, so adding or moving a divider lays out only this
        // pane.
        return true;
    }

    /**
     * sets the location of a specified divider, letting the UI figure out
     * the best way.
     * 
     * @param divider -
     *            the index of the divider to adjust
     * @param location -
     *            the location to adjust to
     */
    public void setDividerLocation(int divider, int location) {
        MultiSplitPaneUI ui = getUI();

        if (ui != null) {
            // The divider argument is an index into the dividers list. With no UI installed the
            // call does nothing.
            ui.setDividerLocation(this, divider, location);
        }
    }

    /**
     * paints the children of this Component.
     */
    protected void paintChildren(Graphics g) {
        super.paintChildren(g);
        MultiSplitPaneUI ui = getUI();

        if (ui != null) {
            // The delegate paints on a copy, so its changes to color, clip or transform never
            // reach the caller's Graphics. The copy is disposed right after.
            Graphics tempG = createSwingGraphics(g);

            ui.finishedPaintingChildren(this, tempG);
            tempG.dispose();
        }
    }

    private static Graphics createSwingGraphics(Graphics g) {
        if (g == null) {
            // A null Graphics prints a stack trace and yields null.
            Thread.dumpStack();

            return null;
        }
        return g.create();
    }

    protected void addImpl(Component comp, Object constraints, int index) {
        // The DIVIDER constraint routes the child to the dividers list. Any other constraint
        // counts it as a component.
        if ((constraints != null) && (constraints.equals(DIVIDER))) {
            dividers.add(comp);
            System.out.println();
        } else {
            // Runs before components.add, so the count check sees only earlier components. The
            // first component gets no divider, and every later one asks the UI for one.
            addDivider();
            components.add(comp);
            addRatioField();
        }
        // Every child, divider or not, also goes into the Container list, which getAllComponents
        // and getComponentFromAll read.
        super.addImpl(comp, constraints, index);
    }

    protected void addRatioField() {
        // Grows by one slot. For example, {0.3, 0.7} becomes {0.3, 0.7, -1.0}.
        double[] newRatios = new double[ratios.length + 1];

        System.arraycopy(ratios, 0, newRatios, 0, ratios.length);
        newRatios[ratios.length] = DEFAULT_RATIO;
        ratios = newRatios;
    }

    private void addDivider() {

        if (components.size() >= 1) {

            MultiSplitPaneUI ui = getUI();

            if (ui != null) {
                ui.addDivider(this);
            }
        }
    }

    /**
     * same as Container.getComponent(int) except this method does not return
     * any Dividers, only the Components.
     * 
     */
    public Component getComponent(int n) {
        // Indexes components only. Out of range returns null instead of throwing as
        // Container.getComponent does.
        if (n >= 0 && n < components.size()) {
            return (Component)components.get(n);
        } else {
            return null;
        }
    }

    /**
     * returns the Component at the ith position.
     */
    public Component getComponentFromAll(int n) {
        // Index over all children in Container order, dividers included.
        return super.getComponent(n);
    }

    /**
     * overrides JComponent.getComponentCount(), will not return Dividers as
     * "Components" unless they were created by the user and added to the
     * MultiSplitPane. for a count of all the children of the MultiSplitPane,
     * use getAllComponentCount().
     */
    public int getComponentCount() {
        return components.size();
    }

    /**
     * get a count of ALL Components and Dividers in the MultiSplitPane.
     */
    public int getAllComponentCount() {
        return super.getComponentCount();
    }

    /**
     * returns the ith Divider, interpreted as an index into its collection.
     */
    public Component getDivider(int n) {
        if (n >= 0 && n < dividers.size()) {
            return (Component)dividers.get(n);
        } else {
            return null;
        }
    }

    public int getDividerCount() {
        return dividers.size();
    }

    /**
     * A fresh array each call, so callers may modify it.
     */
    public Component[] getComponents() {
        Component[] returnVal = new Component[components.size()];

        components.toArray(returnVal);
        return returnVal;
    }

    /**
     * get a component array containing ALL the children of this MultiSplitPane,
     * This will return any Dividers / Components that were created by the user
     * and added to the MultiSplitPane - not just the Components in an n-size
     * array as this collection has defined.
     */
    public Component[] getAllComponents() {
        return super.getComponents();
    }

    /**
     * get a component array containing only the Dividers of this
     * MultiSplitPane.
     */
    public Component[] getDividers() {
        Component[] returnVal = new Component[dividers.size()];

        dividers.toArray(returnVal);
        return returnVal;
    }

    /**
     * Returns a copy, so the caller cannot change the stored ratios.
     */
    public double[] getRatios() {
        double[] returnVal = new double[ratios.length];

        System.arraycopy(ratios, 0, returnVal, 0, ratios.length);
        return returnVal;
    }

    /**
     * Divider i sits between components i and i+1. With three components, divider 1 is preceded by
     * component 1 and followed by component 2. A negative index gives the first component, an
     * index past the last divider gives the last one, and a lone component is returned for any
     * index.
     */
    public Component getComponentPrecedingDivider(int divider) {
        if (this.getComponentCount() == 0) {
            return null;
        } else if (this.getComponentCount() == 1) {
            return (Component)components.get(0);
        } else {
            if (divider < 0) {
                return (Component)components.get(0);
            } else if (divider >= dividers.size()) {
                return (Component)components.get(components.size() - 1);
            } else {
                return (Component)components.get(divider);
            }
        }
    }

    public Component getComponentSucceedingDivider(int divider) {
        if (this.getComponentCount() == 0) {
            return null;
        } else if (this.getComponentCount() == 1) {
            return (Component)components.get(0);
        } else {
            if (divider < 0) {
                return (Component)components.get(0);
            } else if (divider >= dividers.size()) {
                return (Component)components.get(components.size() - 1);
            } else {
                return (Component)components.get(divider + 1);
            }
        }
    }

    /**
     * The length must equal the current ratio count. The caller's array is normalized in place and
     * then copied: {1, 1, 2} becomes {0.25, 0.25, 0.5}.
     */
    public void setRatios(double[] ratios) {
        if (ratios.length != this.ratios.length) {
            throw new IllegalArgumentException();
        }
        normalizeRatios(ratios);
        System.arraycopy(ratios, 0, this.ratios, 0, ratios.length);
    }

    private boolean areRatiosValid(double[] ratios) {
        double total = 0.0;

        for (int i = 0; i < ratios.length; i++) {
            total += ratios[i];
        }
        return (total == 1.0);
    }

    /**
     * Scales entries so they sum to 1. A total of zero or less gives equal shares, so three
     * entries become 1/3 each. An empty array is left as is.
     */
    private void normalizeRatios(double[] ratios) {
        double length = 0.0;

        for (int i = 0; i < ratios.length; i++) {
            length += ratios[i];
        }
        if (length > 0.0) {
            for (int i = 0; i < ratios.length; i++) {
                ratios[i] = ratios[i] / length;
            }
        } else {
            // no positive total, distribute evenly
            for (int i = 0; i < ratios.length; i++) {
                ratios[i] = 1.0 / ratios.length;
            }
        }
    }

    /**
     * Removes the child from whichever tracking list holds it before detaching it from the
     * Container.
     */
    public void remove(Component comp) {
        if(components.contains(comp)) {
            removeRatioField(components.indexOf(comp));
            components.remove(comp);
        }
        
        if(dividers.contains(comp)) {
            dividers.remove(comp);
        }
        
        super.remove(comp);
    }

    private void removeRatioField(int index) {
        double[] newRatios = new double[ratios.length - 1];

        System.arraycopy(ratios, 0, newRatios, 0, index);
        System.arraycopy(ratios, index + 1, newRatios, index, ratios.length - index - 1);
        ratios = newRatios;
    }

    public void remove(int index) {
        // A child still in the components or dividers list goes through remove(Component), which
        // drops it from that list; Container.remove(Component) then comes back here with it gone.
        Component comp = getComponentFromAll(index);
        if(components.contains(comp) || dividers.contains(comp)) {
            remove(comp);
        } else {
            super.remove(index);
        }
    }

    /**
     * The tracking lists are cleared together with the Container's children.
     */
    public void removeAll() {
        dividers.clear();
        components.clear();        
        ratios = new double[0];
        super.removeAll();
    }

    public void removeDividers() {
    	
    	// Walks a copy, because removing a child also deletes it from the dividers list.
    	Iterator i = new ArrayList(dividers).iterator();
    	
    	while(i.hasNext()) {
            Component c = (Component)i.next();
            super.remove(c);
    	}
        
        dividers.clear();
        // Lays the pane out again without the removed dividers.
        revalidate();
    }
}
