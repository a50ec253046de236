package gov.va.med.hds.cd.spectrum;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.EventListenerList;

/**
 * A GUI component with a scroll pane on each side and a column of
 * select/remove buttons in between.
 */
public class SlushBucket2 extends JPanel {

   private JPanel buttonPanel = new JPanel();
   private GridBagLayout gridBagLayout = new GridBagLayout();
   private JButton selectAllButton = new JButton();
   private JButton removeAllButton = new JButton();
   private JScrollPane rightScrollPane = new JScrollPane();
   private JScrollPane leftScrollPane = new JScrollPane();
   private JButton selectButton = new JButton();
   private JButton removeButton = new JButton();

   private EventListenerList actionEventListeners = new EventListenerList();

   /**
    * Sets up the GUI components for this JPanel.
    */
   public SlushBucket2() {
      jbInit();
   }

   /**
    * Initializes this JPanel.
    */
   private void jbInit() {

      setLayout(new BorderLayout());

      // Adds an 8-pixel empty margin on all four sides of the panel.
      this.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
      buttonPanel.setLayout(gridBagLayout);
      buttonPanel.setMinimumSize(new Dimension(120, 300));
      buttonPanel.setPreferredSize(new Dimension(100, 300));
      buttonPanel.setMaximumSize(new Dimension(200, Integer.MAX_VALUE));
      selectAllButton.setText("Select All >>");
     // Minimum, preferred and maximum are all set to 130x27 so each button keeps that size under
     // any layout pressure.
     selectAllButton.setMaximumSize(new Dimension(130, 27));
      selectAllButton.setMinimumSize(new Dimension(130, 27));
      selectAllButton.setPreferredSize(new Dimension(130, 27));
      // The four mnemonics are distinct: S, A, e and R.
      selectAllButton.setMnemonic('A');
      selectAllButton.addActionListener(new java.awt.event.ActionListener() {

         // fireSelectAll is empty in this class, so pressing the button has no effect unless a
         // subclass overrides it.
         public void actionPerformed(ActionEvent e) {
            fireSelectAll();
         }
      });

      removeAllButton.setText("<< Remove All");
      removeAllButton.setMaximumSize(new Dimension(130, 27));
      removeAllButton.setMinimumSize(new Dimension(130, 27));
      removeAllButton.setPreferredSize(new Dimension(130, 27));
      removeAllButton.setMnemonic('e');
      removeAllButton.addActionListener(new java.awt.event.ActionListener() {

         public void actionPerformed(ActionEvent e) {
            fireRemoveAll();
         }
      });
      // BorderLayout gives EAST and WEST components their preferred width. These panes therefore
      // stay 24 pixels wide regardless of content, and the button panel takes the rest.
      rightScrollPane.setPreferredSize(new Dimension(24, 24));
      leftScrollPane.setPreferredSize(new Dimension(24, 24));
      selectButton.setText("Select >");
      selectButton.setMnemonic('S');
      selectButton.setMaximumSize(new Dimension(130, 27));
      selectButton.setMinimumSize(new Dimension(130, 27));
      selectButton.setPreferredSize(new Dimension(130, 27));
      selectButton.addActionListener(new java.awt.event.ActionListener() {

         public void actionPerformed(ActionEvent e) {
            fireSelect();
         }
      });
      removeButton.setText("< Remove");
      removeButton.setMnemonic('R');
      removeButton.setMaximumSize(new Dimension(130, 27));
      removeButton.setMinimumSize(new Dimension(130, 27));
      removeButton.setPreferredSize(new Dimension(130, 27));
      removeButton.addActionListener(new java.awt.event.ActionListener() {

         public void actionPerformed(ActionEvent e) {
            fireRemove();
         }
      });
      // All buttons sit in column 1 with zero weights, so the group stays centered in the panel.
      // The 10-pixel bottom insets separate the buttons, and the last one has none.
      buttonPanel.add(selectButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
          GridBagConstraints.CENTER, GridBagConstraints.NONE,
          new Insets(0, 0, 10, 0), 0, 0));
      buttonPanel.add(selectAllButton, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
          GridBagConstraints.CENTER, GridBagConstraints.NONE,
          new Insets(0, 0, 10, 0), 0, 0));
      buttonPanel.add(removeAllButton, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
          GridBagConstraints.CENTER, GridBagConstraints.NONE,
          new Insets(0, 0, 10, 0), 0, 0));
      buttonPanel.add(removeButton, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
          GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0,
          0), 0, 0));
      add(buttonPanel, BorderLayout.CENTER);
      add(rightScrollPane, BorderLayout.EAST);
      add(leftScrollPane, BorderLayout.WEST);

   }

   /**
    * A simple test main method that shows the component in a frame.
    * @param args command line arguments -- not used.
    */
   public static final void main(String[] args) {
      try {
         JFrame frame = new JFrame("SlushBucket2");
         SlushBucket2 bucket = new SlushBucket2();
         // Select All is disabled here so the test frame shows the disabled state.
         bucket.setSelectAllButtonState(false);
         frame.getContentPane().add(bucket, BorderLayout.CENTER);
         frame.pack();
         frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
         frame.show();

      } catch (Exception ioe) {
         ioe.printStackTrace();
      }
   }

   /**
    * Called when the Select button is pressed.
    */
   public void fireSelect() {
   }

   /**
    * Called when the Select All button is pressed.
    */
   public void fireSelectAll() {
   }

   /**
    * Called when the Remove button is pressed.
    */
   public void fireRemove() {
   }

   /**
    * called when the Remove All button is pressed.
    */
   public void fireRemoveAll() {
   }

   /**
    * Shows or hides the "Select All" and "Remove All" buttons.
    */
   public void setAllButtonsVisible(boolean makeVisible) {
      // GridBagLayout skips invisible components, so hiding these two lets Select and Remove close
      // up around the center.
      removeAllButton.setVisible(makeVisible);
      selectAllButton.setVisible(makeVisible);
   }

   /**
    * Sets the state of the "Remove All" button to active or inactive.
    */
   public void setRemoveAllButtonState(boolean makeActive) {
      removeAllButton.setEnabled(makeActive);
   }

   /**
    * Sets the state of the "Select All" button to active or inactive.
    */
   public void setSelectAllButtonState(boolean makeActive) {
      selectAllButton.setEnabled(makeActive);
   }
}
