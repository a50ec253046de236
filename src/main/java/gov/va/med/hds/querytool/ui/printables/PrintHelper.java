/*
 * Connects a query tool's "Print..." action to three enabling listeners: print, print preview and
 * page setup. setQueryModel looks up that action and subscribes to its property changes. Each
 * change, and each listener registration, sends every registered listener an event carrying the
 * action's enabled state and the matching handler. The handlers fetch the print plugin from the
 * runtime and pass it a QueryResultTablePrintable built from the table, constraints model, date
 * string and current query stored by the setters. setRuntime and setQueryModel must run before any
 * listener is added or handler is invoked, because both paths dereference runtime and printAction.
 */
package gov.va.med.hds.querytool.ui.printables;

import gov.va.med.hds.cd.print.IPrint;
import gov.va.med.hds.cd.print.IPrintActionEnablingListener;
import gov.va.med.hds.cd.print.IPrintActionHandler;
import gov.va.med.hds.cd.print.PrintActionEnablingEvent;
import gov.va.med.hds.cd.print.PrintHandlerException;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.spectrum.linkpanel.IHTMLSelectionModel;
import gov.va.med.hds.querytool.IQueryTool;
import gov.va.med.hds.querytool.ui.IPrintHelper;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.print.DocFlavor;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JTable;

/**
 * This class implements the page setup, print preview and print actions
 * for query results.
 */

public class PrintHelper extends JComponent implements IPrintHelper {

    /**
     * Supplies the print plugin and the loggers; it is null until setRuntime, and every handler
     * dereferences it.
     */
    private IRuntimeContext runtime;
    private PageSetupHandler pageSetupHandler = new PageSetupHandler();
    private PrintPreviewHandler printPreviewHandler = new PrintPreviewHandler();
    private PrintHandler printHandler = new PrintHandler();
    private JTable detailTable;
    private String dateTimeString;
    private IHTMLSelectionModel queryConstraints;
    private IQueryTool qt;
    private IPrintActionEnablingListener printEnablingListener;
    private IPrintActionEnablingListener printPreviewEnablingListener;
    private IPrintActionEnablingListener pageSetupEnablingListener;
    /**
     * Reacts to any property change on the Print action, not only "enabled", by re-sending the
     * current state to all registered listeners.
     */
    private PropertyChangeListener printActionListener = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent evt) {
            processPrintActionChange();
        }
    };
    private Action printAction;
    /**
     * Set by setRuntime and overwritten by each print preview; page setup and print fetch their
     * own local instance instead.
     */
    private IPrint print;


    /**
     * Page Setup Handler setupDialog
     */
    private class PageSetupHandler implements IPrintActionHandler {
        /**
         * Any failure, including a missing plugin that surfaces as a cast or null error, is
         * wrapped in PrintHandlerException for the caller.
         */
        public void doAction() throws PrintHandlerException {
            try {
                IPrint print = (IPrint) runtime.getPluginInstance("gov.va.med.hds.cd.print");
                print.pageSetup(DocFlavor.SERVICE_FORMATTED.PRINTABLE);
            } catch (Exception e) {
                throw new PrintHandlerException(
                        "Couldn't do a page setup from " + PageSetupHandler.class.getName(),
                        e);
            }
        }
    }


    /**
     * Print Preview Handler printPreviewDialog
     */
    private class PrintPreviewHandler implements IPrintActionHandler {
        public void doAction() throws PrintHandlerException {
            try {
                // Assigns the outer field rather than a local, so the last previewing plugin
                // instance stays held.
                print = (IPrint) runtime.getPluginInstance("gov.va.med.hds.cd.print");
                // A new printable is built on each call, so it captures the table, constraints,
                // date string and query as they are at that moment.
                print.printPreview(
                        new QueryResultTablePrintable(
                                runtime,
                                detailTable,
                                queryConstraints,
                                dateTimeString,
                                qt.getCurrentQuery()
                                ),
                                DocFlavor.SERVICE_FORMATTED.PRINTABLE);
            } catch (Exception e) {
                throw new PrintHandlerException(
                        "Couldn't do a print preview from " + PrintPreviewHandler.class.getName(),
                        e);
            }
        }
    }



    private class PrintHandler implements IPrintActionHandler {
        public void doAction() throws PrintHandlerException {
            try {
                IPrint print = (IPrint) runtime.getPluginInstance("gov.va.med.hds.cd.print");
                print.print(
                        new QueryResultTablePrintable(
                                	runtime,
	                                detailTable,
	                                queryConstraints,
	                                dateTimeString,
									qt.getCurrentQuery()
								),
                                DocFlavor.SERVICE_FORMATTED.PRINTABLE);
            } catch (Exception e) {
                // Failures are logged here and not rethrown, so callers of this handler's doAction
                // never see a PrintHandlerException.
                runtime.getLogger(this.getClass()).error("Error printing query results.", e);
            }
        }
    }


    /**
     * The runtime is kept even when the plugin lookup fails; that failure is only logged.
     */
    public void setRuntime(IRuntimeContext r) {
        this.runtime = r;
        try {
			this.print = (IPrint) runtime.getPluginInstance("gov.va.med.hds.cd.print");
        } catch (Exception e) {
            runtime.getLogger(this.getClass()).error("Error in querytool starting Print plugin.", e);
        }

    }



    /**
     * The argument is ignored; there is one slot per action kind, and removing clears it whatever
     * listener is passed.
     */
    public void removePrintActionEnablingListener(IPrintActionEnablingListener l) {
        this.printEnablingListener = null;
    }


    /**
     * Replaces any earlier listener and immediately sends it the current state, so it starts in
     * step with the Print action; printAction must already be set.
     */
    public void addPrintActionEnablingListener(IPrintActionEnablingListener l) {
        this.printEnablingListener = l;
        processPrintActionChange();
    }


    public void removePrintPreviewActionEnablingListener(IPrintActionEnablingListener l) {
        this.printPreviewEnablingListener = null;
    }


    public void addPrintPreviewActionEnablingListener(IPrintActionEnablingListener l) {
        this.printPreviewEnablingListener = l;
        processPrintActionChange();
    }


    public void removePageSetupActionEnablingListener(IPrintActionEnablingListener l) {
        this.pageSetupEnablingListener = null;
    }


    public void addPageSetupActionEnablingListener(IPrintActionEnablingListener l) {
        this.pageSetupEnablingListener = l;
        processPrintActionChange();
    }


    /**
     * Detaches the listener from the previous tool's action before switching, so the old action
     * stops driving these events. qt must be non-null and return a "Print..." action. No state is
     * re-sent here, so existing listeners learn of the new action only on its next property
     * change.
     */
    public void setQueryModel(IQueryTool qt) {
        if (this.qt != null) {
            printAction.removePropertyChangeListener(printActionListener);
            printAction = null;
        }
        this.qt = qt;
        printAction = qt.getQueryAction("Print...");
        printAction.addPropertyChangeListener(printActionListener);
    }


    /**
     * All three events carry the same enabled flag taken from the Print action. For example, if
     * that action is disabled, each registered listener receives false together with its own
     * handler, so preview and page setup always follow print.
     */
    private void processPrintActionChange() {
        if (printEnablingListener != null) {
	        	printEnablingListener.enable(
    	        new PrintActionEnablingEvent(
    	                this,
    	                printAction.isEnabled(),
    	                printHandler));
        }

        if (printPreviewEnablingListener != null) {
	        	printPreviewEnablingListener.enable(
    	        new PrintActionEnablingEvent(
    	                this,
    	                printAction.isEnabled(),
    	                printPreviewHandler));
        }

        if (pageSetupEnablingListener != null) {
	        	pageSetupEnablingListener.enable(
    	        new PrintActionEnablingEvent(
    	                this,
    	                printAction.isEnabled(),
    	                pageSetupHandler));
        }
    }

    /**
     * Runs the print handler directly, without checking whether the Print action is enabled.
     */
    public void doPrint() {
        try {
            printHandler.doAction();
        } catch (PrintHandlerException e) {
            runtime.getLogger(this.getClass()).error("Error generating print.", e);
        }
    }


    /**
     * The parameter named qt is the results table, not the query tool held in the field of that
     * name.
     */
    public void setTable(JTable qt) {
        detailTable = qt;
    }

    public void setDateTimeString(String date) {
		dateTimeString = date;
    }

    public void setHTMLModel(IHTMLSelectionModel features) {
		queryConstraints = features;
    }

}
