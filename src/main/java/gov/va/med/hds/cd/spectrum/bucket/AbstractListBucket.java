package gov.va.med.hds.cd.spectrum.bucket;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.MutableComboBoxModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * <p>Abstract class that can be used when the outbucket uses a list.
 * This class will render the out bucket using a JScrollPane.
 * Double clicking on an item in the out bucket removes the selected items.
 *
 *
 */
public abstract class AbstractListBucket extends AbstractSlushBucket {
    //This member is the list component in the out bucket.
    private JList outBucketList = new JList();
    //This member contains the out bucket list.
    private JScrollPane outBucket;
    //This member contains the data for outBucketList.
    private MutableComboBoxModel outBucketModel;
    /*
     * This member defines the number of clicks of the mouse
     * before an action is taken on the outbucket list.
     */
    private static final int OUTBUCKET_SELECT_CLICK_COUNT = 2;


    /**
     * Creates an AbstractListBucket object.
     */
    public AbstractListBucket() {
        super();
        // The list sizes every cell from this 26-character sample instead of measuring each
        // element, which fixes the cell width and height.
        outBucketList.setPrototypeCellValue("01234567890123456789012345");

        outBucket = new JScrollPane(outBucketList);
        outBucket.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        outBucket.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        // fireRemove and fireRemoveAll work on outBucketModel, not on this model, so they need a
        // prior call to setOutBucketModel.
        outBucketList.setModel(new DefaultComboBoxModel());
        outBucketList.addMouseListener(new MouseListener() {
            public void mouseClicked(MouseEvent e) {
                // Only a click count of exactly two removes items, so a triple click does not
                // remove a second time. The first click of the pair has already selected the row
                // under the mouse.
                if (e.getClickCount() == OUTBUCKET_SELECT_CLICK_COUNT) {
                    fireRemove();
                }
            }

            public void mousePressed(MouseEvent e) {
            }

            public void mouseReleased(MouseEvent e) {
            }

            public void mouseEntered(MouseEvent e) {
            }

            public void mouseExited(MouseEvent e) {
            }
        });

        //Note -- nowhere in this class is the outBucket associated with a listener.  setOutBucketModel is where
        //we want to associate the listener to the outbucket model.
        setOutBucket(outBucket);

    }

    //****************************************************************
    //***********IMPLEMENTATION OF THE ABSTRACT METHODS BELOW**********
    //****************************************************************

    /**
     * This method will remove items from the out bucket list.  This can be overwritten
     * by the subclass if the removal of items needs to be added to another object.
     */
    public void fireRemove() {
        //Remove each selected value from the out bucket model.
        Object[] items = outBucketList.getSelectedValues();
        // The selected values are copied into an array before any removal, so removals that shift
        // indices cannot skip items. removeElement drops only the first element equal to each
        // value.
        for (int i = 0; i < items.length; i++) {
            outBucketModel.removeElement(items[i]);

        }
    }

    /**
     * This method will remove all items from the out bucket.  This can be overwritten
     * by the subclass if the removal of items needs to be added to another object.
     */
    public void fireRemoveAll() {
        // Removing index 0 until the size is 0 also ends at once on an empty model. Each removal
        // fires intervalRemoved, so the last one disables the remove buttons.
        while (outBucketModel.getSize() > 0) {
            outBucketModel.removeElementAt(0);
        }
    }

    /**
     * This method is used to listen to the data in the list project.  Based on the type
     * of event that was fired, the appropriate calls will be made to enable or disable the
     * remove buttons.
     *
     * @param e ListDataEvent whose source is the changed list model.
     */
    private void updateRemoveButtonsState(ListDataEvent e) {
        // The cast holds because this method is only called from listeners registered on list
        // models in setOutBucketModel.
        ListModel l = (ListModel) e.getSource();


        // The remove buttons follow whether the model has any items, not whether anything is
        // selected.
        if (l.getSize() == 0) {
            setRemoveButtonsState(false);
        } else {
            setRemoveButtonsState(true);

        }
    }

    /**
     * This method is used to set the out bucket list model.  If the listModel that is passed in is null, a DefaultComboBoxModel will be created
     * with no objects.  If the listModel specified is not null, we will associate it with the outbucket.
     *
     * @param listModel
     */
    public void setOutBucketModel(Object listModel) {
        if (listModel != null) {
            // Throws ClassCastException if the argument is not a MutableComboBoxModel.
            outBucketModel = (MutableComboBoxModel) listModel;
            outBucketList.setModel(outBucketModel);
            // Only additions and removals change the button state. contentsChanged, which
            // DefaultComboBoxModel fires on setSelectedItem, leaves the buttons alone.
            outBucketModel.addListDataListener(new ListDataListener() {
                public void intervalAdded(ListDataEvent e) {

                    updateRemoveButtonsState(e);
                }

                public void intervalRemoved(ListDataEvent e) {

                    updateRemoveButtonsState(e);
                }

                public void contentsChanged(ListDataEvent e) {

                }
            });
        } else {
            DefaultComboBoxModel lm = new DefaultComboBoxModel();//out bucket
            outBucketModel = lm;
            outBucketList.setModel(lm);
            lm.addListDataListener(new ListDataListener() {
                public void intervalAdded(ListDataEvent e) {
                    updateRemoveButtonsState(e);
                }

                public void intervalRemoved(ListDataEvent e) {
                    updateRemoveButtonsState(e);
                }

                public void contentsChanged(ListDataEvent e) {

                }
            });
        }
    }

    /**
     * The value goes to JList.setSelectionMode unchanged, so it must be a ListSelectionModel
     * constant.
     */
    public void setOutBucketSelectionMode(int selectionMode) {
        outBucketList.setSelectionMode(selectionMode);
    }

    /**
     * Returns null until setOutBucketModel has been called.
     */
    public Object getOutBucketModel() {
        return outBucketModel;
    }

    /**
     * The values are in list order, and the array is empty when nothing is selected.
     */
    public Object[] getOutBucketSelectedValues() {
        return outBucketList.getSelectedValues();
    }

    public void setOutBucketCellRenderer(ListCellRenderer renderer) {
        this.outBucketList.setCellRenderer(renderer);
    }
}
