package gov.va.med.hds.cd.prism.internal;

import gov.va.med.hds.cd.prism.ISelection;

import javax.swing.JTree;

/**
 * Provides implementation of ISelectionSource for JTree.
 */
public class TreeSelectionSource extends SelectionSource
{
    /**
     * The tree is not kept, and this class never fires selection events.
     */
    public TreeSelectionSource( JTree tree ) { }

    /**
     * Return the current selection; always null.
     */
    public ISelection getSelection() {return null;}

} // class TreeSelectionSource
