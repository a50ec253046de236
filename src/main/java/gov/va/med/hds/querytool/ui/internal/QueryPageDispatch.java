package gov.va.med.hds.querytool.ui.internal;

import gov.va.med.hds.cd.prism.PrismUtilities;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.logging.ILogger;
import gov.va.med.hds.querytool.IQueryAction;
import gov.va.med.hds.querytool.IQueryTool;
import gov.va.med.hds.querytool.IQueryToolEvent;
import gov.va.med.hds.querytool.IQueryToolListener;
import gov.va.med.hds.querytool.IValue;
import gov.va.med.hds.querytool.QueryActionEvent;
import gov.va.med.hds.querytool.ResultSaveException;
import gov.va.med.hds.querytool.ui.CantWriteFileException;
import gov.va.med.hds.querytool.ui.EditQuery;
import gov.va.med.hds.querytool.ui.EditSensitive;
import gov.va.med.hds.querytool.ui.EditorFactoryFactory;
import gov.va.med.hds.querytool.ui.IEditSensitive;
import gov.va.med.hds.querytool.ui.IEditorFactoryFactory;
import gov.va.med.hds.querytool.ui.IPrintHelper;
import gov.va.med.hds.querytool.ui.IProgressDialogManager;
import gov.va.med.hds.querytool.ui.IQueryActionEvent;
import gov.va.med.hds.querytool.ui.IQueryMainPage;
import gov.va.med.hds.querytool.ui.IQueryPage;
import gov.va.med.hds.querytool.ui.IQueryPageDispatch;
import gov.va.med.hds.querytool.ui.IQueryPages;
import gov.va.med.hds.querytool.ui.IViewReport;
import gov.va.med.hds.querytool.ui.ProgressDialogManager;
import gov.va.med.hds.querytool.ui.QueryFileFilter;
import gov.va.med.hds.querytool.ui.QueryPages;
import gov.va.med.hds.querytool.ui.ReportSelection;
import gov.va.med.hds.querytool.ui.SaveResults;
import gov.va.med.hds.querytool.ui.ViewReport;
import gov.va.med.hds.querytool.ui.editor.IRunnableEditorPanel;
import gov.va.med.hds.querytool.ui.editor.IRunnableEditorState;
import gov.va.med.hds.querytool.ui.editor.IRunnableEditorStateChangeListener;
import gov.va.med.hds.querytool.ui.editor.RunnableEditorStateChangedEvent;
import gov.va.med.hds.querytool.ui.printables.PrintHelper;
import gov.va.med.hds.querytool.ui.types.EditorException;
import gov.va.med.hds.util.collections.ListUtil;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.List;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Routes query tool events to page switches and modal dialogs. Each page is created on first use
 * and registered in queryPages under its interface or class name, and only one page is current at
 * a time.
 */
public class QueryPageDispatch implements IQueryPageDispatch {

    private IQueryPages queryPages = new QueryPages();
    private IQueryMainPage queryMainPage;
    private EditQuery editQuery;
    private IRuntimeContext runtime;
    private ILogger logger;
    private IPluginDescriptor plugin;
    private IQueryTool queryTool;
    private IRunnableEditorState editorPanelState;
    private IViewReport viewReport;
    private IEditSensitive editSensitive;
    private IEditorFactoryFactory editorFactoryFactory;
    private IPrintHelper printHelper = new PrintHelper();
    private IQueryPage currentPage;    
    
    /**
     * The same instance must be passed to removeQueryToolListener in shutdown, or events keep
     * arriving after shutdown.
     */
    private IQueryToolListener queryToolListener = new IQueryToolListener() {
        public void actionOccured(IQueryToolEvent event) {
            dispatchEvent(event);
        }
    };

    private IProgressDialogManager progressDialogManager;

    public QueryPageDispatch() {
        super();
    }

    public void startup(IRuntimeContext runtime, IPluginDescriptor plugin) throws Exception {
        this.runtime = runtime;
        this.plugin = plugin;
        logger = runtime.getLogger(this.getClass());
        queryTool = (IQueryTool) runtime.getPluginInstance("gov.va.med.hds.querytool");
        //make sure that the QueryTool plugin is started
        while(!runtime.isPluginActive("gov.va.med.hds.querytool")) {
        }
        // Registered before the action below is triggered, so any event that action raises is
        // dispatched here.
        queryTool.addQueryToolListener(queryToolListener);			
        editorFactoryFactory = new EditorFactoryFactory();
        editorFactoryFactory.setRuntime(runtime);
        printHelper.setRuntime(runtime);
        printHelper.setQueryModel(queryTool);
        // The print helper is a page from startup onward, so printing and viewing a report can
        // rely on it being present.
        queryPages.addPage(IPrintHelper.class.getName(), (JComponent) printHelper);
        //Show the main page when the startup completes
        Action action = queryTool.getQueryAction("Back to Report Selection");
        action.actionPerformed(new QueryActionEvent(this, 13));		
        
    }

    public void shutdown() throws Exception {
        queryTool.removeQueryToolListener(queryToolListener);
    }

    /**
     * The old page is uninitialized before the new one is initialized, and null is allowed on
     * either side. Passing the current page again uninitializes and then reinitializes it.
     */
    private void setCurrentPage(IQueryPage queryPage) {
        if (currentPage != null) {
            currentPage.unInitialize();
        }
        currentPage = queryPage;
        if (currentPage != null) {
            currentPage.initialize();
        }
    }
    
    private void goHomeState() {
        // if there is no ReportSelection() panel, create one
        if(!queryPages.contains(IQueryMainPage.class.getName())){
            queryMainPage = new ReportSelection();
            queryMainPage.setModel(queryTool);                
            queryPages.addPage(
                IQueryMainPage.class.getName(),
                (JComponent) queryMainPage);
        }
        setCurrentPage(queryMainPage);
        queryPages.selectPage(IQueryMainPage.class.getName());
    }

    private void goRenameState() {
        // if panel not yet created, do so.
        if (editQuery == null) {
            setupEditQuery();
        }
        // configure edit query to show only title    
        editQuery.setWizardPage(Integer.MAX_VALUE);                
        setCurrentPage(editQuery);
        queryPages.selectPage(EditQuery.class.getName());
    }

    private void goEditState() {
        // if panel not yet created, do so.
        if (editQuery == null) {
            setupEditQuery();
        } 
        setCurrentPage(editQuery);
        queryPages.selectPage(EditQuery.class.getName());
    }

    /**
     * goRenameState and goEditState select this page by the EditQuery class name, so the key here
     * must match.
     */
    private void setupEditQuery() {
        //create editQuery with the runtime and add it to the page
        editQuery = new EditQuery();
        editQuery.setRuntime(runtime);	
        //set main query model
        editQuery.setQueryModel(queryTool);
        queryPages.addPage(
            EditQuery.class.getName(),
            editQuery);
            
    }

    private void goViewReport() {
        if (viewReport == null) {
            viewReport = new ViewReport(runtime);
            viewReport.setQueryModel(queryTool);
            viewReport.setPrintHelper(printHelper);
            viewReport.setRuntime(runtime);
            queryPages.addPage(IViewReport.class.getName(), (JComponent) viewReport);
        }
        //  if query selection panel has a model, take the model and give it to the view report.
        if(queryMainPage != null && queryMainPage.getQueryHTMLSelectionModel() != null){
            viewReport.setQueryHTMLModel(queryMainPage.getQueryHTMLSelectionModel());
        }

        setCurrentPage(viewReport);
        queryPages.selectPage(IViewReport.class.getName());
    }

    private void doReportProgress() {
        // Created once and bound to the frame that was active on first use; later runs reuse that
        // frame.
        if (progressDialogManager == null) {
           progressDialogManager = new ProgressDialogManager(
               PrismUtilities.getDesktop(runtime).getActiveWindow().getFrame());
           progressDialogManager.setQueryModel(queryTool);
        }
        progressDialogManager.startWaiting();
        // The progress manager becomes the current page but is never added to queryPages, so no
        // page is selected here.
        setCurrentPage(progressDialogManager);    }

    private void goEditSensitive() {
        //  create an edit sensitive panel and show it.
        if(editSensitive == null){
            editSensitive = new EditSensitive();
            queryPages.addPage(IEditSensitive.class.getName(), (JComponent) editSensitive);
            //  set the query tool model
            editSensitive.setQueryModel(queryTool);
        }
        queryPages.selectPage(IEditSensitive.class.getName());
        setCurrentPage(editSensitive);
    }

    /**
     * Switches pages or runs the dialogs that belong to a query tool event.
     * 
     * @param event
     */
    private void dispatchEvent(final IQueryToolEvent event) {
        
        //  Most of these events should be dispatched on the EDT.
        //  If they aren't, bounce them over to the EDT
        if(!SwingUtilities.isEventDispatchThread()){
            // The whole event is re-posted and the method returns, so nothing runs on the calling
            // thread. invokeLater means the caller does not wait for the handling.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    dispatchEvent(event);
                }
            });
            return;
        }
        	
        // Event IDs with no case below are ignored.
        switch(event.getEventID()){
            case 1:{
                //Popup a dialog with the query tool message
                JOptionPane.showMessageDialog((Component) queryPages, queryTool.getMessage());
                break;
            }
            case 3:
            case 4:{
                //  back to the main page
                goHomeState();
                break;                
            }

            case 5:{
                goEditState();
                break;
            }
            case 6:{
                doEditParameter(event);
                break;
            }
            case 7:{
                //  delete the current query after confirmation
                if(!confirmDeletion()) return;
                IQueryAction action = 
                    (IQueryAction) queryTool.getQueryAction("delete.confirmed");
                action.actionPerformed(new QueryActionEvent(this, 3));		
                break;                    
            }
            case 8:{
                goRenameState();
                break;                
            }
            case 9:{
                doReportProgress();
                break;
            }
    
    
            case 11:{
                goEditSensitive();
                break;
            }
            case 12:{
                goViewReport();
                break;                
            }    
    
            
            case 13:{
                //  the questions are:
                //  get the name, check the name in the collection,
                //  if it already exists - name error and ask again
                //  if it doesn't exist - set name and do the action.
                
                String name = null;
                // A null name means ask again. Cancel or an empty entry leaves the loop with no
                // usable name. A duplicate resets the name to null and retries only if the user
                // clicks OK on the error dialog.
                while(name == null){
                    name = getNameFromDialog();
                    //  User may have actually cancelled.
                    if(name == null || name.length() < 1){
                        break;
                    }
                    //  See if that name is already in the collection of queries
                    if(queryTool.getQueryCollection().containsDisplayName(name)){
                        //  If the user wants to keep trying, then go around again
                        //  If the user just wants to cancel, then do so
                        boolean okSelected = showNameErrorDialog(name);
                        name = null;
                        if(okSelected == false){
                            break;
                        }                            
                    }
                }
                //  if the entered name isn't null and the entered name
                //  is > 0 length, then call the save as
                if(name != null && name.length() > 0){
                    IQueryAction action = 
                        (IQueryAction) queryTool.getQueryAction("saveAs.confirmed");
                    IQueryActionEvent e = new QueryActionEvent(this, 6);
                    e.setNewValue(name);
                    // The cast holds because the same action call at startup takes a
                    // QueryActionEvent as an ActionEvent.
                    action.actionPerformed((ActionEvent) e);		
                }
                break;            
            }
            case 18:{
                //  the running query is being stopped
                progressDialogManager.stopWaiting();   
                progressDialogManager.setMessageText("Stopping query...");    
            	break;
            }
            case 15:{
                //  if the view report page doesn't exit, then we can't print it
                if(viewReport != null){
                    printHelper.doPrint();
                }
                break;
            }  
            case 16:{
                if(viewReport != null){
                    //  loop until there is no file chosen, or
                    //  the results were saved successfully.
                    File file = null;
                    // A null file (chooser cancelled) ends the loop. A ResultSaveException stops
                    // after one message, while a CantWriteFileException reopens the chooser so
                    // another location can be picked.
                    while((file = getSaveFile()) != null){
                        try{
                            SaveResults.saveReport(
                                queryTool.getResultsModel(),
                                file);
                             //  If we get here, then the file was saved
                            break;
                        }
                        catch(ResultSaveException e){
                            logger.error("Error saving query results", e);
                            showExportMessage("There was an error saving the query results.");
                            break;
                        }
                        catch(CantWriteFileException e){
                            logger.info("Error saving query results", e);
                            showExportMessage(
                                "You do not have authorization to save the file in the " + 
                                "specified location.\n"+
                                "Select a location that you can save the query results.");
                        }
                    }
                }

                break;
            }
        }                
    }

    /**
     * Confirm that the user really wants to delete the selected query
     * 
     * @return boolean
     */
    private boolean confirmDeletion() {
        //  sanity test to make sure there is a query and that the query is selected.
        if(queryTool.getCurrentQuery() == null) return false;
        JOptionPane optionPane = new JOptionPane(
            "Report: " + queryTool.getCurrentQuery().getDisplayName()+ 
            "\nDo you wish to delete this report?",
            JOptionPane.ERROR_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
        JDialog dialog = optionPane.createDialog((Component) queryPages, "Delete Report");
        dialog.show();
        // Read after the modal dialog closes. The value is null when the window is closed without
        // pressing a button.
        Object result = optionPane.getValue();
        if (result == null) return false;
        if (((Integer) result).intValue() == JOptionPane.OK_OPTION) {
            return true;
        }
        return false;
    }

    /**
     * Prompt user for a new name.  
     * Return the entered name or null if the user chose to cancel.
     * 
     * @return String
     */
    private String getNameFromDialog() {
        //  get the entered name.
        //  return the name or null if there is no name
        String name = null;
        final JTextField textField = new JTextField();
        JOptionPane optionPane = new JOptionPane(
            textField,
            JOptionPane.PLAIN_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
        JDialog dialog = optionPane.createDialog((Component) queryPages, "Enter New Query Name");
        dialog.show();
        Object result = optionPane.getValue();
        if (result == null) return null;
        if (((Integer) result).intValue() == JOptionPane.OK_OPTION) {
            name = textField.getText(); 
        }
        
        return name;
    }

    /**
     * show a message that the name already exists
     * return true if user clicked ok, else false user clicked cancel.
     * 
     * @return boolean
     */
    private boolean showNameErrorDialog(String name) {
        //  return true if user wants to re-try
        //  return false if the user wants to cancel
        JOptionPane optionPane = new JOptionPane(
            "The query name " + "'" + name + "'" + " is already used. " +
            " Enter another name or cancel.",
            JOptionPane.ERROR_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
        JDialog dialog = optionPane.createDialog((Component) queryPages, "SaveAs Error");
        dialog.show();
        Object result = optionPane.getValue();
        if (result == null) return false;
        if (((Integer) result).intValue() == JOptionPane.OK_OPTION) {
            return true;
        }
        return false;
    }

    /**
     * Get the file name where file should be saved.  Allow use to change directories
     * If a file is chosen, return File or return null if user cancelled
     * 
     * @return File
     */
    private File getSaveFile() {
        File file = null;
        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setApproveButtonText("Save");
        fileChooser.setDialogTitle("Save CPRS Report Data as");
        fileChooser.setDialogType(JFileChooser.SAVE_DIALOG);
        //  set the default filter
        fileChooser.setFileFilter(new QueryFileFilter());            
        int val = fileChooser.showSaveDialog((Component) queryPages);
        if(val == JFileChooser.APPROVE_OPTION){
            file = fileChooser.getSelectedFile();            
        }
        return file;
    }

    /**
     * Invoke the Editor required by the currently selected query
     * and pass the results back into the model.
     * 
     * @param e IQueryToolEvent to edit
     */
    private void doEditParameter(IQueryToolEvent e) {
        //  Get the factory that will return the correct editor from the current parameter
        //  Put up a cursor that will supply the editor
        //  set the values in the created dialog panel.
        //  get the results out of the dialog.
        //  set the resulting values back into the value object
        
        IValue v = e.getValue();
        Cursor currentCursor = queryPages.getCursor();
        queryPages.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        IRunnableEditorPanel editorPanel = null;
        try{
            editorPanel = editorFactoryFactory.getFactory(v.getClass().getName()).getEditor();
            //  register this as a listener to the state changes     
            editorPanel.addEditorStateChangeListener(new IRunnableEditorStateChangeListener(){
                public void stateChanged(RunnableEditorStateChangedEvent event) {
                    editorPanelState = event.getState();
                }
            });
            //  See if there is any state to be restored for the editor panel.
            editorPanel.setEditorState(editorPanelState);
        }
        catch(Exception ex)
        {
            logger.error(
                "Error creating an editor for " + v.getClass().getName(), ex);
            queryPages.setCursor(currentCursor);
            return;            
        }
        
        //  Pass initialization to the editor panel.  
        editorPanel.setValues(v.getValues());
        try{
            editorPanel.init();
        }
        catch(EditorException ex)
        {
            logger.error(
                "Error initializing editor for " + v.getClass().getName(), ex);
            queryPages.setCursor(currentCursor);
            return;            
        }

        JOptionPane optionPane = new JOptionPane(
            editorPanel,
            JOptionPane.PLAIN_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
        JDialog dialog = optionPane.createDialog(
            (Component) queryPages,
            editorPanel.getWindowHeader());

        // Restored before show() blocks; otherwise the wait cursor would stay up while the user
        // edits.
        queryPages.setCursor(currentCursor);
        dialog.show();
        Object result = optionPane.getValue();
        if (result != null && ((Integer) result).intValue() == JOptionPane.OK_OPTION) {
            //  get the data back from the editor panel
            List editorValues = editorPanel.getValues();
            //  If the user didn't change anything, then don't do anything.
            //  If the user did change something, 
            //      set the values into the editor.
            //      if there are values after they were set into the editor,
            //          get the display text of the editor panel.
            //      else
            //          get the empty display text since if there was an empty
            //          display text, then why have an editor at all.
            if(!ListUtil.equals(v.getValues(), editorValues)){
                v.setValues(editorValues);
                if(v.getValues().size() > 0){
                    v.setDefaultDisplayText(
                        editorPanel.getDisplayText());
                }
                else{
                    v.setDefaultDisplayText(
                        v.getEmptyDisplayText());
                }
            }
        }
        //  Clear references to editors;
        if(editorPanel != null){
            // Reached after both OK and Cancel, so the editor's models are always released once
            // the dialog closes.
            editorPanel.clearModels();
            editorPanel = null;
        }
    }

    /**
     * @return JComponent the print helper
     */
    public JComponent getPrintHelper() {
        // This is the same instance registered as a page at startup.
        return (JComponent) printHelper;
    }

    /**
     * @see gov.va.med.hds.querytool.ui.IQueryPageDispatch#getQueryPages()
     */
    public JComponent getQueryPages() {
        return (JComponent) queryPages;
    }

    private void showExportMessage(String message){
        JOptionPane.showMessageDialog(
            (Component) queryPages, message , 
            "QueryTool Export Error Message", 
            JOptionPane.ERROR_MESSAGE);
    }

}
