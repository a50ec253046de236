/*
 * A JTree that can set up drag and drop from listeners the caller supplies, and that places
 * tooltips over the text of the cell under the mouse. The tooltip position, tooltip font and
 * look-and-feel updates all go through the cell renderer, and they do more only when that renderer
 * is an OutlineRenderer. The constructors just pass their arguments to JTree.
 */
package gov.va.med.hds.cd.spectrum;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetListener;
import java.awt.event.MouseEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JToolTip;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class OutlineTree extends JTree  {
    private final static int VERTICAL_TOOLTIP_MARGIN = 7;

    private final static int HORIZONTAL_TOOLTIP_MARGIN = 4;

    /**
     * Stays null until initializeDnD runs.
     */
    private DragSource dragSource = null;

    public OutlineTree() {
        super();
    }

    public OutlineTree(Object[] value) {
        super(value);
    }

    public OutlineTree(Vector value) {
        super(value);
    }

    public OutlineTree(Hashtable value) {
        super(value);
    }

    public OutlineTree(TreeNode root) {
        super(root);
    }

    public OutlineTree(TreeNode root,
            boolean asksAllowsChildren) {
        super(root, asksAllowsChildren);
    }

    public OutlineTree(TreeModel newModel) {
        super(newModel);
    }

    /**
     * Registers the selection listener, adds the drag-source listener to the shared default
     * DragSource, and ties a gesture recognizer and a new DropTarget to this tree. Calling it
     * twice registers the listeners twice.
     */
    public void initializeDnD(TreeSelectionListener tsl,
            DragGestureListener dgl, DropTargetListener dtl,
            DragSourceListener dsl) {
        addTreeSelectionListener(tsl);

        dragSource = DragSource.getDefaultDragSource();
        dragSource.addDragSourceListener(dsl);

        DragGestureRecognizer dgr = dragSource
                .createDefaultDragGestureRecognizer(
                        this,
                        DnDConstants.ACTION_COPY_OR_MOVE, // what's allowed
                        dgl); // the listener

        dgr.setSourceActions(dgr.getSourceActions()
                & ~4);

        new DropTarget(this, dtl);
    }

    /**
     * The row is rendered again with focus so the renderer is set up as it would be painted. The
     * tooltip is then placed at the text's origin, moved 4 pixels left and 7 down. Example: path
     * bounds at (20,40) and text at (18,1) give (34,48). Null lets Swing use its default location.
     */
    public Point getToolTipLocation(MouseEvent event) {
        if (event != null) {

            Point p = event.getPoint();
            int selRow = this.getRowForLocation(p.x, p.y);

            TreeCellRenderer r = this.getCellRenderer();

            if ((selRow != -1) && (r != null)) {
                TreePath path = this.getPathForRow(selRow);
                Object lastPath = path.getLastPathComponent();

                Component rComponent = r.getTreeCellRendererComponent(this,
                        lastPath, isRowSelected(selRow), isExpanded(selRow),
                        getModel().isLeaf(lastPath), selRow, true);

                if (rComponent instanceof OutlineRenderer) {
                    Rectangle pathBounds = this.getPathBounds(path);

                    Rectangle textBounds = ((OutlineRenderer) rComponent)
                            .getTextRectangle(this.getGraphics());

                    return new Point(pathBounds.x + textBounds.x
                            - HORIZONTAL_TOOLTIP_MARGIN, pathBounds.y
                            + textBounds.y + VERTICAL_TOOLTIP_MARGIN);

                }
            }
        }

        // if all else fails

        return null;
    }

    /**
     * Stored as a client property for the tree's look-and-feel UI to read.
     */
    public void setLineStyle(String lineStyle) {
        putClientProperty("JTree.lineStyle", lineStyle);
    }

    public DragSource getDragSource() {
        return dragSource;
    }

    /**
     * Matches the tooltip font to the renderer's last font, which is bold for branch rows.
     */
    public JToolTip createToolTip() {
        JToolTip result = super.createToolTip();

        if (result != null) {
            TreeCellRenderer r = this.getCellRenderer();

            if (r instanceof OutlineRenderer) {

                result.setFont(((OutlineRenderer) r).getFont());
            }
        }
        return result;
    }

    /**
     * The renderer is not a child of the tree, so it is passed the update here. This lets
     * OutlineRenderer drop its cached fonts and read its colours again.
     */
    public void updateUI() {
        super.updateUI();
        TreeCellRenderer r = this.getCellRenderer();

        if (r instanceof JComponent) {
            ((JComponent) r).updateUI();
        }
    }
}
