package gov.va.med.hds.querytool.ui;

import gov.va.med.hds.querytool.IQueryTool;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * This class controls the showing and hiding of the ReportProgress dialog.
 */
public class ProgressDialogManager implements IProgressDialogManager {

    /**
     * 
     * This value controls whether the window looks and acts like a modal 
     * window.  A modal window will block traffic to the underlying frame.
     * 
     * <p>
     * True: Progress Dialog window will appear modal to all other windows.
     * </p>
     * 
     * <p>
     * False: Progress dialog window will act like other dialogs.
     * </p>
     */
    private static final boolean IS_MODAL = true;

    private static final String WINDOW_TITLE = "Query Execution";
    
    /**
     * With the default constructor this bare frame stays the owner, so the dialog is centred on
     * its bounds rather than on an application window.
     */
    private JFrame parentFrame = new JFrame();
    private JDialog progressDialog;
    private IReportProgress reportProgress = new ReportProgress();
    private Thread showProgressThread;
    
    /**
     * Constructor that allows the user to set the window's parent frame for 
     * this progress window.
     */
    public ProgressDialogManager(JFrame parentFrame) {
        super();
        this.parentFrame = parentFrame;
        init();
    }
    
    /**
     * Default Constructor
     */
    public ProgressDialogManager() {
        super();
        init();
    }
    
    /**
     * Initializing method called from all constructors.
     */
    private void init() {
        // The dialog is modal, so show() blocks the thread that calls it until the dialog is
        // hidden.
        progressDialog = new JDialog(parentFrame, WINDOW_TITLE, IS_MODAL);
        progressDialog.getContentPane().add((JComponent)reportProgress, 
                                            BorderLayout.CENTER);
        // The close box is ignored; only unInitialize() takes the dialog down.
        progressDialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    }
    
    /**
     * Shows the progress dialog in it's own thread so that other sequential 
     * method calls can be executed.
     *
     */
    private void showProgressDialog() {        
        // show() runs on its own thread because a modal show() does not return until hide(); on
        // the caller's thread it would stall the query run.
        showProgressThread = new Thread(new Runnable() {
           public void run() {
               progressDialog.pack();
               // Centres on the parent, e.g. parent x 100, width 800, dialog width 300 gives x =
               // 100 + (800 - 300) / 2 = 350.
               int x = parentFrame.getX() + ((parentFrame.getWidth() - progressDialog.getWidth()) / 2);
               int y = parentFrame.getY() + ((parentFrame.getHeight() - progressDialog.getHeight()) / 2);
               progressDialog.setLocation(x, y);
               progressDialog.show();
           } 
        }, "showQueryDialog");
        
        // Off the event thread the caller then spins until the dialog is showing, so on return the
        // dialog is on screen. On the event thread the dialog can only show once that thread is
        // free, so spinning there would never end.
        showProgressThread.start();
        
        //additional steps to guarantee this method doesn't act asynchronously
        while (!SwingUtilities.isEventDispatchThread() && !progressDialog.isShowing());
        
    }
    
    /**
     * Hides the progress dialog.
     *
     */
    private void hideProgressDialog() {
        progressDialog.hide();
    }
    
    public void setMessageText(String message) {
        reportProgress.setMessage(message);
    }
    
    public void setQueryModel(IQueryTool queryTool) {
        reportProgress.setQueryModel(queryTool);
    }
    
    
    public static final void main(String[] args) {
        ProgressDialogManager manager = new ProgressDialogManager();
        
        manager.showProgressDialog();
        
        System.out.println("Last main line.");
    }

    /* (non-Javadoc)
     * @see gov.va.med.hds.querytool.ui.IProgressDialogManager#startWaiting()
     */
    public void startWaiting() {
        reportProgress.startWaiting();
    }

    /* (non-Javadoc)
     * @see gov.va.med.hds.querytool.ui.IProgressDialogManager#stopWaiting()
     */
    public void stopWaiting() {
        reportProgress.stopWaiting();
    }

    /* (non-Javadoc)
     * @see gov.va.med.hds.querytool.ui.IProgressDialogManager#initialize()
     */
    public void initialize() {
        // The progress panel is initialised before the dialog appears, and waiting starts only
        // once the dialog is visible.
        reportProgress.initialize();
        showProgressDialog();
        reportProgress.startWaiting();
    }

    /* (non-Javadoc)
     * @see gov.va.med.hds.querytool.ui.IProgressDialogManager#unInitialize()
     */
    public void unInitialize() {
        // Teardown runs in the reverse order: uninitialise, hide, then stop waiting.
        reportProgress.unInitialize();
        hideProgressDialog();
        reportProgress.stopWaiting();
    }

}
