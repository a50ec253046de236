/*
 * Draws tree cells in plain or bold type, with an icon set picked by the constructor, and decides
 * whether the cell's text needs a tooltip. Each render call records the tree and row being drawn.
 * getToolTipText later uses them to compare the label's minimum width with the part of that row
 * the tree currently shows, so a tooltip appears only for cut-off text. getTextRectangle repeats
 * the label's own layout to find where the text sits inside the cell, which OutlineTree uses to
 * place its tooltips.
 */
package gov.va.med.hds.cd.spectrum;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeCellRenderer;

public class OutlineRenderer extends DefaultTreeCellRenderer {
    private ImageIcon leafIcon;

    private ImageIcon folderClosedIcon;

    private ImageIcon folderOpenIcon;

    /**
     * Derived once from the tree's font by getFont and cleared by updateUI, so a look-and-feel
     * change derives them again.
     */
    private Font plainFont = null;

    private Font boldFont = null;

    private boolean useBold = true;

    /**
     * Set on every render call, so getToolTipText always measures against the row drawn most
     * recently.
     */
    private JTree currentTree = null;

    private int currentRow = -1;

    public static final int USE_DEFAULT_ICONS = 0;

    public static final int USE_OUTLINE_ICONS = 1;

    public static final int SUPPRESS_ICONS = 2;

    public OutlineRenderer() {
    }

    /**
     * USE_OUTLINE_ICONS loads three GIFs found next to this class. SUPPRESS_ICONS sets null icons
     * so the label draws text only. Any other value keeps the inherited icons.
     */
    public OutlineRenderer(int iconStyle) {
        switch (iconStyle) {
        case USE_OUTLINE_ICONS:
            leafIcon = new ImageIcon(OutlineRenderer.class
                    .getResource("leaficon.gif"));
            folderClosedIcon = new ImageIcon(OutlineRenderer.class
                    .getResource("folderClosed.gif"));
            folderOpenIcon = new ImageIcon(OutlineRenderer.class
                    .getResource("folderOpen.gif"));
            setLeafIcon(leafIcon);
            setClosedIcon(folderClosedIcon);
            setOpenIcon(folderOpenIcon);
            break;
        case SUPPRESS_ICONS:
            setLeafIcon(null);
            setClosedIcon(null);
            setOpenIcon(null);
            break;
        default:
            break;
        }

    }

    public OutlineRenderer(ImageIcon leafIcon, ImageIcon folerClosedIcon,
            ImageIcon folderOpenIcon) {
        setLeafIcon(leafIcon);
        setClosedIcon(folerClosedIcon);
        setOpenIcon(folderOpenIcon);

    }

    /**
     * Both fonts come from the first tree's font. If that font is null, nothing is cached and null
     * is returned, so a later call tries again. Bold is used only when the caller asks for it and
     * useBold is set.
     */
    private Font getFont(JTree tree, boolean bold) {
        if (plainFont == null) {
            Font defaultFont = tree.getFont();

            if (defaultFont == null) {
                return null;
            }
            plainFont = defaultFont.deriveFont(Font.PLAIN);
            boldFont = defaultFont.deriveFont(Font.BOLD);
        }
        return ((bold && isUseBold()) ? boldFont : plainFont);
    }

    /**
     * Clears the font cache before the colours are read again from the tree keys in UIManager, so
     * the next render uses the new look and feel.
     */
    public void updateUI() {
        super.updateUI();
        boldFont = null;
        plainFont = null;

        setTextSelectionColor(UIManager.getColor("Tree.selectionForeground"));
        setTextNonSelectionColor(UIManager.getColor("Tree.textForeground"));
        setBackgroundSelectionColor(UIManager
                .getColor("Tree.selectionBackground"));
        setBackgroundNonSelectionColor(UIManager
                .getColor("Tree.textBackground"));
        setBorderSelectionColor(UIManager.getColor("Tree.selectionBorderColor"));

    }

    public Component getTreeCellRendererComponent(JTree outlineTree,
            Object value, boolean sel, boolean expanded, boolean leaf, int row,
            boolean hasFocus) {

        super.getTreeCellRendererComponent(outlineTree, value, sel, expanded,
                leaf, row, hasFocus);
        currentTree = outlineTree;
        currentRow = row;

        // Branch rows ask for bold and leaves for plain.
        Font f = getFont(outlineTree, !leaf);

        setFont(f);
        setToolTipText(getText());

        return this;
    }

    /**
     * Available width is the row's bounds clipped to the tree's visible rect, or the renderer's
     * own size if there is no tree or row. Example: a minimum width of 180 against 120 visible
     * pixels returns the text, while 200 visible pixels returns null.
     */
    public String getToolTipText(MouseEvent event) {
        String text = getText();

        if ((text == null) || (text.length() == 0)) {
            return null;
        }

        Dimension currSize = getSize();
        if (currentTree != null) {
            Rectangle rowBounds = currentTree.getRowBounds(currentRow);
            if (rowBounds != null) {
                currSize = rowBounds.intersection(currentTree.getVisibleRect()).getSize();
            }
        }
        Dimension minSize = getMinimumSize();

        if (minSize.width > currSize.width) {
            return text;
        } 
        return null;
    }

    /**
     * Returns the text bounds in the renderer's own coordinates, or null when there is no icon and
     * no text, or no Graphics to measure fonts with.
     */
    public Rectangle getTextRectangle(Graphics g) {
        String text = getText();
        Icon icon = (isEnabled()) ? getIcon() : getDisabledIcon();

        if ((icon == null) && (text == null)) {
            return null;
        }

        Rectangle paintIconR = new Rectangle();
        Rectangle paintTextR = new Rectangle();
        Rectangle paintViewR = new Rectangle();
        Insets paintViewInsets = new Insets(0, 0, 0, 0);

        paintViewInsets = getInsets(paintViewInsets);

        paintViewR.x = paintViewInsets.left;
        paintViewR.y = paintViewInsets.top;
        paintViewR.width = getWidth()
                - (paintViewInsets.left + paintViewInsets.right);
        paintViewR.height = getHeight()
                - (paintViewInsets.top + paintViewInsets.bottom);

        if (g == null) {
            return null;
        }

        SwingUtilities.layoutCompoundLabel(this, g.getFontMetrics(), text,
                icon, getVerticalAlignment(), getHorizontalAlignment(),
                getVerticalTextPosition(), getHorizontalTextPosition(),
                paintViewR, paintIconR, paintTextR, getIconTextGap());

        return paintTextR;

    }

    private void debug(String message) {
        System.out.println(message);
    }

    /**
     * Read at each getFont call, so a change takes effect on the next render without clearing the
     * cache.
     */
    public boolean isUseBold() {
        return useBold;
    }

    public void setUseBold(boolean useBold) {
        this.useBold = useBold;
    }

}
