/*
 * Builds the wizard page where report fields are chosen: a slush bucket of available and selected
 * field lists, up and down buttons beside it, and a sample table below. Every user gesture becomes
 * a numbered page event sent to registered IQueryPageListener objects. Button and bucket actions
 * pass through PageListener, list assertions through two inline listeners, and column drags and
 * resizes through the column model listener and the header mouse listener, all ending in
 * fireEvent. The page holds no field data of its own: a caller supplies the list, table and column
 * models, and setOutputListModel must be called before isOkToGoNext, which reads that model.
 */
package gov.va.med.hds.querytool.ui;

import gov.va.med.hds.cd.spectrum.bucket.BasicSlushBucket;
import gov.va.med.hds.cd.spectrum.bucket.ISlushBucket;
import gov.va.med.hds.cd.spectrum.list.AssertEvent;
import gov.va.med.hds.cd.spectrum.list.AssertList;
import gov.va.med.hds.cd.spectrum.list.IAssertListener;
import gov.va.med.hds.cd.spectrum.wizard.IWizardPage;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class QueryColumnPage
    extends AbstractQueryWizardPage
    implements IWizardPage {
    
     private ISlushBucket listBucket = new BasicSlushBucket();
     private AssertList inBucketList = new AssertList();
     private AssertList outBucketList = new AssertList();
     private JScrollPane inScrollPane = new JScrollPane(inBucketList);
     private JScrollPane outScrollPane = new JScrollPane(outBucketList);
     private SideButtonPanel sideButtonPanel = new SideButtonPanel();
     private TablePanel tablePanel = new TablePanel();
     /**
      * Holds the IQueryPageListener registrations that fireEvent reads.
      */
     private EventListenerList eventListenerList = new EventListenerList();
     private PageListener pageListener = new PageListener();
    /**
     * One shared empty model, which clearModels puts into both lists.
     */
    private DefaultListModel blankModel = new DefaultListModel();
    /**
     * Registered on whatever column model setTableColumnModel receives; only moves and margin
     * changes lead to anything.
     */
    private TableColumnModelListener columnModelListener = new TableColumnModelListener() {

        public void columnSelectionChanged(ListSelectionEvent e) {
        }

        public void columnAdded(TableColumnModelEvent e) {
        }

        public void columnRemoved(TableColumnModelEvent e) {
        }

        public void columnMoved(TableColumnModelEvent e) {
            // A move whose from and to indices are equal is dropped, so event 7 only carries a
            // real reorder; e.g. dragging column 2 to position 0 fires 7 with 2 and 0.
            if (e.getFromIndex() != e.getToIndex()) {
                // column moved event
                fireEvent(7, e.getFromIndex(),
                    e.getToIndex());
            }
        }

        public void columnMarginChanged(ChangeEvent e) {
            // A margin change is only recorded here; the width change is reported once, on mouse
            // release, by TableHeaderMouseListener rather than on every drag step.
            lastMarginEvent = e;
        }
    };
    /**
     * Default text, kept until isOkToGoNext replaces it.
     */
    private String errorMessage = "Query column page error.";
    private TableHeaderMouseListener tableHeaderMouseListener = new TableHeaderMouseListener();
    private ChangeEvent lastMarginEvent;

    /**
     * A header click clears the pending resize. A release fires event 8 whenever a margin change
     * has been seen since the last click or release.
     */
    private class TableHeaderMouseListener extends MouseInputAdapter {
        public void mouseClicked(MouseEvent e) {
            lastMarginEvent = null;
        }

        public void mouseReleased(MouseEvent e) {
            // column width changed event
            if (lastMarginEvent != null) {
                lastMarginEvent = null;
                fireEvent(8, -1, -1);
            }
        }
    }

    public QueryColumnPage() {
        super();
        init();
    }


    /**
     * Runs the no-argument constructor first, so the layout is built before the title is set.
     */
    public QueryColumnPage(String title) {
        this();
        super.setTitle(title);
    }

    /**
     * Up and down are told apart by source, and bucket actions by action ID: ID 1 maps to event 3,
     * ID 3 to event 4, ID 2 to event 2, and ID 4 to event 1, the clear-all event.
     */
    private class PageListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            if (e.getSource() == sideButtonPanel.upButton) {
                // Stays -1 unless exactly one row is selected, so an empty or multi-row selection
                // fails the index > 0 test and no move is sent; e.g. a single selection at 3 fires
                // 5 with 3 and 2.
                int index = -1;

                if (outBucketList.getSelectedIndices().length == 1)
                    index = outBucketList.getSelectedIndex();

                if (index > 0)
                    fireEvent(5, index, index - 1);
            } else if (e.getSource() == sideButtonPanel.downButton) {
                // Starts at the list size, which fails the bound test unless exactly one row is
                // selected; with 5 rows, a selection at 4 sends nothing and a selection at 2 fires
                // 6 with 2 and 3.
                int index = outBucketList.getModel().getSize();

                if (outBucketList.getSelectedIndices().length == 1)
                    index = outBucketList.getSelectedIndex();

                if (index < (outBucketList.getModel().getSize() - 1))
                    fireEvent(6, index, index + 1);
            } else if (e.getID() == 1) {
                // slush bucket add
                if (inBucketList.getSelectedIndices().length > 0)
                    fireEvent(3, -1, -1,
                        inBucketList.getSelectedIndices());
            } else if (e.getID() == 3) {
                // slush bucket remove
                if (outBucketList.getSelectedIndices().length > 0)
                    fireEvent(4, -1, -1,
                        outBucketList.getSelectedIndices());
            } else if (e.getID() == 2) {
                // slush bucket add all
                fireEvent(2, -1, -1);
            } else if (e.getID() == 4) {
                // slush bucket remove all
                fireEvent(1, -1, -1);
            }
        }
    }


    /**
     * Listeners are wired first and the layout built afterwards; the header listener goes on the
     * header of the table that tablePanel owns.
     */
    private void init() {
        outBucketList.setClickCount(2);
        inBucketList.setClickCount(2);
        // An assertion on the available list sends event 3 with every selected index, the same
        // event the add action sends; nothing is sent when no row is selected.
        inBucketList.addAssertListener(new IAssertListener() {
            public void valueChanged(AssertEvent e) {
                int[] indices = inBucketList.getSelectedIndices();

                if (indices.length > 0)
                    fireEvent(3, -1, -1, indices);
            }
        });
        // Mirrors the available-list listener: an assertion on the selected list sends event 4,
        // the remove event, with its selected indices.
        outBucketList.addAssertListener(new IAssertListener() {
            public void valueChanged(AssertEvent e) {
                if (outBucketList.getSelectedIndices().length > 0)
                    fireEvent(4, -1, -1,
                        outBucketList.getSelectedIndices());
            }
        });
        tablePanel.getTableHeader().addMouseListener(tableHeaderMouseListener);
        // Only the available list is given multiple-interval selection here; the selected list
        // keeps the mode AssertList starts with.
        inBucketList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);        
        listBucket.setInBucketComponent(inScrollPane);
        listBucket.setOutBucketComponent(outScrollPane);
        listBucket.addActionListener(pageListener);
        sideButtonPanel.upButton.addActionListener(pageListener);
        sideButtonPanel.downButton.addActionListener(pageListener);

        //setting this page's layout
        setLayout(new GridBagLayout());

        // Row 0 holds the bucket and the button panel side by side, splitting spare width 95 to 5.
        // Row 1 holds the table spanning both columns, and spare height is split 80 to 20 between
        // the rows.
        GridBagConstraints c = new GridBagConstraints();
               
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.BOTH;
        c.gridheight = 1;
        c.gridwidth = 1;
        c.gridx = 0;
        c.gridy = 0;
        c.insets = new Insets(0, 0, 0, 0);
        c.ipadx = 0;
        c.ipady = 0;
        c.weightx = .95;
        c.weighty = .8;

        //adding the listBucket to the layout
        add((Component) listBucket, c);

        //adding the sideButtonPanel to the layout
        c.gridx = 1;
        c.weightx = .05;
        add(sideButtonPanel, c);

        //adding the tablePanel to the layout
        c.gridx = 0;
        c.gridy = 1;
        c.gridwidth = 2;
        c.weightx = 1.0;
        c.weighty = .2;
        add(tablePanel, c);
        listBucket.setInBucketLabel("Available Fields");
        listBucket.setOutBucketLabel("Selected Fields");
    }


    /**
     * Shows the page alone in a frame with no models set.
     */
    public static final void main(String[] args) {
        try {
            JFrame frame = new JFrame("QueryColumnPage");
            QueryColumnPage queryColumnPage = new QueryColumnPage();
            frame.getContentPane().add(queryColumnPage, BorderLayout.CENTER);
            frame.pack();
            frame.setDefaultCloseOperation(frame.EXIT_ON_CLOSE);
            frame.show();
        } catch (Exception ioe) {
            ioe.printStackTrace();
        }
    }

    public String getErrorMessage() {
        return errorMessage;
    }


    public void setErrorMessage(String message) {
        errorMessage = message;
    }


    /**
     * Finish is allowed from this page whatever its state.
     */
    public boolean isFinishAllowed() {
        return true;
    }


    private ListModel outListModel;

    /**
     * Passing sets errorMessage to null; failing sets the text that getErrorMessage then returns.
     */
    public boolean isOkToGoNext() {
        if (outListModel.getSize() > 0) {
            errorMessage = null;
            
            return true;
        } else {
            errorMessage = "There are no report fields selected.\n" +
                "Please select at least one report field before continuing.";
            
            return false;
        }
    }


    public void setInputListModel(ListModel model) {
        inBucketList.setModel(model);
    }


    /**
     * Both lists get the same blank model and the table gets fresh empty models; outListModel is
     * left unchanged.
     */
    public void clearModels() {
        inBucketList.setModel(blankModel);
        outBucketList.setModel(blankModel);
        tablePanel.setTableModel(new DefaultTableModel());
        tablePanel.setTableColumnModel(new DefaultTableColumnModel());
    }


    /**
     * Keeps the model so isOkToGoNext can count the selected fields.
     */
    public void setOutputListModel(ListModel model) {
        outBucketList.setModel(model);
        outListModel = model;
    }


    public void setTableModel(TableModel model) {
        tablePanel.setTableModel(model);
    }


    /**
     * Registering here is what lets header drags and resizes become events 7 and 8.
     */
    public void setTableColumnModel(TableColumnModel model) {
        tablePanel.setTableColumnModel(model);
        model.addColumnModelListener(columnModelListener);
    }

    // Listener notification methods --------------------------------------------------------------
    public void addPageListener(IQueryPageListener l) {
        eventListenerList.add(IQueryPageListener.class, l);
    }


    public void removePageListener(IQueryPageListener l) {
        eventListenerList.remove(IQueryPageListener.class, l);
    }


    public void fireEvent(int eventID, int fromIndex, int toIndex) {
        fireEvent(eventID, fromIndex, toIndex, null);
    }


    /**
     * Builds one event only when at least one listener exists and hands that same instance to each
     * listener; indices is null for events that carry none.
     */
    public void fireEvent(int eventID, int fromIndex, int toIndex,
        int[] indices) {
        if (eventListenerList.getListenerCount(IQueryPageListener.class) > 0) {
            IQueryPageEvent event = new QueryPageEvent(this, eventID,
                    fromIndex, toIndex);
            event.setIndexArray(indices);

            IQueryPageListener[] listeners = (IQueryPageListener[]) eventListenerList.getListeners(IQueryPageListener.class);

            for (int i = 0; i < listeners.length; i++)
                listeners[i].pageEvent(event);
        }
    }

    public ListSelectionModel getInSelectionModel() {
        return inBucketList.getSelectionModel();
    }
 
    public ListSelectionModel getOutSelectionModel() {
        return outBucketList.getSelectionModel();
    }

    /**
     * Selects the row and scrolls the list so it is visible; QueryColumnPageManager calls this
     * after the display fields change.
     */
    public void setOutSelected(int i) {
        outBucketList.setSelectedIndex(i);
        
        outBucketList.ensureIndexIsVisible(i);
    }
}
