package gov.va.med.hds.signature.ui;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.prism.IDesktop;
import gov.va.med.hds.cd.prism.PrismUtilities;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveListener;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveReference;
import gov.va.med.hds.cd.prism.perspective.PerspectiveEvent;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponent;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.security.ISecurity;
import gov.va.med.hds.cd.spectrum.dhtml.DHTMLPane;
import gov.va.med.hds.dashboard.items.IItemEntry;
import gov.va.med.hds.signature.ISignaturePlugin;
import gov.va.med.hds.signature.dao.ISignatureDAO;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;

/*******************************************************************************
 * 
 * Widget for collecting the signature along with the status and list of signable items.
 * 
 ******************************************************************************/
public class SignatureList extends JPanel implements IVisualComponent, IPerspectiveListener {
    
    /**
     * Identifier for help content used in this class.
     */
    private static final String INTRO_HELP_ID = "gov.va.med.hds.signature.ui.intro";

    /**
     * The perspective ID.
     */
    public static final String PERSPECTIVE_ID = "dashboard.signatureList";

    /**
     * Registry key for the validation DAO; initialization throws if it resolves to null.
     */
    private final String VALID_SIGNATURE_DAO = "gov.va.med.hds.signature.dao.ValidSignature";
    
    /**
     * UI.
     */
    protected DHTMLPane dhtmlPane;
    protected JPasswordField signature;
    protected JButton signButton;

    protected ISignaturePlugin plugin;
    protected Collection signableItems;
    protected List actionableItems = new ArrayList();

    private IRuntimeContext runtime = null;
    private IDesktop desktop = null;
    private ISecurity security;
    private ISignatureDAO validSignature;

    /** Base URL of the signature list page */
    private final String urlBase = "cdtp:///gov/va/med/hds/signature/SignList";

    /**
     * Event listener for the Sign button
     * 
     * @param e Action Event
     */
    public void signature_actionPerformed(ActionEvent e) {
        // A JButton's action command defaults to its text, so both a click and Enter on the
        // default button arrive as "Sign".
        if("Sign".equals(e.getActionCommand())) {
            // Sign any items fetching each type of SignableItem
            class doSign implements Runnable {
                SignatureList parent;
                public doSign(SignatureList parent) {
                    this.parent = parent;
                }
                public void run() {
                    // A fresh SignAction is built for each click because its iterator can be used
                    // only once.
                    security.doAs(new SignAction(this.parent, signableItems, signature, runtime, validSignature));
                    // The code is cleared whether or not signing succeeded.
                    signature.setText("");
                    // The reload is queued after signing so the page lists the items that are
                    // still unsigned.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            try {
                                dhtmlPane.reload();
                            } catch(IOException ioe) {
                                // TODO: Change to a dialog status message.
                                runtime.getLogger(getClass()).error(ioe.getLocalizedMessage(), ioe);
                            }                            
                        }                        
                    });
                }                
            }
            SwingUtilities.invokeLater(new doSign(this));
            
       }        
    }
    
    /**
     * Fired on each caret move; an empty field disables Sign, and Sign is made the default button
     * again so Enter triggers it.
     */
    public void signature_CaretChanged(CaretEvent e) {
        //enable button if we have text.
        int sigLen = ((JPasswordField)e.getSource()).getPassword().length;
        this.signButton.setEnabled(0 < sigLen);
        getRootPane().setDefaultButton(this.signButton);
    }
    
    /**
     * Reloads only when the activated perspective id ends with PERSPECTIVE_ID and the current page
     * path ends with "SignList"; a pane with no page is left as it is.
     */
    private void maybeReloadPane(IPerspectiveReference perspective) {
        // set focus to sign code
        this.signature.requestFocusInWindow();
        String perspectiveId = perspective.getDescriptor().getId();
        if(perspectiveId.endsWith(PERSPECTIVE_ID)) {
            URL currentURL = this.dhtmlPane.getPage();
            if(null != currentURL) {
                String path = currentURL.getPath();
                if (path.endsWith("SignList")) {
                    // reload it
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            try {
                                dhtmlPane.reload();
                            } catch(IOException ioe) {
                                // TODO: Change to a dialog status message.
                                runtime.getLogger(getClass()).error(ioe.getLocalizedMessage(), ioe);
                            }                            
                        }                        
                    });
                }
            }
        }
    }

    /**
     * A perspective is activated, set default button then focus.
     * 
     * @param e The perspective event.
     */
    public void perspectiveActivated(PerspectiveEvent e) {
        // set default button to Sign
        JRootPane rp = getRootPane();
        // The root pane is null until the panel sits in a window.
        if (rp != null) {
            rp.setDefaultButton(this.signButton);
        }
        // set focus to sign code
        this.signature.requestFocusInWindow();
        // The field stays disabled while no type has candidates; every DAO is queried again on
        // each activation.
        this.signature.setEnabled(0 < this.getSignableItemCount());
        IPerspectiveReference perspective = e.getPerspective();
        this.maybeReloadPane(perspective);
    }
    
    /**
     * A perspective is closed.
     * 
     * @param e The perspective event.
     */
    public void perspectiveClosed(PerspectiveEvent e) {}

    /**
     * A perspective is opened.
     * 
     * @param e The perspective event.
     */
    public void perspectiveOpened(PerspectiveEvent e) {}

    /** 
     * Initializes the widget.  Throws an exception if the widget cannot be initialized
     * properly.
     * 
     * @param runtime the runtime context
     * @param config the configuration element
     * @param propertyName the configuration property
     * @param data the configuration data
     */
    public void setInitializationData(final IRuntimeContext runtime, IConfigurationElement config, String propertyName, Object data) throws Exception {
        
        this.runtime = runtime;

        this.desktop = PrismUtilities.getDesktop(runtime);

        // Signable item types come from the signature plugin; the list is read once here.
        this.plugin = (ISignaturePlugin) runtime.getPluginInstance("gov.va.med.hds.signature");

        this.signableItems = this.plugin.values();
        
        this.desktop.getPerspectiveEventSource().addPerspectiveListener(this);

        // Get and cache security.
        this.security = (ISecurity) runtime.getPluginInstance("gov.va.med.hds.cd.security");

        IDaoRegistry daoRegistry = (IDaoRegistry) runtime.getPluginInstance("gov.va.med.hds.cd.daoregistry");
        this.validSignature = (ISignatureDAO) daoRegistry.getDAO(VALID_SIGNATURE_DAO);
        // Without the validation DAO no code can be checked, so initialization fails.
        if(null == this.validSignature) {
            throw new Exception("No Data Access Object for " + VALID_SIGNATURE_DAO);
        }    
        
        setLayout(new BorderLayout());
        add(new JLabel("Enter your electronic signature code to sign the items below that are checked."), BorderLayout.NORTH);

        JScrollPane scroller = new JScrollPane();
        this.dhtmlPane = new DHTMLPane(runtime);
        this.dhtmlPane.setContentType("text/html");
        try {
            // A failed page load is only printed; the widget is still built with an empty pane.
            this.dhtmlPane.setPage(this.urlBase);
        } catch(IOException ioe) {
            // TODO: Change to a dialog status message.
            ioe.printStackTrace();            
        }
        scroller.getViewport().add(this.dhtmlPane);
          
        add(scroller, BorderLayout.CENTER);
        
        JPanel bottomPane = new JPanel();
        bottomPane.setLayout(new FlowLayout(FlowLayout.RIGHT));

        Component leader = Box.createHorizontalStrut(100);
        JLabel label = new JLabel("Signature Code");
        this.signature = new JPasswordField(25);
        this.signature.addCaretListener(new SignatureKeyCaretAdapter(this));
        // Starts disabled when there is nothing to sign.
        this.signature.setEnabled(0 < this.getSignableItemCount());
        this.signButton = new JButton("Sign");
        this.signButton.addActionListener(new SignatureActionEventAdapter(this));
        // The field is empty here, so the button always starts disabled; the caret listener
        // enables it once a code is typed.
        this.signButton.setEnabled(0 != this.signature.getPassword().length);
        bottomPane.add(leader);
        bottomPane.add(label);
        bottomPane.add(this.signature);
        bottomPane.add(this.signButton);
        add(bottomPane, BorderLayout.SOUTH);

        dhtmlPane.setVisible(true);
        this.addHelpIds();
    }

    /**
     * Adds help IDs to controls in this widget.
     */
    private void addHelpIds()
    {
        this.putClientProperty("HelpID", INTRO_HELP_ID);
    }

    /**
     * Get this widget as a JComponent.
     * 
     * @return a JComponent containing this widget
     */
    public JComponent getComponent()
    {
        return this;
    }

    public void perspectiveClosing(PerspectiveEvent e) {}

    public void perspectiveOpening(PerspectiveEvent e) {}
    
    /**
     * Counts candidates across all types. A type whose DAO lookup throws is treated as no access
     * and skipped, so the count is 0 when every lookup fails.
     */
    private int getSignableItemCount() {
        List candidates = new ArrayList();
        Iterator signableTypes = this.signableItems.iterator();
        while (signableTypes.hasNext()) {
            IItemEntry item = (IItemEntry) signableTypes.next();
            ISignatureDAO signDAO;
            try {
                signDAO = (ISignatureDAO) item.getItemDAOInstance();
            } catch(Exception e) {
                // no access
                continue;
            }
            candidates.addAll(signDAO.getSignatureCandidates());

        }
        return candidates.size();
    }
}
