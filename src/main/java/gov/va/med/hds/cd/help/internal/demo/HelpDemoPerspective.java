/*
 * Builds a demo form of assorted Swing components that the host embeds as a visual component via
 * getComponent. No child components exist until setInitializationData runs initComponents, so the
 * panel is empty before that call. The form has a row of toolbar, button and combo box on top and
 * a progress bar and toolbar at the bottom. The centre holds a horizontal split with tabbed tree
 * and colour chooser panes on the left and a table-over-editor split on the right.
 */
package gov.va.med.hds.cd.help.internal.demo;

import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponent;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;

import javax.swing.JComponent;
import javax.swing.table.DefaultTableModel;

/**
 * A basic demo form containing several Swing components.
 */
public class HelpDemoPerspective extends javax.swing.JPanel implements
        IVisualComponent {

    /** Creates new form HelpDemoPerspective */
    public HelpDemoPerspective() {
    }

    /**
     * The form is built here rather than in the constructor; runtime, config, propertyName and
     * data are ignored.
     */
    public void setInitializationData(IRuntimeContext runtime,
            IConfigurationElement config, String propertyName, Object data) throws Exception {
        initComponents();
    }

    /**
     * Returns this panel itself, so the host shows the same instance that was initialized.
     */
    public JComponent getComponent() {
        return this;
    }
    /**
     * Initializes the form's components.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
    	topPanel = new javax.swing.JPanel();
    	jToolBar2 = new javax.swing.JToolBar();
    	jButton1 = new javax.swing.JButton();
    	jComboBox1 = new javax.swing.JComboBox();
    	bottomPanel = new javax.swing.JPanel();
    	jProgressBar1 = new javax.swing.JProgressBar();
    	jToolBar1 = new javax.swing.JToolBar();
    	centerPanel = new javax.swing.JPanel();
    	jSplitPane1 = new javax.swing.JSplitPane();
    	jTabbedPane1 = new javax.swing.JTabbedPane();
    	jTree1 = new javax.swing.JTree();
    	jColorChooser1 = new javax.swing.JColorChooser();
    	jSplitPane2 = new javax.swing.JSplitPane();
    	jEditorPane1 = new javax.swing.JEditorPane();
    	jTable1 = new javax.swing.JTable();

    	setLayout(new java.awt.BorderLayout());

    	// One row of three equal-width cells, filled in add order: toolbar, button, combo box.
    	topPanel.setLayout(new java.awt.GridLayout(1, 3));

    	topPanel.add(jToolBar2);

    	jButton1.setText("jButton1");
    	topPanel.add(jButton1);

    	topPanel.add(jComboBox1);

    	add(topPanel, java.awt.BorderLayout.NORTH);

    	// One row of two equal-width cells: progress bar on the left, toolbar on the right.
    	bottomPanel.setLayout(new java.awt.GridLayout(1, 2));

    	bottomPanel.add(jProgressBar1);

    	bottomPanel.add(jToolBar1);

    	add(bottomPanel, java.awt.BorderLayout.SOUTH);

    	centerPanel.setLayout(new java.awt.BorderLayout());

    	jTabbedPane1.addTab("tab1", jTree1);

    	jTabbedPane1.addTab("tab2", jColorChooser1);

    	jSplitPane1.setLeftComponent(jTabbedPane1);

    	// In a vertical split the "left" component is drawn on top and the "right" one below, so
    	// the table sits above the editor pane.
    	jSplitPane2.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);

    	jSplitPane2.setRightComponent(jEditorPane1);

    	// Four rows of two null cells under two headings give an empty 4x2 grid.
    	jTable1.setModel(new DefaultTableModel(
    		new Object [][] {
    			{null, null},
    			{null, null},
    			{null, null},
    			{null, null}
    		},
    		new String [] {
    			"Title 1", "Title 2"
    		}
    	));
    	jSplitPane2.setLeftComponent(jTable1);

    	// Nests the vertical split inside the horizontal one as its right side.
    	jSplitPane1.setRightComponent(jSplitPane2);

    	centerPanel.add(jSplitPane1, java.awt.BorderLayout.CENTER);

    	add(centerPanel, java.awt.BorderLayout.CENTER);

    }//GEN-END:initComponents


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel bottomPanel;
    private javax.swing.JPanel centerPanel;
    private javax.swing.JButton jButton1;
    private javax.swing.JColorChooser jColorChooser1;
    private javax.swing.JComboBox jComboBox1;
    private javax.swing.JEditorPane jEditorPane1;
    private javax.swing.JProgressBar jProgressBar1;
    private javax.swing.JSplitPane jSplitPane1;
    private javax.swing.JSplitPane jSplitPane2;
    private javax.swing.JTabbedPane jTabbedPane1;
    private javax.swing.JTable jTable1;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JToolBar jToolBar2;
    private javax.swing.JTree jTree1;
    private javax.swing.JPanel topPanel;
    // End of variables declaration//GEN-END:variables

}
