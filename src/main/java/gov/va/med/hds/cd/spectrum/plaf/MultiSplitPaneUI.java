package gov.va.med.hds.cd.spectrum.plaf;

import gov.va.med.hds.cd.spectrum.MultiSplitPane;

import java.awt.Graphics;

import javax.swing.plaf.ComponentUI;

/**
 * A base class for MultiSplitPaneUI implementations.
 *
 */
public abstract class MultiSplitPaneUI extends ComponentUI {
    /**
     * Notifies listeners that the child components have been
     * painted. ComponentUI implementations will have this automatically
     * invoked.
     */
    public abstract void finishedPaintingChildren(MultiSplitPane pc,
                                                  Graphics g);
    
    /**
     * The LayoutManager will not create a Divider. This method
     * allows the MultiSplitPaneUI implementation to provide one that
     * is independent of the component hierarchy.
     */
    public abstract void addDivider(MultiSplitPane pc);

    /**
     * Invoked when the divider of a pane has changed and you implement your own
     * MultiSplitPane UI.
     */
    public abstract void setDividerLocation(MultiSplitPane pc,
                                            int pane, int location);
}
