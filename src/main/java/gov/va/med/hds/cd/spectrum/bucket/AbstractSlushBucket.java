package gov.va.med.hds.cd.spectrum.bucket;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.EventListenerList;

/**
 * This object is used is to select data from a list and then add it to
 * another list.
 * There are four buttons on this.  They are:
 *
 * <ol>
 * <li> Select (>) -- Selects items for the out bucket
 * <li> Select All (>>) -- Selects all items for the out bucket
 * <li> Remove (<) -- Removes the selected items in the out bucket
 * <li> Remove All (<<) -- Removes all items in the out bucket
 * </ol>
 *
 *
 */
public abstract class AbstractSlushBucket extends JPanel {
    public static final int SINGLE_SELECTION_MODE = 0;
    public static final int MULTIPLE_SELECTION_MODE = 1;

    //These action ids tell us what type of action the user selected in the listener.
    public static final int SELECT_ACTION = 0;
    /**
     * Each id travels as ActionEvent.getID() in fireAction. The command string is always empty.
     */
    public static final int SELECT_ALL_ACTION = 1;
    public static final int REMOVE_ACTION = 2;
    public static final int REMOVE_ALL_ACTION = 3;

    private JButton selectAllButton = new JButton();
    private JButton removeAllButton = new JButton();
    private JPanel outBucket = new JPanel();
    private JPanel inBucket = new JPanel();
    private JButton selectButton = new JButton();
    private JButton removeButton = new JButton();
    private EventListenerList actionEventListeners = new EventListenerList();
    //This member will contain the IConverter object that will be used to translate objects.
    private IConverter converter;
    private JLabel inBucketLabel = new JLabel("In Bucket Label");
    private JLabel outBucketLabel = new JLabel("Out Bucket Label");
    /**
     * The default preferred size for each bucket panel is 290 by 200. setPreferredBucketDimension
     * replaces it for both.
     */
    private final Dimension dimension = new Dimension(290, 200);

    /**
     * Creates a default AbstractSlushBucket with no IConverter.  To set the IConverter, you must call setConverter.
     */
    public AbstractSlushBucket() {
        super();
        // init runs before subclass field initialisers, so it must not call methods that a
        // subclass overrides.
        init();

    }


    /**
     * This method will set up the panel.
     */
    private void init() {
        // The accessible names are set first because the tooltips copy them.
        setAccessibleItems();
        outBucket.setPreferredSize(dimension);
        inBucket.setPreferredSize(dimension);
        setLayout(new GridBagLayout());
        setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        //Put the in and outbucket in a border layout so that we can insert a component later on
        inBucket.setLayout(new BorderLayout());
        outBucket.setLayout(new BorderLayout());

        GridBagConstraints gbc = new GridBagConstraints();
        // There are three columns: the in bucket in 0, the buttons in 1 and the out bucket in 2.
        // Row 0 holds the two labels.
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.WEST;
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
        // The buckets span rows 1 to 7, the same rows as the button column, so the buttons sit
        // between the two buckets.
        gbc.gridheight = 7;
        // Each bucket has weightx 0.5, so the two split any extra width evenly. The button column
        // has weight 0 and keeps its width.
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
        // The struts in rows 1, 4 and 7 give 20 pixels above the buttons, 10 between the single
        // and the all pairs, and 20 below.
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
                fireSelectAllLocal();
            }
        });
        removeAllButton.setText("<<");
        removeAllButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                fireRemoveAllLocal();
            }
        });
        //The remove all button starts out disabled
        removeAllButton.setEnabled(false);

        selectButton.setText(">");
        selectButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                fireSelectLocal();
            }
        });
        removeButton.setText("<");
        removeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                fireRemoveLocal();
            }
        });
        //The remove button starts out disabled
        removeButton.setEnabled(false);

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
        selectButton.getAccessibleContext().setAccessibleName("Select");
        selectAllButton.getAccessibleContext().setAccessibleName("Select all");
        removeButton.getAccessibleContext().setAccessibleName("Remove");
        removeAllButton.getAccessibleContext().setAccessibleName("Remove all");

        selectButton.setToolTipText(selectButton.getAccessibleContext().getAccessibleName());
        selectAllButton.setToolTipText(selectAllButton.getAccessibleContext().getAccessibleName());
        removeButton.setToolTipText(removeButton.getAccessibleContext().getAccessibleName());
        removeAllButton.setToolTipText(removeAllButton.getAccessibleContext().getAccessibleName());

    }

    /**
     * This method will fire off an event to notify that user performed one of the moves in this widget.  If there are no listeners
     * registered for receiving events, nothing will be done.
     *
     * @param actionId Action id indicating what type of move took place
     */
    public void fireAction(int actionId) {
        // getListenerCount counts every listener type, but only ActionListeners are ever added to
        // this list.
        if (actionEventListeners != null &&
            actionEventListeners.getListenerCount() > 0) {
            EventListener[] list =
                    actionEventListeners.getListeners(ActionListener.class);
            // Listeners must read the action from getID(); the command string carries nothing.
            ActionEvent event = new ActionEvent(this, actionId, "");
            // Listeners run in the order they were added, on the calling thread, before this
            // method returns.
            for (int i = 0; i < list.length; i++) {
                ActionListener listener = (ActionListener) list[i];
                listener.actionPerformed(event);
            }
        }

    }

    /**
     * This method will set a JComponent in the left area so that the user can navigate through and choose
     * selections for the right bucket area.  This removes any existing component in the left bucket.
     *
     * @param inBucket JComponent containing the component that will be used on the left side of this component.
     */
    protected void setInBucket(JComponent inBucket) {
        // The panel holds one component in CENTER, so a new one replaces the old one.
        this.inBucket.removeAll();
        this.inBucket.add(inBucket, BorderLayout.CENTER);

    }

    /**
     * This method will set a JComponent in the right area so that the user can remove items from this component.
     * This will remove any existing component in the out bucket.
     *
     * @param outBucket JComponent containing the component that will be used on the right side of this class.
     */
    protected void setOutBucket(JComponent outBucket) {
        this.outBucket.removeAll();
        this.outBucket.add(outBucket, BorderLayout.CENTER);

    }


    /**
     * This method that is called when the select button is pressed.  It will fire of an ActionEvent if there are any
     * listeners that have been added.
     */
    private void fireSelectLocal() {
        // Listeners are notified before the subclass performs the move. On remove, for example,
        // getOutBucketSelectedValues still returns the items about to go.
        fireAction(SELECT_ACTION);
        fireSelect();
    }

    /**
     * This method will allow the user to override the fire select action locally.
     */
    public abstract void fireSelect();


    /**
     * This method will be invoked when the select all button is pressed.
     */
    private void fireSelectAllLocal() {
        fireAction(SELECT_ALL_ACTION);
        fireSelectAll();
    }

    /**
     * This method will be invoked when the select all button is pressed.
     */
    public abstract void fireSelectAll();

    /**
     * This method is called when the remove button is pressed.  It will fire off an ActionEvent
     * and then perform the remove action in the out bucket.
     */
    private void fireRemoveLocal() {
        fireAction(REMOVE_ACTION);
        fireRemove();
    }

    /**
     * This method is called to perform the remove action in the out bucket.
     */
    public abstract void fireRemove();

    /**
     * This method is called to perform the remove all action in the out bucket.
     */
    private void fireRemoveAllLocal() {
        fireAction(REMOVE_ALL_ACTION);
        fireRemoveAll();
    }

    /**
     * This method performs the remove all operation only on the out bucket.  It can be overwritten in a subclass
     * to provide further functionality.
     */
    public abstract void fireRemoveAll();


    /**
     * Sets the state of the remove all button.  True means active and False means inactive.
     *
     * @param active Boolean state of the button.
     */
    public void setRemoveAllButtonState(boolean active) {
        removeAllButton.setEnabled(active);


    }

    /**
     * Sets the state of the remove button.  True means active and False means inactive.
     *
     * @param active Boolean state of the button.
     */
    public void setRemoveButtonState(boolean active) {
        removeButton.setEnabled(active);

    }


    /**
     * Sets the select all button state.  True means active and False means inactive.
     *
     * @param active Boolean state of the button.
     */
    public void setSelectAllButtonState(boolean active) {
        selectAllButton.setEnabled(active);

    }


    /**
     * This method will either activate or deactivate the remove buttons.  If the state is true, it will activate the buttons
     * and if false, it will deactivate the buttons.
     *
     * @param state True to active the buttons and false to deactivate it.
     */
    public void setRemoveButtonsState(boolean state) {
        // The remove and remove all buttons are switched together. Use the single setters to set
        // one alone.
        removeButton.setEnabled(state);
        removeAllButton.setEnabled(state);
    }


    public IConverter getConverter() {
        return converter;
    }


    /**
     * This will set the left bucket model.
     *
     * @param model Object containing the left bucket model.
     */
    public abstract void setInBucketModel(Object model);

    /**
     * This will set the out bucket model.
     *
     * @param listModel Object containing the model for the out bucket.
     */
    public abstract void setOutBucketModel(Object listModel);


    public abstract void setOutBucketSelectionMode(int selectionMode);


    /**
     * This will return the in bucket model.
     *
     * @return Object containing the model set on the inbucket.
     */
    public abstract Object getInBucketModel();

    /**
     * This method will return the model of the outbucket.
     *
     * @return Object containing the model on outbucket.
     */
    public abstract Object getOutBucketModel();

    /**
     * Sets the text on the label for the in bucket on the left.
     *
     * @param text Text containing the title of this bucket.
     */
    public void setInBucketLabelText(String text) {
        inBucketLabel.setText(text);
    }

    /**
     * Sets the text for the out bucket label on the right side.
     *
     * @param text Text for the out bucket.
     */
    public void setOutBucketLabelText(String text) {
        outBucketLabel.setText(text);
    }

    /**
     * Returns a String containing the label text for the in bucket.
     *
     * @return String containing the label.
     */
    public String getInBucketLabelText() {
        return inBucketLabel.getText();
    }

    /**
     * Returns a String containing the label text for the out bucket.
     *
     * @return String containing the label.
     */
    public String getOutBucketLabelText() {
        return outBucketLabel.getText();
    }

    /**
     * This will add an action listener to this slush bucket.  This will be fired off
     * when a button is pressed.  Be aware that there is an id in the event object
     * that will tell you what type of action was performed.
     *
     * @param listener ActionListener object that will perform some action.
     */
    public void addActionListener(ActionListener listener) {

        // Adding the same listener twice makes it run twice per press, and removeActionListener
        // takes away one registration.
        actionEventListeners.add(ActionListener.class, listener);

    }


    /**
     * This will remove the listener from the bucket.
     *
     * @param listener Listener that will be removed.
     */
    public void removeActionListener(ActionListener listener) {

        actionEventListeners.remove(ActionListener.class, listener);

    }


    public abstract Object[] getInBucketSelectedValues();


    public abstract Object[] getOutBucketSelectedValues();


    /**
     * This method will set the IConverter.
     *
     * @param converter IConverter that will be used to translate objects.
     */
    public void setConverter(IConverter converter) {
        this.converter = converter;

    }


    public abstract void setInBucketSelectionMode(int selectionMode);


    /**
     * This returns the live panel, so changes to it show in this component.
     */
    protected JPanel getInBucketContainer() {
        return inBucket;
    }


    protected JPanel getOutBucketContainer() {
        return outBucket;
    }


    /**
     * This will set the preferred dimension size of both the in bucket and
     * out bucket.
     *
     * @param dim Dimension containing the dimensions of the components.
     */
    public void setPreferredBucketDimension(Dimension dim) {
        // The new size is used on the next layout of the panel.
        outBucket.setPreferredSize(dim);
        inBucket.setPreferredSize(dim);

    }


}
