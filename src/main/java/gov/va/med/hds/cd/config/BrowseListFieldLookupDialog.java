/*
 * Shows a modal, fixed-size dialog that lets the user pick a parameter definition from a
 * DoubleLookupListBox built on a ListModel the caller supplies. The constructor stores the model
 * and then builds the whole window. Finish and Cancel each run their own handler, then hide and
 * dispose of the dialog. main fills a 1000-entry model and opens the dialog as a standalone demo.
 */
package gov.va.med.hds.cd.config;

import gov.va.med.hds.cd.spectrum.DoubleLookupListBox;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.ListModel;
import javax.swing.border.EmptyBorder;

/**
 * This editor lets the user select a parameter definition from a complete list.
 */
public class BrowseListFieldLookupDialog extends JDialog
{
    private DoubleLookupListBox listBox;

    private JPanel propertyPanel;
    private JPanel bottomPanel;
    private JPanel buttonPanel;

    private JButton okButton;
    private JButton cancelButton;

    private ListModel listModel;

    /**
     * Constructor which takes the ListModel to use in this instance as a parameter.
     * @param model a valid ListModel list
     */
    public BrowseListFieldLookupDialog(ListModel model)
    {
        super();
        // The model must be stored before initGUI runs, because initGUI builds the list box from
        // listModel.
        listModel = model;
        initGUI();
    }


    /**
     * Do simple, internal setup of GUI.
     */
    private void initGUI() {

        setTitle("Parameter Definition Selection");
        // Because the dialog is modal, showing it blocks the caller until a button or the window
        // close hides it.
        setModal(true);
        setResizable(false);
        // The list box is given the dialog's root pane as well as the model.
        listBox = new DoubleLookupListBox(getRootPane(), listModel);

        // build property panel to contain the browse list
        propertyPanel = new JPanel();
        propertyPanel.setLayout(new BorderLayout());
        propertyPanel.add(listBox);
        // Fixing minimum, maximum and preferred sizes together keeps this panel at 500x435, which
        // matches setResizable(false) above.
        setComponentSize(propertyPanel, new Dimension(500,435));
        getContentPane().add(propertyPanel, BorderLayout.CENTER);

        // build buttons on bottom panel
        bottomPanel = new JPanel();
        // A 57-pixel-tall strip holds a separator at the top and the buttons at the east edge.
        setComponentSize(bottomPanel,new Dimension(500,57));
        bottomPanel.setLayout(new BorderLayout());
        bottomPanel.add(new JSeparator(), BorderLayout.NORTH);

        okButton = new JButton("Finish");
        setComponentSize(okButton,new Dimension(75,27));
        okButton.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        doFinish();
                        // The handler runs first, then the dialog is hidden and disposed, which
                        // ends a blocking show call.
                        BrowseListFieldLookupDialog.this.setVisible(false);
                        BrowseListFieldLookupDialog.this.dispose();
                    }
                });

        cancelButton = new JButton("Cancel");
        setComponentSize(cancelButton, new Dimension(75,27));
        cancelButton.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        doCancel();
                        BrowseListFieldLookupDialog.this.setVisible(false);
                        BrowseListFieldLookupDialog.this.dispose();
                    }
                });

        buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
        buttonPanel.setBorder(new EmptyBorder(5,10,5,10));
        buttonPanel.add(okButton);
        // A rigid area 10 pixels wide separates the Finish and Cancel buttons.
        buttonPanel.add(Box.createRigidArea(new Dimension(10,buttonPanel.getHeight())));
        buttonPanel.add(cancelButton);
        bottomPanel.add(buttonPanel, BorderLayout.EAST);
        getContentPane().add(bottomPanel, BorderLayout.SOUTH);
        // pack sizes the window from the fixed preferred sizes: a 500x435 list area above a 500x57
        // button strip.
        pack();
    }

    // handle "Cancel" event.
    private void doCancel()
    {

    }

    // handle "Finish" event.
    private void doFinish()
    {

    }


    // Convenience method for setting component size of frame elements
    private void setComponentSize(JComponent component, Dimension dimension) {
        // Setting all three sizes to the same value stops layout managers from stretching or
        // shrinking the component.
        component.setMaximumSize(dimension);
        component.setMinimumSize(dimension);
        component.setPreferredSize(dimension);
    }
    
    
    /** Main entry point.
     * @param args standard array of command line arguments
     */    
    public static void main(String[] args) {
        DefaultListModel model = new DefaultListModel(); 
        // Fills the model with the entries "item 0" through "item 999".
        for(int i=0; i<1000; i++)
            model.add(i, "item " + i);
            
        JDialog dialog = new BrowseListFieldLookupDialog(model);
        dialog.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) { 
                // Closing the demo window ends the whole JVM.
                System.exit(0);
            }
        });
        dialog.show();
    }

}
