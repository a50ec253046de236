package gov.va.med.hds.cd.spectrum.bucket;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.EventListener;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.EventListenerList;

/**
 * 
 * <p>The main component of this panel is to allow the user to select 
 * data from a list and potentially remove the items in the list.
 * You can set two components.  These are the left bucket component and the right bucket
 * component.  There are four buttons.  These are the:</p>
 *
 * <ol>
 * <li> Select (>)
 * <li> Select All (>>)
 * <li> Remove (<)
 * <li> Remove All (<<)
 * </ol>
 * 
 * Each button fires an ActionEvent whose id tells which button was pressed.
 *
 */
public class BasicSlushBucket extends JPanel implements ISlushBucket {




    private JButton selectAllButton = new JButton();
    private JButton removeAllButton = new JButton();
    private JPanel outBucket = new JPanel();
    private JPanel inBucket = new JPanel();
    private JButton selectButton = new JButton();
    private JButton removeButton = new JButton();
    private EventListenerList actionEventListeners = new EventListenerList();
    private JLabel inBucketLabel = new JLabel("In Bucket Label");
    private JLabel outBucketLabel = new JLabel("Out Bucket Label");
    /**
     * Each bucket panel here defaults to 400 by 200, wider than in AbstractSlushBucket.
     */
    private final Dimension dimension = new Dimension(400, 200);

    //This is the in component that will be embedded in the inBucket.
    private JComponent inComponent;

    //This is the component that will be embedded in the out bucket.
    private JComponent outComponent;

    /**
     * Creates a default SlushBucket.  
     * This class does not use an IConverter.
     */
    public BasicSlushBucket() {
        super();
        init();

    }


    /**
     * This method will set up the panel.
     */
    private void init() {
        setAccessibleItems();
        // If the label gains focus, focus moves on to the embedded component. When a JScrollPane
        // was passed in, it goes to the view inside that pane.
        this.inBucketLabel.addFocusListener(new FocusListener() {
            public void focusGained(FocusEvent e) {
                 if (inComponent != null){
                     inComponent.requestFocusInWindow();
                 }
            }

            public void focusLost(FocusEvent e) {

            }
        });
        this.outBucketLabel.addFocusListener(new FocusListener() {
            public void focusGained(FocusEvent e) {
                if (outComponent != null){
                    outComponent.requestFocusInWindow();
                }
            }

            public void focusLost(FocusEvent e) {

            }
        });

        outBucket.setPreferredSize(dimension);
        inBucket.setPreferredSize(dimension);
        setLayout(new GridBagLayout());
        setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        //Put the in and outbucket in a border layout so that we can insert a component later on
        inBucket.setLayout(new BorderLayout());
        outBucket.setLayout(new BorderLayout());

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        // Here the labels are centred over their buckets, while AbstractSlushBucket anchors them
        // WEST.
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridheight = 1;
        gbc.gridwidth = 1;
        gbc.insets = new Insets(2, 2, 2, 2);
        gbc.ipadx = 0;
        gbc.ipady = 0;
        gbc.weightx = 0;
        gbc.weighty = 0;

        add(inBucketLabel, gbc);

        gbc.gridx = 2;
        add(outBucketLabel, gbc);

        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridheight = 7;
        gbc.weightx = 0.5;
        gbc.weighty = 1;
        gbc.fill = GridBagConstraints.BOTH;

        add(inBucket, gbc);
        gbc.gridx = 2;
        add(outBucket, gbc);

        gbc.gridy = 1;
        gbc.gridx = 1;
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0;
        gbc.weighty = 0;
        add(Box.createVerticalStrut(20), gbc);
        gbc.gridy = 2;

        add(selectButton, gbc);
        gbc.gridy = 3;

        add(removeButton, gbc);


        gbc.gridy = 4;

        add(Box.createVerticalStrut(10), gbc);
        gbc.gridy = 5;

        add(selectAllButton, gbc);
        gbc.gridy = 6;

        add(removeAllButton, gbc);
        gbc.gridy = 7;

        add(Box.createVerticalStrut(20), gbc);
        selectAllButton.setText(">>");
        selectAllButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The ids here are 1 select, 2 select all, 3 remove and 4 remove all. They do not
                // match the ACTION constants of AbstractSlushBucket.
                fireAction(2);
            }
        });
        removeAllButton.setText("<<");
        removeAllButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                fireAction(4);
            }
        });


        // Unlike AbstractSlushBucket, no button starts disabled. Callers switch them with the
        // set...Enabled methods.
        selectButton.setText(">");
        selectButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                fireAction(1);
            }
        });
        removeButton.setText("<");
        removeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                fireAction(3);
            }
        });

        //Let's make sure these buttons look the same in size
        Dimension minSize = selectAllButton.getMinimumSize();
        Dimension maxSize = selectAllButton.getMaximumSize();
        Dimension prefSize = selectAllButton.getPreferredSize();

        selectAllButton.setPreferredSize(prefSize);
        selectAllButton.setMinimumSize(minSize);
        selectAllButton.setMaximumSize(maxSize);
        removeAllButton.setPreferredSize(prefSize);
        removeAllButton.setMinimumSize(minSize);
        removeAllButton.setMaximumSize(maxSize);
        selectButton.setPreferredSize(prefSize);
        selectButton.setMinimumSize(minSize);
        selectButton.setMaximumSize(maxSize);
        removeButton.setPreferredSize(prefSize);
        removeButton.setMinimumSize(minSize);
        removeButton.setMaximumSize(maxSize);

    }

    //Sets up names and tool tips for accessibility
    private void setAccessibleItems() {
        this.selectButton.getAccessibleContext().setAccessibleName("Select");
        this.selectAllButton.getAccessibleContext().setAccessibleName("Select all");
        this.removeButton.getAccessibleContext().setAccessibleName("Remove");
        this.removeAllButton.getAccessibleContext().setAccessibleName("Remove all");

        this.selectButton.setToolTipText(this.selectButton.getAccessibleContext().getAccessibleName());
        this.selectAllButton.setToolTipText(this.selectAllButton.getAccessibleContext().getAccessibleName());
        this.removeButton.setToolTipText(this.removeButton.getAccessibleContext().getAccessibleName());
        this.removeAllButton.setToolTipText(removeAllButton.getAccessibleContext().getAccessibleName());

        
    }

    /**
     * This method will fire off an event to notify that user performed one of the moves in this widget.  If there are no listeners
     * registered for receiving events, nothing will be done.
     *
     * @param actionId Action id indicating what type of move took place
     */
    public void fireAction(int actionId) {
        if (actionEventListeners != null &&
            actionEventListeners.getListenerCount() > 0) {
            EventListener[] list =
                    actionEventListeners.getListeners(ActionListener.class);
            ActionEvent event = new ActionEvent(this, actionId, "");
            for (int i = 0; i < list.length; i++) {
                ActionListener listener = (ActionListener)list[i];
                listener.actionPerformed(event);
            }
        }

    }


    public void setRemoveAllButtonEnabled(boolean enabled) {
        this.removeAllButton.setEnabled(enabled);
    }


    public void setSelectAllButtonEnabled(boolean enabled) {
        this.selectAllButton.setEnabled(enabled);
    }


    public void setInBucketComponent(JComponent component) {
        this.inBucket.removeAll();
        this.inBucket.add(component, BorderLayout.CENTER);
        // The label points at the component as passed, which may be the scroll pane. inComponent
        // is then narrowed to the view for the focus listener.
        this.inBucketLabel.setLabelFor(component);
        this.inComponent = component;
        /*Since the inComponent could be a controlled JList that is in fact part of a JScrollPane, we 
         * need to make sure that when the mnemonic is fired we request the focus on that component.*/
        if (this.inComponent instanceof JScrollPane){
            // If the viewport has no view, inComponent becomes null and focus forwarding is
            // skipped. A view that is not a JComponent throws ClassCastException.
            inComponent = (JComponent)((JScrollPane)this.inComponent).getViewport().getView();
        }


    }


    public void setInBucketLabel(String labelText) {
        this.inBucketLabel.setText(labelText);
    }


    public void setOutBucketLabel(String labelText) {
        this.outBucketLabel.setText(labelText);
    }


    public void addActionListener(ActionListener listener) {
        this.actionEventListeners.add(ActionListener.class, listener);

    }


    public void removeActionListener(ActionListener listener) {
        this.actionEventListeners.remove(ActionListener.class, listener);

    }


    public void setPreferredBucketDimension(Dimension dim) {
        this.outBucket.setPreferredSize(dim);
        this.inBucket.setPreferredSize(dim);

    }


    public void setRemoveButtonEnabled(boolean enabled) {
        this.removeButton.setEnabled(enabled);

    }


    public void setSelectButtonEnabled(boolean enabled) {
        this.selectButton.setEnabled(enabled);
    }




    public void setInBucketComponent(JComponent component,
                                     char mnemonic) {
        this.setInBucketComponent(component);
        this.setInBucketMnemonic(mnemonic);
        

    }


    public void setOutBucketComponent(JComponent component,
                                      char mnemonic) {
        this.setOutBucketComponent(component);
        this.setOutBucketMnemonic(mnemonic);

    }


    public void setOutBucketComponent(JComponent component) {
        this.outBucket.removeAll();
        this.outBucket.add(component, BorderLayout.CENTER);
        this.outBucketLabel.setLabelFor(component);
        this.outComponent = component;
        /*Since the outComponent could be a controlled JList that is in fact part of a JScrollPane, we 
         * need to make sure that when the mnemonic is fired we request the focus on that component.*/
        if (this.outComponent instanceof JScrollPane){
            // As for the in bucket, if the viewport has no view, outComponent becomes null and
            // focus forwarding is skipped.
            outComponent = (JComponent)((JScrollPane)this.outComponent).getViewport().getView();
        }


    }


    public void setInBucketMnemonic(char mnemonic) {
        // The label draws the mnemonic. Because setLabelFor has been called, pressing the mnemonic
        // sends focus to that component.
        this.inBucketLabel.setDisplayedMnemonic(mnemonic);

    }


    public void setOutBucketMnemonic(char mnemonic) {
        this.outBucketLabel.setDisplayedMnemonic(mnemonic);

    }


    /**
     * This shows the panel in a frame with both buckets empty. Closing the frame exits the JVM.
     */
    public static final void main(String[] args) {
        JFrame frame = new JFrame("BasicSlushBucket");
        BasicSlushBucket basicSlushBucket = new BasicSlushBucket();
        frame.getContentPane().add(basicSlushBucket);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        frame.pack();
        frame.show();
    }


    /**
     * The Action's properties, such as its name, replace the button text. The listener that calls
     * fireAction stays registered, so both run on each press.
     */
    public void setSelectAction(Action action) {
       this.selectButton.setAction(action);
    }


    public void setSelectAllAction(Action action) {
        this.selectAllButton.setAction(action);
    }


    public void setRemoveAction(Action action) {
        this.removeButton.setAction(action);
    }


    public void setRemoveAllAction(Action action) {
        this.removeAllButton.setAction(action);
    }
}
