package gov.va.med.hds.querytool.ui;

import gov.va.med.hds.cd.ccow.IContextModule;
import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.mum.boot.plaf.desktop.LookAndFeelUtilities;
import gov.va.med.hds.cd.prism.PrismUtilities;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.spectrum.dhtml.DHTMLPane;
import gov.va.med.hds.cd.spectrum.linkpanel.IHTMLSelectionModel;
import gov.va.med.hds.clinicaldata.IPatientDemographics;
import gov.va.med.hds.clinicaldata.ui.PatientLine;
import gov.va.med.hds.querytool.IQueryAction;
import gov.va.med.hds.querytool.IQueryTool;
import gov.va.med.hds.querytool.QueryActionEvent;
import gov.va.med.hds.querytool.dao.ICompleteQueryDataDAO;
import gov.va.med.hds.querytool.dao.QueryDAOException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.MouseInputAdapter;

/**
 * A panel which displays the results of a report.
 * Contains a table and details section and buttons for
 * printing, exporting, and returning to report selection.
 * Manages selection in the table, and sets the detail and
 * title based on the selection.
 * Also manages sort requests for table headings.
 */
public class ViewReport extends JPanel implements IViewReport {

    private final String warningString =
        "Reports are compiled for groups of patients, "
        + "and do not replace the need for clinical judgment in "
        + "individual patient care.";

    /**
     * A reference to the query model.
     */
    private IQueryTool qt;

    /**
     * A reference to the jtable.
     */
    private JTable detailTable;

    /**
     * A label that shows patient name, ssn, and dob.
     */
    private PatientLine patientLineLabel = new PatientLine();

    /**
     * The id of the patient we are viewing on the jpanel.
     */
    private String patientId;

    /**
     * A text area to show the details of the select row, contains HTML.
     */
    private DHTMLPane detailText;

    /**
     * Displays the name of the query.
     */
    private JLabel queryNameLabel = new JLabel("<Query Name>");

    /**
     * Displays the number of records, called after a query is executed,
     * or a custom report has been applied.
     */
    private JLabel recordCountLabel = new JLabel(getCountText(0));

    /**
     * Displays the date/time of the query execution, updated when the
     * query execution is started.
     */
    private JLabel dateTimeLabel = new JLabel("<Date Time of Query>");

    /**
     * The print button. Set in action provider.
     */
    private JButton printButton = new JButton();

    /**
     * The export button.  Set in action provider.
     */
    private JButton exportButton = new JButton();

    /**
     * The back to start button.  Set in action provider.
     */
    private JButton returnButton = new JButton();

    /**
     * The listener for the table series selection.
     */
    private ListSelectionListener tableSelectionListener =
    new ListSelectionListener() {
            /**
             * Sets the detail display when a series of clicks is not
             * occurring.
             */
            public void valueChanged(ListSelectionEvent e) {
                // Events are skipped while a selection is still changing, so dragging across rows
                // starts only one database request.
                if (!e.getValueIsAdjusting()) {
                    fireSelectionChange();
                }
            }
        };

    /**
     * A list of patient record flags for the dialog popup.
     */
    private JList prfList;

    /**
     * A map of patient record flag details.
     */
    private Map prfDetails = Collections.synchronizedMap(new Hashtable());

    /**
     * A scroll pane for the list of patient record flags.
     */
    private JScrollPane listScrollPane = new JScrollPane();

    /**
     * A text area for the patient record flag details.
     */
    private JTextArea detailPRF = new JTextArea(18, 60);

    /**
     * The listener for the patient record flag list selection.
     */
    private ListSelectionListener listListener =
    new ListSelectionListener() {
            /**
             * Sets the flag detail display when a series of clicks is not
             * occurring.
             */
            public void valueChanged(ListSelectionEvent e) {
                // Only the final selection change updates the flag text.
                if (!e.getValueIsAdjusting()) {
                    firePrfSelectionChange();
                }
            }
        };

    /**
     * A reference to the print helper that is passed in.
     */
    private IPrintHelper printHelper;

    /**
     * A reference to the html selection model for highlighting exceptions.
     */
    private IHTMLSelectionModel htmlSelectionModel;

    /**
     * The action for sorting columns.
     */
    private IQueryAction sortAction;

    /**
     * Format to display the date and time
     */
    private SimpleDateFormat dateFormatter =
        new SimpleDateFormat("MMMM dd, yyyy HH:mm:ss");

    /**
     * Scroll pane for the table
     */
    private JScrollPane tableScrollPane = new JScrollPane();

    /**
     * A reference to the runtime context.
     */
    private IRuntimeContext runtime;

    /**
     * A set of patients we have checked for patient record flags.
     */
    private Set checkedPRFset = new HashSet();

    /**
     * A reference to the CCOW plug-in, if available, that
     * knows how to construct a CCOW deep link.
     */
    protected static IContextModule contextPlugin = null;

    /**
     * Default constructor
     * All this does is configure the layout and render the fixed items on the
     * jpanel, set between the details and buttons, UI is populated later.
     */
    public ViewReport() {
        init();
    }

    /**
     * Constructor
     * Takes an IRuntimeContext parameter to pass to components used
     * within this widget.
     *
     * @param runtime The runtime context object.
     */
    public ViewReport(IRuntimeContext runtime) {
        // runtime must be set before init, because setupDetailPanel hands it to the DHTMLPane. The
        // no-argument constructor passes null there.
        this.runtime = runtime;

        init();
    }

    /**
     * Set up the static panels.
     */
    private void init() {
        setLayout(new BorderLayout());
        add(setupDetailPanel(), BorderLayout.CENTER);
        add(setupButtonPanel(), BorderLayout.SOUTH);
        putClientProperty("HelpID",
            "gov.va.med.hds.querytool.dtr");
    }

    /**
     * Sets up the details panel under the page header.  Panel is located
     * under the calling jpanel. Not part of IPageModel interface.
     *
     * @return a split pane containing the table and details sections
     */
    private Component setupDetailPanel() {
        JSplitPane splitPane = new JSplitPane();
        detailText = new DHTMLPane(runtime);
        detailText.setEditable(false); //disable widget from receiving input
        detailText.setCaretPosition(0); // for vertical scroll bar (force top)
        detailText.setContentType("text/html");

        JPanel bottomPane = new JPanel();
        bottomPane.setLayout(new BorderLayout());
        JScrollPane sp = new JScrollPane(detailText);
        sp.setColumnHeaderView(patientLineLabel);
        bottomPane.add(sp, BorderLayout.CENTER);

        JPanel topPane = new JPanel();
        JPanel messagePane = new JPanel();
        messagePane.setLayout(new GridBagLayout());

        GridBagConstraints gbc =
            new GridBagConstraints(0, 0, 1, 1, 0.6, 0d,
                            GridBagConstraints.WEST,
                            GridBagConstraints.NONE,
                            new Insets(0, 0, 0, 0), 0, 0);
        queryNameLabel.setFont(queryNameLabel.getFont().deriveFont(Font.BOLD));
        messagePane.add(queryNameLabel, gbc);
        gbc.gridx = 1;
        // Extra width is split 0.6 to the name column and 0.2 each to the count and date columns.
        gbc.weightx = 0.2d;
        messagePane.add(recordCountLabel, gbc);

        gbc.anchor = GridBagConstraints.EAST;
        gbc.gridx = 2;
        messagePane.add(dateTimeLabel, gbc);

        gbc.gridx = 0;
        gbc.gridy = 1;
        // The warning spans all three columns on the second row and fills its cell.
        gbc.gridwidth = 3;
        gbc.weightx = 1.0d;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.fill = GridBagConstraints.BOTH;

        JLabel warningLabel = new JLabel(warningString);

        // The yellow background is used only under the desktop look and feel; otherwise the
        // default background stays.
        if (LookAndFeelUtilities.isLookAndFeelDesktop()) {
            warningLabel.setBackground(Color.YELLOW);
        }
        // A JLabel is transparent by default, so it must be opaque for the yellow background to
        // paint.
        warningLabel.setOpaque(true);

        messagePane.add(warningLabel, gbc);
        topPane.setLayout(new BorderLayout());
        topPane.add(messagePane, BorderLayout.NORTH);
        topPane.add(tableScrollPane, BorderLayout.CENTER);

        // The top 200 pixels, holding the headers and the table, go above the detail pane.
        splitPane.setDividerLocation(200);
        splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        splitPane.add(topPane, JSplitPane.TOP);
        splitPane.add(bottomPane, JSplitPane.BOTTOM);
        return splitPane;

    }

    /**
     * Sets up the button panel under the details panel.  Panel is located under
     * the calling jpanel.  Not part of the IPageModel interface.
     *
     * @return a jpanel containing the buttons.
     */
    private JPanel setupButtonPanel() {
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
        printButton.putClientProperty("HelpID", "gov.va.med.hds.querytool.ptr");
        buttonPanel.add(printButton);
        buttonPanel.add(Box.createHorizontalStrut(20));
        exportButton.putClientProperty("HelpID", "gov.va.med.hds.querytool.etr");
        buttonPanel.add(exportButton);
        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.add(returnButton);
        int width = 6;
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(width, width,
                                                              width, width));
        return buttonPanel;
    }

    /**
     * Adds a query action listener which is used to store query actions that
     * can be fired.
     *
     * @param lis An implementation of IQueryAction.
     */
    public void addQueryActionListener(IQueryAction lis) {
        listenerList.add(IQueryAction.class, lis);
    }

    /**
     * Removes a query action listener from the list.
     *
     * @param lis An implementation of IQueryAction.
     */
    public void removeQueryActionListener(IQueryAction lis) {
        listenerList.remove(IQueryAction.class, lis);
    }

    /**
     * Loads the table model into the table when the query has updated the
     * table model with the query results.
     */
    private void setupTable() {
        detailTable =
            new JTable(qt.getResultsModel(),
                ColumnModelFactory.getModel(qt.getCurrentQuery()));
        detailTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        detailTable.getSelectionModel().addListSelectionListener(
            tableSelectionListener);
        detailTable.getSelectionModel().setSelectionMode(
            ListSelectionModel.SINGLE_SELECTION);

        detailTable.getTableHeader().addMouseListener(
        new MouseInputAdapter() {
                public void mouseClicked(MouseEvent e) {
                    int col;
                    // columnAtPoint returns -1 for a click past the last column, so such clicks
                    // start no sort.
                    if ((col = detailTable.getTableHeader()
                        .columnAtPoint(e.getPoint())) > -1) {
                        fireColumnSelected(col);
                    }
                }
            });

        tableScrollPane.setViewportView(detailTable);

        // a sort by one of the column headers may have been set here
        // so reset the model to refresh the records
        try {
            // The table was just built on this model, so the reset shows the reloaded records in
            // the new table.
            qt.getResultsModel().reset();
        } catch (QueryDAOException ex) {
            runtime.getLogger(this.getClass()).error(
                "Error resetting the results table model.", ex);
        }

    }

    /**
     * A column head in the table was selected, this is a seperate click
     * action than running the query to produce the table. The click on
     * the column heading sorts the table based on the selection, and
     * does not re-run the query.
     *
     * @param col The column position (index 0) of the column selected.
     */
    private void fireColumnSelected(int col) {
        // The column index travels as a decimal string in the new value, for example "2" for the
        // third column.
        IQueryActionEvent ev = new QueryActionEvent(this, 28);
        ev.setNewValue(Integer.toString(col));
        sortAction.actionPerformed((ActionEvent) ev);
    }

    /**
     * A row on the jtable was selected by the user.  Do not call an update
     * on the information, if a few rows are being selected. The listener
     * responds to all selection events.
     */
    private void fireSelectionChange() {
        // No selection, as after a reset, clears both the patient line and the detail pane instead
        // of leaving the previous row's data.
        if (detailTable.getSelectedRowCount() != 1) {
            patientLineLabel.clear();
            detailText.setText("");
            return;
        }

        int row = detailTable.getSelectedRow();

        if (row > -1) {
            patientLineLabel.clear();
            detailText.setText("Reading Detail from Database...");
            // This panel is handed in as the receiver for both requests. The patient request is
            // issued first because setDetail reads the patientId that setPatient stores.
            qt.getResultsModel().getPatientDetailRequest(row, this);
            qt.getResultsModel().getDetailRequest(row,this);
        }
    }

    /**
     * Displays the details for the selected row. This is invoked from
     * the results model through a callback, and adds a chart link
     * when the CCOW plug-in is available.
     *
     * @param detail Detail to display to the text pane, expected HTML
     */
    public void setDetail(String detail) {
        StringBuffer html = new StringBuffer();
        html.append("<html><head>");
        html.append("<meta name='scriptlet' ");
        html.append("content='gov.va.med.hds.cd.ccow.ui.Hyperlink'>");
        html.append("<link rel='stylesheet' type='text/css' ");

        html.append("href='dashboard.css'>");
        html.append("</head><body>");
        html.append("<pre>");

        // The plug-in reference is static, so one successful lookup serves every ViewReport. A
        // failed lookup leaves it null and is retried on the next call.
        if (contextPlugin == null) {
            try {
                contextPlugin =
                (IContextModule) runtime.getPluginInstance(
                    "gov.va.med.hds.cd.ccow");
            } catch (Exception e) {
                // do nothing
            }
        }

        // the detail should have pre-formatted data constructed from the dao
        html.append(detail);

        html.append("</pre>");
        if (contextPlugin != null) {
            html.append("<a href=\"");
            // The chart link is built from the patientId last stored by setPatient, not from the
            // detail text.
            html.append(contextPlugin.getCcowHref(patientId));
            html.append("\">Go to Chart</a>&nbsp;&nbsp;&nbsp;");
        }

        html.append("</body></html>");

        detailText.setText(html.toString());
        // The caret goes back to the top so each new detail opens scrolled to its first line.
        detailText.setCaretPosition(0);
    }

    /**
     * Main, for testing only.
     * @param args arguments to the test method
     */
    public static final void main(String[] args) {

        JFrame frame = new JFrame("ViewReport");

        ViewReport viewReport = null;
        viewReport = new ViewReport();

        frame.getContentPane().add(viewReport);

        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        frame.pack();
        frame.show();

    }

    /**
     * Sets the patient shown in the patient line of the detail area,
     * and checks the patient record flags if they have not been
     * checked yet for this patient.
     *
     * @param patient The patient demographics
     */
    public void setPatient(IPatientDemographics patient) {
        patientLineLabel.setPatientLine(patient, false);
        patientId = patient.getPatientId();
        // patientId must be stored before the check, because isPRFChecked and setPRFChecked both
        // key on the current patientId rather than on the argument.
        if (!isPRFChecked()) {
            checkPatientRecordFlags(patient);
        }
    }

    /**
     * Returns a string representing the count, this method is
     * called as part of the initializer, and when the report
     * is executed.  The method creates the string representation
     * outside the jlabel so if the format changes, it is done
     * only once.
     *
     * @return text An formatted display string of the records count
     */
    private String getCountText(int rowCount) {
        // For example, 42 produces "(42 records)". This method reads no instance state, so it is
        // safe to call from a field initialiser.
        return "(" + Integer.toString(rowCount) + " records)";
    }

    /**
     * Sets the query model.  The query model is a class that executes
     * the query and populates the query results table.
     *
     * @param qt The query model
     */
    public void setQueryModel(IQueryTool qt) {
        this.qt = qt;

        // A null model only clears qt. The buttons keep their previous actions and sortAction
        // keeps its previous value.
        if (qt != null) {
            // the button actions are looked up by the command names
            // Print, Export and Back to Report Selection
            printButton.setAction(qt.getQueryAction("Print..."));
            exportButton.setAction(qt.getQueryAction("Export..."));
            returnButton.setAction(qt.getQueryAction("Back to Report Selection"));
            // Actions are looked up by their command names, so these strings must match the names
            // the query tool registers.
            sortAction = (IQueryAction) qt.getQueryAction("Sort Column");
        }
    }

    /**
     * Sets the query html model.  This model is used to determine if the
     * selection of a row should be highlighted, such that an exception row
     * can be rendered as part of the report.
     *
     * @param model the selection model which contains
     * 				the exceptions for the selected report row.
     */
    public void setQueryHTMLModel(IHTMLSelectionModel model) {
        htmlSelectionModel = model;
    }

    /**
     * Model initialization of data displayed on the panel.
     */
    public void initialize() {
        // setQueryModel and setPrintHelper must have been called first; qt and printHelper are
        // used here without a null check.
        setupTable();
        queryNameLabel.setText(qt.getCurrentQuery().getDisplayName());
        dateTimeLabel.setText(dateFormatter.format(qt.getRunModel()
            .getStartDate()));
        // The printout receives the same table instance and start-time text that the panel shows.
        printHelper.setTable(detailTable);
        printHelper.setDateTimeString(
            dateFormatter.format(qt.getRunModel()
            .getStartDate()));
        printHelper.setHTMLModel(htmlSelectionModel);
        patientLineLabel.clear();
        detailText.setText("");
        // The count comes from the run model, not from the table's row count.
        recordCountLabel.setText(getCountText(qt.getRunModel().getRowCount()));
    }

    /**
     * Used to clean up resources.
     */
    public void unInitialize() {
    }

    /**
     * Sets the print helper for the report view, this is the object responsible
     * for printing the report and generating the print dialog.
     *
     * @param helper An implementation of gov.va.med.hds.querytool.ui.IPrintHelper
     */
    public void setPrintHelper(IPrintHelper helper) {
        this.printHelper = helper;
    }

    /**
     * Sets the runtime context on the panel.
     *
     * @param runtime The runtime context
     */
    public void setRuntime(IRuntimeContext runtime) {
        this.runtime = runtime;
    }

    /**
     * Have we checked for patient record flags yet?
     */
    public boolean isPRFChecked() {
        if (checkedPRFset.contains(patientId)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Called after a popup is shown to set the flag that the prfs
     * have been checked for this patient.
     */
    public void setPRFChecked() {
        // This records whatever patientId is current, so setPatient must have run for the intended
        // patient.
        checkedPRFset.add(patientId);
    }

    protected void checkPatientRecordFlags(IPatientDemographics patient) {

        ICompleteQueryDataDAO dataDAO = null;
        try {
            IDaoRegistry daoRegistry =
            (IDaoRegistry) runtime.getPluginInstance("gov.va.med.hds.cd.daoregistry");
            if (daoRegistry != null) {
                dataDAO =
                (ICompleteQueryDataDAO) daoRegistry.getDAO(
                    ICompleteQueryDataDAO.class.getName());
            }
            // A missing registry or DAO ends the check quietly. The patient is not recorded as
            // checked, so the lookup runs again on the next setPatient.
            if (dataDAO == null) {
                return;
            }
            // This replaces the map built at field initialisation, so later lookups use whatever
            // map the DAO returned.
            prfDetails = dataDAO.getPatientPRF(patient.getPatientId());

            // The patient is marked checked only after the dialog closes. A null or empty result
            // leaves the patient unrecorded, so the DAO is asked again the next time the patient is shown.
            if (prfDetails != null && !prfDetails.isEmpty()) {
                // we have some flags that we need to display
                Object[] options = {"Close"};
                JOptionPane.showOptionDialog(PrismUtilities
                .getDesktop(runtime).getActiveWindow().getFrame(),
                setupPRFPanel(patient),
                "Patient Record Flags",
                JOptionPane.DEFAULT_OPTION,
                JOptionPane.INFORMATION_MESSAGE,
                null,
                options,
                options[options.length - 1]);
                setPRFChecked();
            }

        } catch (Exception e) {
            runtime.getLogger(this.getClass()).error(
                e.getLocalizedMessage(), e);
        }

    }

    private Component setupPRFPanel(IPatientDemographics patient) {
        JSplitPane splitPane = new JSplitPane();

        detailPRF.setEditable(false); //disable widget from receiving input
        detailPRF.setCaretPosition(0); // for vertical scroll bar (force top)

        JPanel bottomPane = new JPanel();
        bottomPane.setLayout(new BorderLayout());
        JScrollPane sp = new JScrollPane(detailPRF);
        bottomPane.add(sp, BorderLayout.CENTER);

        JPanel topPane = new JPanel();
        JLabel prfLabel = new JLabel("Active Flag - "
            + patient.getPatientName() + " - " + patient.getSsn());
        prfLabel.setBackground(Color.BLUE);
        prfLabel.setOpaque(true);
        prfList = new JList(prfDetails.keySet().toArray());
        prfList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        prfList.addListSelectionListener(
            listListener);
        // Selecting after the listener is attached makes the first flag's detail appear as soon as
        // the dialog opens.
        prfList.setSelectedIndex(0);

        topPane.setLayout(new BorderLayout());
        topPane.add(prfLabel, BorderLayout.NORTH);
        topPane.add(prfList, BorderLayout.CENTER);

        // A negative location lets the split pane size the divider from the preferred size of the
        // flag list.
        splitPane.setDividerLocation(-1);
        splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        splitPane.add(topPane, JSplitPane.TOP);
        splitPane.add(bottomPane, JSplitPane.BOTTOM);
        return splitPane;

    }

    /**
     * Displays the text in the text area of the PRF dialog.
     */
    private void firePrfSelectionChange() {

        String prf = (String) prfList.getSelectedValue();
        // A flag with no detail text leaves the text area showing the previous flag's text.
        if (prfDetails.get(prf) != null) {
            String prfInfo = (String) prfDetails.get(prf);
            detailPRF.setText(prfInfo);
        }

    }

}
