/*
 * Lists the perspectives of an IActivePerspectiveModel in a vertical JList below a 42-pixel strut,
 * painted over a vertical gradient. setModel must be called before anything is shown, because it
 * attaches the model listener and builds the list. Selection flows both ways: a user click sets
 * the model's active perspective, and an activation event from the model moves the list selection.
 * The updatingSelection flag stops that second change from echoing back to the model. Mouse
 * movement records a rollover row, which the cell renderer reads, along with selection and row
 * position, to pick each cell's border.
 */
package gov.va.med.hds.cd.prism.perspective.internal;

import gov.va.med.hds.cd.mum.boot.plaf.desktop.DesktopLookAndFeel;
import gov.va.med.hds.cd.mum.boot.plaf.desktop.LookAndFeelUtilities;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveDescriptor;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveListener;
import gov.va.med.hds.cd.prism.perspective.PerspectiveAdapter;
import gov.va.med.hds.cd.prism.perspective.PerspectiveDescriptorListCellRenderer;
import gov.va.med.hds.cd.prism.perspective.PerspectiveEvent;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.geom.Rectangle2D;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.plaf.basic.BasicGraphicsUtils;

/**
 * <code>IPerspectiveSelector</code> implementation that displays a list selection UI
 * in which the active (or "opened") perspective is styled differently than other
 * perspectives.  Also, perspectives "rollover" when the mouse is moved
 * over them.
 *
 */
public class PerspectiveSelector extends JPanel
implements IPerspectiveSelector {
    private static final int SPACER = 42;
    
    private IActivePerspectiveModel perspectiveModel;
    private IPerspectiveListener perspectiveModelListener;
    private DefaultListModel listModel;
    private JList list;
    /**
     * Index of the row under the mouse, or -1 when the mouse is outside the list.
     */
    private int rolloverIndex = -1;
    /**
     * True only while the model listener is changing the list selection.
     */
    private boolean updatingSelection = false;
    
    public PerspectiveSelector() {
        setLayout(new javax.swing.BoxLayout(this, javax.swing.BoxLayout.Y_AXIS));
        perspectiveModelListener = new PerspectiveModelListener();
    }
    
    public IActivePerspectiveModel getModel() {
        return perspectiveModel;
    }
    
    /**
     * A repeat call detaches from the old model and removes the old strut and list before building
     * new ones; model must not be null, since a listener is added to it.
     */
    public void setModel(IActivePerspectiveModel model) {
        
        if (null != perspectiveModel) {
            perspectiveModel.removePerspectiveListener(perspectiveModelListener);
        }
        if (getComponentCount() > 0) {
            removeAll();
        }
        
        perspectiveModel = model;
        perspectiveModel.addPerspectiveListener(perspectiveModelListener);
        
        listModel = new DefaultListModel();
        IPerspectiveDescriptor[] descriptors = model.getDescriptors();
        for (int i=0; i<descriptors.length; i++) {
            listModel.addElement(descriptors[i]);
        }
        
        add(javax.swing.Box.createVerticalStrut(SPACER));
        createJList();
        add(list);
    }
    
    private class PerspectiveModelListener extends PerspectiveAdapter {
        public void perspectiveActivated(PerspectiveEvent e) {
            // Changing the list selection here also fires SwingSelectionListener, which ignores
            // it while updatingSelection is set.
            updatingSelection = true;
            try {
                list.setSelectedValue(perspectiveModel.getActivePerspective(), true);
            } finally {
                updatingSelection = false;
            }
        }
    }
    
    private void createJList() {
        list = new JList(listModel);
        list.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The initial selection is set before the selection listener is attached, so it is not
        // sent back to the model; a descriptor not found in the list leaves nothing selected.
        list.setSelectedValue(perspectiveModel.getActivePerspective(), true);
        list.addListSelectionListener(new SwingSelectionListener());
        list.setCellRenderer(new PerspectiveSelectorCellRenderer());
        list.setOpaque(false);
        
        list.setFont(list.getFont().deriveFont(Font.BOLD));
        
        // make list span whole width, and looks for rollover elements along
        // the way
        Dimension maxSize = list.getMaximumSize();
        // Short.MAX_VALUE lets the Y_AXIS BoxLayout stretch the list across the full panel width
        // instead of capping it.
        maxSize.width = Short.MAX_VALUE;
        list.setMaximumSize(maxSize);        
        list.addMouseMotionListener(new MouseMotionAdapter(){
            public void mouseMoved(MouseEvent e){
                // locationToIndex gives the nearest row, so a pointer below the last row still
                // marks the last row.
                int index = list.locationToIndex(e.getPoint());
                setRolloverIndex(index);
            }
        });
        list.addMouseListener(new MouseAdapter(){
            public void mouseExited(MouseEvent e){
                // set to invalid index, forcing repaint of old element
                setRolloverIndex(-1);
            }
        });
    }
    
    
    private int getRolloverIndex() {
        return rolloverIndex;
    }
    
    private void setRolloverIndex(int rolloverIndex) {
        // Repaints only when the row under the mouse changes, not on every move within one row.
        if (this.rolloverIndex != rolloverIndex){
            this.rolloverIndex = rolloverIndex;
            repaint();
        }
    }
    
    private class SwingSelectionListener implements ListSelectionListener {
        public void valueChanged(ListSelectionEvent e) {
            if (updatingSelection){
                return;
            }
            
            // Skips intermediate events while a drag selection is in progress, so the model
            // changes once per finished selection.
            if (e.getValueIsAdjusting()) {
                return;
            }
            
            JList list = (JList) e.getSource();
            // nothing selected (e.g. the selection was cleared)
            if (list.getSelectedIndex() < 0) {
                return;
            }
            // The cast requires list elements to be PerspectiveDescriptor instances; any other
            // IPerspectiveDescriptor raises ClassCastException.
            perspectiveModel.setActivePerspective(
            (PerspectiveDescriptor) listModel.get(list.getSelectedIndex()));
        }
    }
    
    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        // The gradient runs from the top color at y=0 to the bottom color at y=52, and
        // GradientPaint fills everything below 52 with the bottom color; on a 200-pixel-wide panel
        // both points sit at x=100.
        GradientPaint gp = new GradientPaint( getWidth()/2f, 0,
            getTopGradientColor(), getWidth()/2f, getGradientHeight(),
            getBottomGradientColor());
        g2.setPaint( gp );
        Rectangle2D rect = new Rectangle2D.Double(0,0,getWidth(),getHeight());
        g2.fill( rect );
        // Children are painted over the gradient; the list is non-opaque, so the gradient shows
        // through unselected rows.
        paintChildren(g);
    }
    
    public void updateUI() {
        super.updateUI();
        // JPanel's constructor calls updateUI before the list exists, hence the null check; later
        // calls install a new renderer so its borders take the current look-and-feel colors.
        if (null != list){
            list.setCellRenderer(new PerspectiveSelectorCellRenderer());
        }
    }
    
    private float getGradientHeight() {
        return 52f;
    }
    
    private Color getTopGradientColor() {
        // Under the desktop look and feel the theme's primary colors are used; otherwise the panel
        // background, darkened twice for the top.
        if (LookAndFeelUtilities.isLookAndFeelDesktop()){
            return DesktopLookAndFeel.getPrimaryControlDarkShadow();
        }
        else {
            return UIManager.getColor("Panel.background").darker().darker();
        }
    }
    
    private Color getBottomGradientColor() {
        if (LookAndFeelUtilities.isLookAndFeelDesktop()){
            return DesktopLookAndFeel.getPrimaryControl();
        }
        else {
            return UIManager.getColor("Panel.background");
        }
    }
    
    /**
     * Borders are built once, in the constructor, from the gradient colors at that time, which is
     * why updateUI swaps in a new renderer.
     */
    public class PerspectiveSelectorCellRenderer extends PerspectiveDescriptorListCellRenderer {
        
        private static final int MARGIN = 3;
        
        protected Border noneFocusBorder;
        protected Border rolloverBorder;
        protected Border rolloverBorderWithSeparator;
        protected Border selectedBorder;
        protected Border selectedBorderWithSeparator;
        protected Border straightBorder;
        protected Border straightBorderWithSeparator;
        /**
         * Focus flag of the cell configured last, read by paint when this renderer then paints
         * that cell.
         */
        boolean hasFocus = false;
        
        public PerspectiveSelectorCellRenderer() {
            noneFocusBorder = BorderFactory.createEmptyBorder(MARGIN, MARGIN, MARGIN, MARGIN);
            rolloverBorder = createRolloverBorder();
            rolloverBorderWithSeparator = createSeparatorBorder(rolloverBorder);
            selectedBorder = createSelectedBorder();
            selectedBorderWithSeparator = createSeparatorBorder(selectedBorder);
            Insets i = selectedBorder.getBorderInsets(PerspectiveSelectorCellRenderer.this);
            // Keeps the same total insets as the selected border, so rows keep their size when
            // selection changes, while the content shifts one pixel right and down; if the
            // selected insets were 5 on each side, this gives 6, 6, 4, 4.
            straightBorder = BorderFactory.createEmptyBorder(i.top+1,i.left+1,i.bottom-1,i.right-1);
            straightBorderWithSeparator = createSeparatorBorder(straightBorder);
        }
        
        private Border createSeparatorBorder(Border innerBorder) {
            return BorderFactory.createCompoundBorder(new SeparatorBorder(), innerBorder);
        }
        
        private Border createRolloverBorder() {
            Border bevel = BorderFactory.createBevelBorder(
                javax.swing.border.BevelBorder.RAISED,
                getBottomGradientColor().brighter(),
                getBottomGradientColor().darker());
            return BorderFactory.createCompoundBorder(bevel, noneFocusBorder);
        }
        
        private Border createSelectedBorder() {
            Color bottomGradientColor = getBottomGradientColor();
            Border bevel = BorderFactory.createBevelBorder(
                javax.swing.border.BevelBorder.LOWERED,
                bottomGradientColor.brighter(),
                bottomGradientColor.darker());
            return BorderFactory.createCompoundBorder(bevel, noneFocusBorder);
        }
        
        public Component getListCellRendererComponent(
            JList list, Object value, int index,
            boolean isSelected, boolean cellHasFocus){
            // The cast relies on the superclass renderer returning a JLabel.
            JLabel l = (JLabel) super.getListCellRendererComponent(list,value,index,isSelected,cellHasFocus);
            
            l.setComponentOrientation(list.getComponentOrientation());
            
            this.hasFocus = cellHasFocus;
            
            // Selected rows are opaque with the list's selection colors; other rows are
            // transparent so the panel gradient shows behind them.
            if (isSelected) {
                l.setOpaque(true);
                l.setBackground(list.getSelectionBackground());
                l.setForeground(list.getSelectionForeground());
            } else {
                l.setOpaque(false);
                l.setForeground(list.getForeground());
            }
            
            l.setBorder(getBorder(isSelected, index));
            
            l.setEnabled(list.isEnabled());
            return l;
        }
        
        public void paint(Graphics g) {
            super.paint(g);
            if (hasFocus){
                Border border = getBorder();
                Insets i = border.getBorderInsets(this);
                g.setColor(getForeground());
                // The dashed focus box lies 2 pixels outside the border's inner area; for a
                // 100-pixel-wide cell with left and right insets of 5, it starts at x=3 and is 94
                // pixels wide.
                javax.swing.plaf.basic.BasicGraphicsUtils.drawDashedRect(g,
                    i.left - 2,
                    i.top - 2,
                    getWidth() - i.left - i.right + 4,
                    getHeight() - i.top  - i.bottom + 4);
            }
        }
        
        private Border getBorder(boolean isSelected, int index) {
            // figure out borders
            if (isSelected) {
                if (index == 0){
                    return selectedBorder;
                }
                else {
                    return selectedBorderWithSeparator;
                }
            }
            else if (getRolloverIndex() != -1 && getRolloverIndex() == index) {
                if (index == 0){
                    return rolloverBorder;
                }
                else {
                    return rolloverBorderWithSeparator;
                }
            }
            else {
                if (index == 0){
                    return straightBorder;
                }
                else {
                    return straightBorderWithSeparator;
                }
            }
        }
        
        /**
         * A 3-pixel strip on top of a row, with a horizontal gradient between margins of 2*MARGIN
         * (6 pixels), solid bottom color in the margins, and brighter lines along its lower edge
         * and at the right margin.
         */
        private class SeparatorBorder implements Border {
            private static final int HEIGHT = 3;
            private Insets insets = new Insets(HEIGHT, 0,0,0);
            
            public Insets getBorderInsets(Component c) {
                return insets;
            }
            
            /**
             * Reports opaque because paintBorder fills the whole strip.
             */
            public boolean isBorderOpaque() {
                return true;
            }
            
            public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
                Graphics2D g2 = (Graphics2D) g;
                // On a 120-pixel-wide row the gradient runs from the bottom color at x=6 to the
                // top color at x=114.
                GradientPaint gp = new GradientPaint(
                    getMargin(), 1,
                    getBottomGradientColor(),
                    width - getMargin(), 1, getTopGradientColor());
                g2.setPaint(gp);
                g2.fillRect(getMargin(), 0, width - getMargin(), HEIGHT);
                
                g2.setColor(getBottomGradientColor());
                g2.fillRect(0,0,getMargin(),HEIGHT);
                g2.fillRect(width - getMargin(),0,getMargin(),HEIGHT);
                
                g2.setColor(getBottomGradientColor().brighter());
                g2.drawLine(0 + getMargin(), HEIGHT, width - getMargin(), HEIGHT);
                g2.drawLine(0 + width - getMargin(), 0, width - getMargin(), HEIGHT);
            }
            
            private int getMargin() {
                return 2*MARGIN;
            }
        }
    }
    
}
