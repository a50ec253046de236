/*
 * A Swing panel that records RPC calls reported through an IMumps log listener and shows them in a
 * three-column table beside an HTML detail pane. The constructor runs in a fixed order: it builds
 * the widgets, obtains IMumps and the table model, compiles the XSLT stylesheet and then loads the
 * tooltip bundle. While logging is switched on, RpcResultsTableModel receives each executed call,
 * appends a row for it and mirrors it in the shared calls list, dropping the oldest entries to
 * stay within the max-entries limit. Selecting a row renders that call's request and result as
 * XML, transformed to HTML, or shows its exception's stack trace. The save button hands the calls
 * list to RpcListWriter.
 */
package gov.va.med.hds.cd.rpclogger;

import gov.va.med.hds.cd.m.CallRequestCacheEntry;
import gov.va.med.hds.cd.m.CallRequestCacheException;
import gov.va.med.hds.cd.m.IMumps;
import gov.va.med.hds.cd.m.IMumpsFactory;
import gov.va.med.hds.cd.m.IRPCLogListener;
import gov.va.med.hds.cd.m.MumpsException;
import gov.va.med.hds.cd.m.RPCLogEventObject;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.util.ExceptionStackTrace;
import gov.va.med.hds.util.io.FileUtilities;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.LinkedList;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.html.HTMLEditorKit;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;

/**
 * Package-private panel; RpcLoggerPerspective adds one instance as its Log tab.
 */
class RpcLogger 
	extends JPanel
{

    // private attributes
	private final static int MIN_LIST_SIZE = 10;
    /**
     * Classpath location of the stylesheet that buildTransformer compiles; getDisplayText runs
     * each selected call's XML through it.
     */
    private String CALL_TRANSFORM_RESOURCE_PATH =
        "/gov/va/med/hds/cd/m/internal/xml/CallQueueRequestCacheSchemaXForm.xslt";
    /**
     * Base name passed to ResourceBundle.getBundle; the bundle supplies the tooltips set in
     * setUpToolTips.
     */
    private String RESOURCE_BUNDLE_NAME = 
		"gov.va.med.hds.cd.rpclogger.RpcLogger";
    /**
     * Toggle button labels: toggleLogging shows the Disable text while logging is on and the
     * Enable text while it is off.
     */
    private final String ENABLE_BUTTON_ENABLE_LOGGING = "Enable Logging";
    private final String ENABLE_BUTTON_DISABLE_LOGGING = "Disable Logging";
	

    private RpcResultsTableModel resultsTableModel;
    /**
     * True while the table model is registered as a log listener; only toggleLogging flips it.
     */
    private boolean enableLogging = false;
    private JScrollPane callScrollPane;
    private JSplitPane centerSplitPanel;
    private JPanel topPanel;
    private JTextField maxLogEntriesTextField;
    private JScrollPane contentScrollPane;
    private JTable callTable;
    private JEditorPane contentEditorPane;
    private JButton receivedCallIconButton;
    private JPanel centerPanel;
    private JButton saveLogButton;
    private JButton clearLogButton;
    private JLabel maxLogEntriesLabel;
    private JToggleButton enableLoggingToggleButton;
    private JPanel bottomPanel;
    private ResourceBundle resources;
    /**
     * Current row limit, parsed from the text field and read by addCallToTable when it evicts old
     * rows.
     */
    private int allowableRowCount;
    private IRuntimeContext runtime;
    /**
     * Holds the same RPCLogEventObjects as the table rows, in the same order; each row addition or
     * removal in RpcResultsTableModel updates both, and the save action reads from this list.
     */
    private LinkedList calls = new LinkedList();
    /**
     * Compiled stylesheet; it stays null if the XSLT could not be compiled.
     */
    private Transformer xformer;
    /**
     * Source of call events, set in hookupModels and used by startListening and stopListening.
     */
    private IMumps mumps;
    
    /**
     * The order of steps matters: hookupModels needs the widgets from initComponents, and
     * setUpToolTips needs resources loaded just before it. If hookupModels fails, an error dialog
     * is shown and construction continues.
     */
    public RpcLogger(String name, IRuntimeContext runtime) {
    	super(); 
        this.runtime = runtime;
        setName(name);
		initComponents();
	    try {
            hookupModels();
        } catch (Exception e) {
			JOptionPane.showMessageDialog(null, "Could not hook up rpc logger models.\n" +
				ExceptionStackTrace.getStackTrace(e), "RpcLoggerPerspective Error",
				JOptionPane.ERROR_MESSAGE); 
        }
        buildTransformer();
        resources = ResourceBundle.getBundle(RESOURCE_BUNDLE_NAME);
        setUpToolTips();
    }
    
    /*
     * Creates and lays out all GUI components
     */
    private void initComponents() {
        topPanel = new JPanel();
        receivedCallIconButton = new JButton();
        enableLoggingToggleButton = new JToggleButton();
        clearLogButton = new JButton();
        saveLogButton = new JButton();
        bottomPanel = new JPanel();
        maxLogEntriesLabel = new JLabel();
        maxLogEntriesTextField = new JTextField();
        centerPanel = new JPanel();
        centerSplitPanel = new JSplitPane();
        callScrollPane = new JScrollPane();
        callTable = new JTable();
        contentScrollPane = new JScrollPane();
        contentEditorPane = new JEditorPane();

        setLayout(new java.awt.BorderLayout());

        topPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        // Overwritten by setUpToolTips with bundle text, as are the other literal tooltips set in
        // this method.
        receivedCallIconButton.setToolTipText("Lights up when a call is being processed");
        topPanel.add(receivedCallIconButton);

        enableLoggingToggleButton.setText("Enable Logging");
        enableLoggingToggleButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enableLoggingToggleButtonActionPerformed(evt);
            }
        });

        topPanel.add(enableLoggingToggleButton);

        clearLogButton.setText("Clear");
        clearLogButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                clearLogButtonActionPerformed(evt);
            }
        });

        topPanel.add(clearLogButton);

        saveLogButton.setText("Save Current Log");
        saveLogButton.setToolTipText("Saves the current recorded log to a file");
        saveLogButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveLogButtonActionPerformed(evt);
            }
        });

        topPanel.add(saveLogButton);

        add(topPanel, java.awt.BorderLayout.NORTH);

        bottomPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        maxLogEntriesLabel.setText("Max Log Entries");
        bottomPanel.add(maxLogEntriesLabel);

        maxLogEntriesTextField.setColumns(4);
        // Initial limit; initAllowableRowCount parses this value during hookupModels.
        maxLogEntriesTextField.setText("500");
        maxLogEntriesTextField.setToolTipText("Enter the number of maximum saved log entries");
        maxLogEntriesTextField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                maxLogEntriesTextFieldActionPerformed(evt);
            }
        });

        bottomPanel.add(maxLogEntriesTextField);

        add(bottomPanel, java.awt.BorderLayout.SOUTH);

        centerPanel.setLayout(new java.awt.BorderLayout());

        // hookupModels replaces this model with resultsTableModel, so these 20 empty rows and
        // column types apply only until that call succeeds.
        callTable.setModel(new DefaultTableModel(
        		   new Object [][] {
        				                   {null, null, null},
        				                   {null, null, null},
        				                   {null, null, null},
        				                   {null, null, null},
        				                   {null, null, null},
        				                   {null, null, null},
        				                   {null, null, null},
        				                   {null, null, null},
        				                   {null, null, null},
        				                   {null, null, null},
        				                   {null, null, null},
        				                   {null, null, null},
        				                   {null, null, null},
        				                   {null, null, null},
        				                   {null, null, null},
        				                   {null, null, null},
        				                   {null, null, null},
        				                   {null, null, null},
        				                   {null, null, null},
        				                   {null, null, null}
        				               },
        				               new String [] {
        				                   "Name", "Success", "Millis"
        				               }
        				           ) {
        				               Class[] types = new Class [] {
        				                   java.lang.String.class, java.lang.Object.class, java.lang.Long.class
        				               };
        				               boolean[] canEdit = new boolean [] {
        				                   false, false, false
        				               };

        				               public Class getColumnClass(int columnIndex) {
        				                   return types [columnIndex];
        				               }

        				               public boolean isCellEditable(int rowIndex, int columnIndex) {
        				                   return canEdit [columnIndex];
        				               }
        				           });
        callTable.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                callTableMouseClicked(evt);
            }
        });

        callScrollPane.setViewportView(callTable);

        // Call table on the left, detail pane on the right of the split.
        centerSplitPanel.setLeftComponent(callScrollPane);

        contentScrollPane.setViewportView(contentEditorPane);

        centerSplitPanel.setRightComponent(contentScrollPane);

        centerPanel.add(centerSplitPanel, java.awt.BorderLayout.CENTER);

        add(centerPanel, java.awt.BorderLayout.CENTER);
    }
    /**
     * Lets any failure from the plugin lookups or IMumps creation propagate; the constructor
     * catches it.
     */
    private void hookupModels() throws Exception {

		// get the rpc logger plugin descriptor
		IPluginDescriptor desc = 
			runtime.getPluginRegistry().getPluginDescriptor("gov.va.med.hds.cd.rpclogger");

		// get mumps
		mumps = ((IMumpsFactory)runtime.getPluginInstance("gov.va.med.hds.cd.m"))
			.create(desc);
        // create, associate table model with table
        resultsTableModel = new RpcResultsTableModel();
        // Installing the model and then registering it as the selection listener lets row
        // selection drive displayDetail.
        callTable.setModel(resultsTableModel);
        ListSelectionModel selector = callTable.getSelectionModel();
        selector.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        selector.addListSelectionListener(resultsTableModel);
        // Must run after resultsTableModel exists, because it calls fixAllowableRowCount on it.
        initAllowableRowCount();
        fixReceiveButton();
        // Uses an HTML kit because getDisplayText returns the stylesheet's HTML output.
        contentEditorPane.setEditorKit(new HTMLEditorKit());
        contentEditorPane.setContentType("text/html");
    }
    /**
     * Turns the button into a small grey indicator: no border, width 10, disabled so it cannot be
     * clicked. callExecuted paints it green while each call is added.
     */
    private void fixReceiveButton() {
        receivedCallIconButton.setBorderPainted(false);
        receivedCallIconButton.setBackground(Color.GRAY);
        int x = 10;
        java.awt.Rectangle bounds = receivedCallIconButton.getBounds();
        bounds.width = x;
        receivedCallIconButton.setBounds(bounds);
        receivedCallIconButton.setEnabled(false);
    }
    /**
     * Parses the field and throws NumberFormatException on non-numeric text. The model then trims
     * any rows beyond the new limit.
     */
    private void initAllowableRowCount() {
        allowableRowCount = Integer.parseInt(maxLogEntriesTextField.getText());
        resultsTableModel.fixAllowableRowCount(allowableRowCount);
    }
    /**
     * enableLogging holds the current state: when true, the model is removed as a log listener,
     * otherwise it is added. The flag flips even when the listener call fails, after the error
     * dialog has been shown.
     */
    private void toggleLogging() {
		String buttonText = "";
		// disable
		if (enableLogging) {
			buttonText = ENABLE_BUTTON_ENABLE_LOGGING;
			enableLoggingToggleButton.setText(buttonText);
			try {
                resultsTableModel.stopListening();
				enableLoggingToggleButton.validate();
			}
			catch (Exception e) {
				JOptionPane.showMessageDialog(null, "Could not disable logging\n" +
					ExceptionStackTrace.getStackTrace(e), "RpcLoggePerspective Error",
					JOptionPane.ERROR_MESSAGE);
			}
			enableLogging = false;
		}
		// enable
		else {
			buttonText = ENABLE_BUTTON_DISABLE_LOGGING;
			enableLoggingToggleButton.setText(buttonText);
			enableLoggingToggleButton.validate();
			try {
                resultsTableModel.startListening();
			}
			catch (Exception e) {
				JOptionPane.showMessageDialog(null, "Could not enable logging\n" +
					ExceptionStackTrace.getStackTrace(e), "RpcLoggePerspective Error",
					JOptionPane.ERROR_MESSAGE);
			}
			enableLogging = true;
		}
	}

	/**
	 * Replaces the literal tooltips from initComponents with bundle text; ResourceBundle.getString
	 * throws MissingResourceException for a key that is absent.
	 */
	private void setUpToolTips() {
        maxLogEntriesTextField.setToolTipText(
				resources.getString("rpclogger.loglimit.tip"));
        callTable.setToolTipText(
				resources.getString("rpclogger.logtable.tip"));
        contentEditorPane.setToolTipText(
				resources.getString("rpclogger.detail.tip"));
        receivedCallIconButton.setToolTipText(
				resources.getString("rpclogger.receiving.tip"));
        clearLogButton.setToolTipText(
				resources.getString("rpclogger.clearlog.tip"));
        enableLoggingToggleButton.setToolTipText(
				resources.getString("rpclogger.enablelogging.tip"));
        callScrollPane.setToolTipText(			
        		resources.getString("rpclogger.emptyLog.tip"));
    }

	
/**
 * Does nothing if the chooser is cancelled. Otherwise it copies calls into an array in table
 * order; with no calls the array stays null, and null is what RpcListWriter receives. The cursor
 * is reset on both the success and the error path.
 */
private void saveLogButtonActionPerformed(ActionEvent evt) {
    File file = getSaveFile();
    if (file != null) {
        try {
            getRootPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            RPCLogEventObject[] list = null;
            if (calls.size() > 0) {
                list = new RPCLogEventObject[calls.size()];
                for (int i = 0; i < calls.size(); i++) {
                    list[i] = (RPCLogEventObject) calls.get(i);
                }
            }
            new RpcListWriter(list, file);
            getRootPane().getRootPane().setCursor(null);
        } catch (Exception e) {
            getRootPane().getRootPane().setCursor(null);
            JOptionPane.showMessageDialog(this, "Could not save to the file\n"
                    + e.getMessage(), "RPCLogger Save Log Message", JOptionPane.ERROR_MESSAGE);
        }
    }
}

private void callTableMouseClicked(MouseEvent evt) {
}

/**
 * Returns null unless the user approves the dialog. The filter lists directories, so the user can
 * navigate, and files whose extension equals the lowercase string xml. It only limits what is
 * listed: the chosen file is returned without any extension being added.
 */
private File getSaveFile() {
    File file = null;
    JFileChooser fileChooser = new JFileChooser();
    fileChooser.setApproveButtonText("Save");
    fileChooser.setDialogTitle("Save Current Log");
    fileChooser.setDialogType(JFileChooser.SAVE_DIALOG);
    FileFilter filter = new FileFilter() {
        public boolean accept(File f) {
            if (f == null) {
                return false;
            }
            if (f.isDirectory()) {
                return true;
            }
            String ext = FileUtilities.getFileExtension(f);
            if (ext != null) {
                if (ext.equals("xml")) {
                    return true;
                }
            }
            return false;
        }

        public String getDescription() {
            return "XML Files (.xml)";
        }
    };
    fileChooser.setFileFilter(filter);
    int val = fileChooser.showSaveDialog(this);
    if (val == JFileChooser.APPROVE_OPTION) {
        file = fileChooser.getSelectedFile();
    }
    return file;
}


/**
 * Entries below MIN_LIST_SIZE are rewritten before being applied. For example, entering 3 sets the
 * field to 10, and the table keeps at most the 10 newest rows. Non-numeric text is reported in a
 * dialog and changes nothing.
 */
private void maxLogEntriesTextFieldActionPerformed(ActionEvent evt) {
    int value;
    try {
        value = Integer.parseInt(maxLogEntriesTextField.getText());
    } catch (NumberFormatException e) {
        JOptionPane.showMessageDialog(this, "Max log entries must be a whole number.",
                "RPCLogger Message", JOptionPane.ERROR_MESSAGE);
        return;
    }
    if (value < RpcLogger.MIN_LIST_SIZE) {
        maxLogEntriesTextField.setText(String.valueOf(RpcLogger.MIN_LIST_SIZE));
        maxLogEntriesTextField.validate();
    }
    // Re-reads the field, which now holds at least MIN_LIST_SIZE, and trims the table to that
    // limit at once.
    initAllowableRowCount();
}

private void clearLogButtonActionPerformed(ActionEvent evt) {
    resultsTableModel.clear();
}

private void enableLoggingToggleButtonActionPerformed(ActionEvent evt) {
    toggleLogging();
}


    /**
     * Loads the stylesheet through RpcLoggerPerspective's class; the leading slash makes the
     * resource path absolute. On a configuration error a dialog is shown and xformer stays null.
     */
    private void buildTransformer() {
        TransformerFactory factory = TransformerFactory.newInstance();
        StreamSource style = new StreamSource(
                RpcLoggerPerspective.class
                        .getResourceAsStream(CALL_TRANSFORM_RESOURCE_PATH));
        xformer = null;
        try {
            xformer = factory.newTransformer(style);
        } catch (TransformerConfigurationException e) {
			JOptionPane.showMessageDialog(null, "Could not create xml transformer.\n" +
				ExceptionStackTrace.getStackTrace(e), "RpcLoggerPerspective Error",
				JOptionPane.ERROR_MESSAGE);
        }
    }
    /**
     * Table model that also acts as the table's selection listener and, once started, as the
     * IMumps log listener. Column 0 holds the RPCLogEventObject itself, which valueChanged casts
     * back for the detail view, and the outer calls list is kept row for row with the table.
     */
    class RpcResultsTableModel extends DefaultTableModel
            implements ListSelectionListener, IRPCLogListener {

        // private attributes
        private static final String META_TAG_LINE = 
			"<META http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">";;
		/**
		 * The call most recently chosen for display. The deferred runnable in displayDetail reads
		 * it when it runs, so a newer selection made before then is the one shown.
		 */
		private RPCLogEventObject pendingDisplayable;

        public RpcResultsTableModel() {
        	super();
        	// Column names match the initial model; there is no getColumnClass override here, so
        	// every column reports Object.
        	setColumnIdentifiers(new String[]{"Name", "Success", "Millis"});
        }
        /**
         * Called only from toggleLogging, which reports any MumpsException in a dialog.
         */
        public void startListening() throws MumpsException {
            mumps.addLogListener(this);
        }
        public void stopListening() throws MumpsException {
            mumps.removeLogListener(this);
        }
        /**
         * IRPCLogListener callback: the indicator turns green for the duration of the add and then
         * goes back to grey.
         */
        public void callExecuted(RPCLogEventObject call) {
            receivedCallIconButton.setBackground(Color.GREEN);
            addCallToTable(call);
            receivedCallIconButton.setBackground(Color.GRAY);
        }
        /**
         * All cells are read-only.
         */
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            return false;
        }
		/**
		 * Drops the oldest rows from the front, with calls kept in step. For example, 500 rows and
		 * a limit of 100 gives diff 400: rows 0 to 399 are removed, each deletion fired by
		 * removeRow.
		 */
		public synchronized void fixAllowableRowCount(int allowableRowCount) {
		    if (getRowCount() > allowableRowCount) {
                int diff = getRowCount() - allowableRowCount;
			    for (int i = 0; i < diff; i++) {
                    this.removeRow(0);
                    calls.remove(0);
                }
		    }
		}
        /**
         * Removes row 0 once for each row present at the start, dropping the matching calls entry
         * each time, so both lists end up empty.
         */
        public synchronized void clear() {
            int size = getRowCount();
            for (int i = 0; i < size; i++) {
                this.removeRow(0);
                calls.remove(0);
            }
        }
		/**
		 * Acts only on the final event of a selection change. A selected row renders that row's
		 * call; with no selection the detail pane is emptied. Single selection is set in
		 * hookupModels.
		 */
		public void valueChanged(ListSelectionEvent e) {
			if (!e.getValueIsAdjusting()) {
				// check for selection
				if (callTable.getSelectedRow() >= 0) {
					displayDetail((RPCLogEventObject)
                        getValueAt(callTable.getSelectedRow(), 0));
				}
				else
					contentEditorPane.setText("");
			}
		}
        /**
         * Builds a row of call, status and time. A failed call shows its exception and a time of
         * 0; a successful one shows OK and result.elapsedTime. If the table is already at the
         * limit, the oldest row and its call are dropped first: with a limit of 10 and 10 rows,
         * row 0 is removed and the new row appended, leaving 10.
         */
        private synchronized void addCallToTable(RPCLogEventObject call) {
            Object[] row = new Object[3];
            row[0] = call;
            if (call.exception != null) {
                row[1] = call.exception;
                row[2] = new Integer(0);
            }
            else {
                row[1] = "OK";
                row[2] = new Long(call.result.elapsedTime);
            }

            if (getRowCount() > 0) {
            	if (getRowCount() >= allowableRowCount) {
            		this.removeRow(0);
            		calls.remove(0);                  	
            	}
            }
            this.addRow(row);
            calls.add(call);
            fireTableRowsInserted(getRowCount()-1, getRowCount()-1);
        }
		/**
		 * Sets a waiting message at once and queues the rendering with invokeLater, so it runs
		 * later on the event thread. A call with an exception shows its stack trace; otherwise the
		 * pane gets getDisplayText's HTML.
		 */
		private void displayDetail(RPCLogEventObject call) {
			
			pendingDisplayable = call;
			contentEditorPane.setText("Transforming this RPC please wait...");
			SwingUtilities.invokeLater(new Runnable() {
		
				public void run()
				{
					try {
						synchronized(callTable) {
							if (pendingDisplayable .exception != null) 
								contentEditorPane.setText(
									ExceptionStackTrace.getStackTrace(pendingDisplayable.exception));
							else
								contentEditorPane.setText( getDisplayText(pendingDisplayable));
						}
					} catch (Exception e) {
						JOptionPane.showMessageDialog(null, "Could not output detail text.\n" +
							ExceptionStackTrace.getStackTrace(e), "RpcLoggerPerspective Error",
							JOptionPane.ERROR_MESSAGE); 
					}
				}
			});
		}
		/**
		 * Wraps the call's request and result in a CallRequestCacheEntry, which writes itself
		 * under a callRequestCache root. The document is pretty-printed to a string, run through
		 * xformer, and the meta tag is stripped from the HTML. Failures in entry creation, writing
		 * and the transform each show their own dialog.
		 */
		private String getDisplayText(RPCLogEventObject call) throws Exception {
            Document document = DocumentHelper.createDocument();
            Element root = document.addElement("callRequestCache");
            CallRequestCacheEntry entry = null;
            try {
                entry = new CallRequestCacheEntry(call.request, call.result);
            }
            catch (CallRequestCacheException e) {
			    JOptionPane.showMessageDialog(null, "Could not create detail xml.\n" +
				    ExceptionStackTrace.getStackTrace(e), "RpcLoggerPerspective Error",
				    JOptionPane.ERROR_MESSAGE); 
            }
            entry.construct(root);
            StringWriter strWriter = new StringWriter();
            XMLWriter xmlWriter = new XMLWriter(strWriter, 
					OutputFormat.createPrettyPrint());
            try {
                xmlWriter.write(document);
            } catch (IOException e) {
                JOptionPane.showMessageDialog(null, 
                        "Could not write xml.\n" +
					    ExceptionStackTrace.getStackTrace(e), 
                        "RpcLoggerPerspective Error",
					    JOptionPane.ERROR_MESSAGE);
            }
            StringWriter finalOutput = new StringWriter();
            try {
                xformer.transform(new StreamSource(new StringReader(
                        strWriter.toString())), new StreamResult(finalOutput));
            } catch (TransformerException e) {
                JOptionPane.showMessageDialog(null,
                        "Transform failed.\n"
                                + ExceptionStackTrace.getStackTrace(e),
                        "RpcLoggerPerspective Error", JOptionPane.ERROR_MESSAGE);
            }
            return this.stripMetaTag(finalOutput.toString());
		}
		/**
		 * Removes the first meta tag line from the given text.
		 */
		private String stripMetaTag(String data) {
		    // replace the meta tag line
		    return data
		            .replaceFirst(RpcResultsTableModel.META_TAG_LINE,
		                    "");
		}
    } // end of RpcResultsTableModel
}
