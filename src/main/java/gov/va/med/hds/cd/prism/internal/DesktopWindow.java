/*
 * Builds the desktop frame: a horizontal split with a perspective selector on the left and, on the
 * right, a content panel with the current menu bar above the perspective panel. The constructor
 * fills a perspective model from the registry and picks the initial perspective. It then builds an
 * action map whose registrar wires each action into workspace event multicasters for every
 * perspective whose menu shows it. A menu bar manager listens to the model and swaps in a cached
 * menu bar for each activated perspective. Perspective listener calls go through the perspective
 * panel, which serves as the window's perspective event source. Visual component events come from
 * a WindowVisualComponentEventSource bound to this window.
 */
package gov.va.med.hds.cd.prism.internal;

import gov.va.med.hds.cd.m.IMumpsFactory;
import gov.va.med.hds.cd.mum.boot.plaf.desktop.DesktopLookAndFeel;
import gov.va.med.hds.cd.prism.IDesktop;
import gov.va.med.hds.cd.prism.IDesktopWindow;
import gov.va.med.hds.cd.prism.PrismUtilities;
import gov.va.med.hds.cd.prism.action.IActionDescriptor;
import gov.va.med.hds.cd.prism.action.internal.ActionMapBuilder;
import gov.va.med.hds.cd.prism.action.internal.ActionProxyDelegateEvent;
import gov.va.med.hds.cd.prism.action.internal.IActionProxyDelegateListener;
import gov.va.med.hds.cd.prism.menu.internal.IMenuFactory;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveDescriptor;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveEventSource;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveListener;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveReference;
import gov.va.med.hds.cd.prism.perspective.PerspectiveAdapter;
import gov.va.med.hds.cd.prism.perspective.PerspectiveEvent;
import gov.va.med.hds.cd.prism.perspective.internal.ActivePerspectiveModel;
import gov.va.med.hds.cd.prism.perspective.internal.IActivePerspectiveModel;
import gov.va.med.hds.cd.prism.perspective.internal.IPerspectiveSelector;
import gov.va.med.hds.cd.prism.perspective.internal.PerspectivePanel;
import gov.va.med.hds.cd.prism.perspective.internal.PerspectiveSelector;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentEventSource;
import gov.va.med.hds.cd.runtime.PluginNotFoundException;
import gov.va.med.hds.cd.runtime.PluginStartupException;
import gov.va.med.hds.cd.security.ISecurity;
import gov.va.med.hds.cd.security.IUserInfo;
import gov.va.med.hds.cd.workspace.EventRegistrar;
import gov.va.med.hds.cd.workspace.IMulticaster;
import gov.va.med.hds.cd.workspace.IWorkspace;
import gov.va.med.hds.cd.workspace.IWorkspaceScope;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JSplitPane;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;

/** The Prism desktop window.
 */
public class DesktopWindow extends JFrame implements IDesktopWindow
{
    /**
     * Default frame width used by centerFrame; the height below is used the same way.
     */
    private static final int PREFERRED_WIDTH = 800;
    private static final int PREFERRED_HEIGHT = 600;
    /**
     * Minimum width in pixels given to the selector panel, so the split divider can narrow it that
     * far.
     */
    private static final int SELECTOR_MIN_WIDTH = 21;
    private static final String ICON = "prismIcon.png";

    /**
     * Value stored under the "HelpID" client property of the main split pane.
     */
    private static final String PRISM_INTRO_HELPID = "gov.va.med.hds.cd.prism.intro";
    
    /**
     * Set to perspectivePanel in createContentPanel and again in the constructor; every
     * perspective query and listener call here goes through it.
     */
    private IPerspectiveEventSource perspectiveEventSource;
    private IVisualComponentEventSource visualComponentEventSource;
    private IDesktop desktop;
    private IActivePerspectiveModel perspectiveModel;
    private JComponent contentPanel;
    private PerspectivePanel perspectivePanel;
    /**
     * Built by createActionMap; the menu bar manager passes it to the menu factory, so it must
     * exist before any menu bar is created.
     */
    private ActionMap actions;
    private IMenuFactory menuFactory;
    private JMenuBar menuBar;
    /**
     * Created during field initialization, before the constructor body registers it with the
     * model.
     */
    private MenuBarManager menuBarManager = new MenuBarManager();

    /** Constructs a DesktopWindow.
     * @param desktop the desktop.
     * @param menuFactory the menu factory.
     */
    public DesktopWindow(IDesktop desktop, IMenuFactory menuFactory)
    {
        // A null id makes the window activate the first registered perspective.
        this(desktop, menuFactory, null);
    }
    
    /** Constructs a DesktopWindow.
     * @param desktop the desktop.
     * @param menuFactory the menu factory.
     * @param perspectiveId the id of the perspective to be activated at startup or null to use the first.
     */
    public DesktopWindow(IDesktop desktop, IMenuFactory menuFactory, String perspectiveId)
    {
        this.desktop = desktop;
        this.menuFactory = menuFactory;
        
        // The model must exist first: the selector, PerspectivePanel and the registrar's
        // perspective lookup all read it.
        createPerspectiveModel(perspectiveId);
        createActionMap();
        // Registered after the initial selection, so that choice fires nothing here; the first
        // menu bar is installed explicitly below.
        perspectiveModel.addPerspectiveListener(menuBarManager);
        // Creates contentPanel and perspectivePanel, which setJMenuBar and the event source
        // assignment below need.
        getContentPane().add(createMainPanel());
        IPerspectiveDescriptor activePerspective = perspectiveModel.getActivePerspective();
        // With no active perspective, the null id is cached under the key "null" by getMenuBar.
        setJMenuBar(menuBarManager.getMenuBar(activePerspective == null ? null : activePerspective.getId()));
        
        setVisualComponentEventSource(new WindowVisualComponentEventSource(this));
        setPerspectiveEventSource(perspectivePanel);
        // Goes through the perspective event source, so the source has to be assigned first.
        addPerspectiveListener(new CursorPerspectiveListener());
        
        setWindowProperties();
        // Shown only after size, position, icon and title are set.
        setVisible(true);
    }
    
    private void createActionMap()
    {
        // The builder is given this registrar; its delegateCreated connects each delegate action
        // to workspace events.
        ActionEventRegistrar registrar = new ActionEventRegistrar();
        ActionMapBuilder builder = new ActionMapBuilder(desktop.getRuntime());
        actions = builder.buildActionMap(getDesktop().getActionRegistry(), registrar);                
    }
    
    private void setWindowProperties()
    {
        // The close button does nothing by itself; closing the frame has to be requested
        // explicitly.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setIconImage(DesktopLookAndFeel.getDesktopIconImage());
        setTitleProperty();
        centerFrame();
    }
    
    private void setTitleProperty()
    {
        // Example: user LAST,FIRST on host:1234 gives "HealtheVet Desktop in use by: LAST,FIRST
        // (host:1234)"; a part whose lookup returns null is left out.
        StringBuffer title = new StringBuffer();
        
        title.append("HealtheVet Desktop");
        
        String userDisplayName = getUserDisplayName();
        title.append(userDisplayName != null ? 
                " in use by: " + userDisplayName : "");
        
        String serverAndPort = getServerAndPort();
        title.append(serverAndPort != null ? 
                " (" + serverAndPort + ")" : "");
        
        setTitle(title.toString());
    }
    
    private String getUserDisplayName()
    {
        // Any exception, from the plugin lookup or from reading user info, yields null, and the
        // title then omits the user.
        try
        {
            ISecurity securityPlugin = getSecurity();
            IUserInfo userInfo = securityPlugin.getUserInfo();
            return userInfo.getLastName() + "," + userInfo.getFirstName();
        }
        catch (Exception e)
        {
            return null;
        }
        
    }
    
    private String getServerAndPort()
    {
        try
        {
            // Same as above: any failure drops the server part from the title instead of stopping
            // construction.
            IMumpsFactory m = getM();
            return m.getServerName() + ":" + Integer.toString(m.getServerPort());
        }
        catch (Exception e)
        {
            return null;
        }
    }
    
    private ISecurity getSecurity() throws PluginStartupException, PluginNotFoundException
    {
        return (ISecurity)desktop.getRuntime().getPluginInstance("gov.va.med.hds.cd.security");
    }
    
    private IMumpsFactory getM() throws PluginStartupException, PluginNotFoundException
    {
        return (IMumpsFactory)desktop.getRuntime().getPluginInstance("gov.va.med.hds.cd.m");
    }    
    
    protected JSplitPane createMainPanel()
    {
        JPanel selectionPanel = createSelectionPanel();
        contentPanel = createContentPanel();
        
        // Selector on the left, content on the right; the divider is limited by the selector's
        // minimum width.
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, 
            selectionPanel, contentPanel);

        addHelpIds(split);
        
        return split;
    }
    
    private void addHelpIds(JComponent component)
    {
        component.putClientProperty("HelpID", PRISM_INTRO_HELPID);
    }

    protected JPanel createSelectionPanel()
    {
        JPanel selectionPanel = new JPanel();
        selectionPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        selectionPanel.setLayout(new BorderLayout());
                      
        IPerspectiveSelector selector = createPerspectiveSelector();
        selector.setModel(perspectiveModel);
        selectionPanel.add((JComponent)selector, BorderLayout.CENTER);
        // Only the width is overridden; the height keeps the panel's computed minimum.
        Dimension minSize = selectionPanel.getMinimumSize();
        minSize.width = SELECTOR_MIN_WIDTH;
        selectionPanel.setMinimumSize(minSize);

        return selectionPanel;
    }
    
    protected JPanel createContentPanel()
    {
        JPanel contentPanel = new JPanel();
        contentPanel.setLayout(new BorderLayout());
        // Adds an already set menu bar; otherwise setJMenuBar installs one later.
        if (menuBar != null)
            contentPanel.add(menuBar, BorderLayout.NORTH);

        // getPerspectives and the perspective event source both depend on this panel, so it must
        // be created before they are used.
        perspectivePanel = new PerspectivePanel(this, perspectiveModel);
        contentPanel.add(perspectivePanel, BorderLayout.CENTER);        
        setPerspectiveEventSource(perspectivePanel);
        return contentPanel;
    }
    
    protected void createPerspectiveModel(String defaultPerspectiveId)
    {
        perspectiveModel = new ActivePerspectiveModel();
        // build the model from the returned descriptors.
        IPerspectiveDescriptor[] perspectives = 
            desktop.getPerspectiveRegistry().getPerspectiveDescriptors();
        
        for (int i = 0; i < perspectives.length; i++)
        {
            // Descriptors are added in registry order, and that order decides which perspective
            // counts as first.
            perspectiveModel.add(perspectives[i]);
        }
        setActivePerspective(defaultPerspectiveId);
    }
    
    public void setActivePerspective(String activePerspectiveId)
    {
        // A null or empty id skips the lookup; if nothing is active afterwards, because no id was
        // given or the model did not activate it, the first descriptor is activated.
        if (activePerspectiveId != null && activePerspectiveId.length() != 0)
        {
            perspectiveModel.setActivePerspective(activePerspectiveId);
        }
        
        if (perspectiveModel.getActivePerspective() == null)
        {
            setFirstPerspectiveActive();
        }
    }
    
    private void setFirstPerspectiveActive()
    {
        // An empty model leaves no perspective active, and getActivePerspective then returns null.
        if (perspectiveModel.size() == 0)
            return;
            
        IPerspectiveDescriptor[] descriptors = perspectiveModel.getDescriptors();
        if (descriptors.length == 0)
            return;
        
        perspectiveModel.setActivePerspective(descriptors[0]);        
    }
        
    protected IPerspectiveSelector createPerspectiveSelector()
    {
        return new PerspectiveSelector();
    }
        
    private void centerFrame()
    {
        Dimension d = new Dimension(PREFERRED_WIDTH, PREFERRED_HEIGHT);
        setSize(d);
        
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Example: on a 1280x1024 screen, an 800x600 frame is placed at (240, 212).
        setLocation(screenSize.width / 2 - d.width / 2,
            screenSize.height / 2 - d.height / 2);                
    }
    
    /* (non-Javadoc)
     * @see gov.va.med.hds.cd.prism.IDesktopWindow#getDesktop()
     */
    public IDesktop getDesktop()
    {
        return desktop;
    }
    
    /* (non-Javadoc)
     * @see gov.va.med.hds.cd.prism.IDesktopWindow#getFrame()
     */
    public JFrame getFrame()
    {
        return this;
    }

    /* (non-Javadoc)
     * @see gov.va.med.hds.cd.prism.IDesktopWindow#getActionMap()
     */
    public ActionMap getActionMap()
    {
        return actions;
    }

    /* (non-Javadoc)
     * @see gov.va.med.hds.cd.prism.IDesktopWindow#getVisualComponentEventSource()
     */
    public IVisualComponentEventSource getVisualComponentEventSource()
    {
        return visualComponentEventSource;
    }

    /* (non-Javadoc)
     * @see gov.va.med.hds.cd.prism.IDesktopWindow#getActivePerspective()
     */
    public IPerspectiveReference getActivePerspective()
    {
        // Delegates to the perspective panel, which is also where listeners added through this
        // window are registered.
        return getPerspectiveEventSource().getActivePerspective();
    }
    
    /* (non-Javadoc)
     * @see gov.va.med.hds.cd.prism.IDesktopWindow#addPerspectiveListener(gov.va.med.hds.cd.prism.perspective.IPerspectiveListener)
     */
    public void addPerspectiveListener(IPerspectiveListener l)
    {
        getPerspectiveEventSource().addPerspectiveListener(l);
    }

    /* (non-Javadoc)
     * @see gov.va.med.hds.cd.prism.IDesktopWindow#removePerspectiveListener(gov.va.med.hds.cd.prism.perspective.IPerspectiveListener)
     */
    public void removePerspectiveListener(IPerspectiveListener l)
    {
        getPerspectiveEventSource().removePerspectiveListener(l);
    }
    
    /* (non-Javadoc)
     * @see gov.va.med.hds.cd.prism.IDesktopWindow#getPerspectives()
     */
    public IPerspectiveReference[] getPerspectives()
    {
        return perspectivePanel.getPerspectives();
    }

    /* (non-Javadoc)
     * @see gov.va.med.hds.cd.prism.IDesktopWindow#getJMenuBar()
     */
    public JMenuBar getJMenuBar()
    {
        // Returns the bar held in the content panel; the bar is not placed in the frame's standard
        // menu bar slot.
        return menuBar;
    }
    
    /* (non-Javadoc)
     * @see gov.va.med.hds.cd.prism.IDesktopWindow#setJMenuBar(javax.swing.JMenuBar)
     */
    public void setJMenuBar(JMenuBar menubar)
    {
        // The old bar is removed only if it is still a child of the content panel.
        if (menuBar != null && menuBar.getParent() == contentPanel)
        {
            contentPanel.remove(menuBar);
        }
        
        menuBar = menubar;
        
        // A null argument leaves the content panel without a menu bar.
        if (menuBar != null)
            contentPanel.add(menuBar, BorderLayout.NORTH);
        
        // Revalidated and repainted so the layout reflects the swapped bar at once.
        contentPanel.revalidate();
        contentPanel.repaint();        
    }
    
    private IPerspectiveEventSource getPerspectiveEventSource()
    {
        return perspectiveEventSource;      
    }
    
    private void setPerspectiveEventSource(IPerspectiveEventSource source)
    {
        perspectiveEventSource = source;
    }
        
    private void setVisualComponentEventSource(IVisualComponentEventSource visualComponentEventSource)
    {
        this.visualComponentEventSource = visualComponentEventSource;
    }
    
    private class MenuBarManager extends PerspectiveAdapter 
    {
        /**
         * Cache keyed by perspective id, with "null" for no perspective; each bar is created once
         * by the menu factory and reused.
         */
        private Map menuBars = new HashMap();
        private JMenuBar currentMenuBar;
        
        public MenuBarManager()
        {
        }
        
        public void perspectiveActivated(PerspectiveEvent e)
        {
            JMenuBar menuBar = getMenuBar(e.getPerspective().getDescriptor().getId());
            // A cached bar is outside the component tree while inactive, so updateUI refreshes its
            // look and feel before it is shown again.
            menuBar.updateUI();
            setJMenuBar(menuBar);
        }
        
        public JMenuBar getMenuBar(String perspectiveId)
        {
            if (perspectiveId == null)
                perspectiveId = "null";
                
            JMenuBar menuBar = (JMenuBar)menuBars.get(perspectiveId);
            
            if (menuBar == null)
            {
                menuBar = createMenuBar(perspectiveId);
                menuBars.put(perspectiveId, menuBar);
            }
            
            return menuBar;
        }
        
        private JMenuBar createMenuBar(String perspectiveId)
        {
            // Receives this window's action map, so the menu items share the actions wired by the
            // registrar.
            return menuFactory.createMenuBar(perspectiveId, getActionMap());
        }
    }
    
    private class ActionEventRegistrar extends EventRegistrar implements IActionProxyDelegateListener
    {
        /**
         * Stays null if the plugin lookup fails; connect then does nothing for any action.
         */
        private IWorkspace workspace;
        
        public ActionEventRegistrar()
        {
            try
            {
                workspace = (IWorkspace)getDesktop().getRuntime().getPluginInstance("gov.va.med.hds.cd.workspace");
            }
            catch (Exception e)
            {
                getDesktop().getRuntime().getLogger(this.getClass()).error(
                        "unable to get workspace reference", e);            
            }
        }
        
        public void delegateCreated(ActionProxyDelegateEvent e)
        {
            IActionDescriptor d = e.getProxy().getDescriptor();
            // The proxy supplies the descriptor, and the delegate action is what gets wired to
            // events.
            connect(d, e.getDelegateAction());            
        }

        private void connect(IActionDescriptor d, Action action)
        {                        
            if (workspace == null)
                return;
            
            // Only perspectives whose menu bar contains this action are connected, so an action
            // shown nowhere gets no wiring.
            IPerspectiveDescriptor[] perspectives = getPerspectivesFor(d);
            
            for (int i = 0; i < perspectives.length; i++)
            {                
                // The scope id is computed from this window and the perspective, so each window
                // and perspective pair gets its own multicaster.
                String scopeId = PrismUtilities.getPerspectiveScopeId(DesktopWindow.this, perspectives[i]);

                IWorkspaceScope perspectiveScope = workspace.getScope(scopeId);
                // The scope is created on first use, then looked up again to get its instance.
                if (perspectiveScope == null)
                {
                    workspace.addScope(scopeId);
                    perspectiveScope = workspace.getScope(scopeId);
                }

                IMulticaster caster = perspectiveScope.getMulticaster();
                           
                // A failure for one perspective is logged and the loop continues with the next
                // one.
                try
                {
                    connectSources(caster, action, d.getSourceOfEventDescriptors());
                    connectListeners(caster, action, d.getListenerOfEventDescriptors());
                }
                catch (Exception ex)
                {
                    getDesktop().getRuntime().getLogger(this.getClass()).error(
                            "unable to connect events for action " + d, ex);
                }
            }
        }
        
        private IPerspectiveDescriptor[] getPerspectivesFor(IActionDescriptor action)
        {
            List perspectives = new LinkedList();
                
            IPerspectiveDescriptor[] persps = perspectiveModel.getDescriptors();
            for (int i = 0; i < persps.length; i++)
            {
                String actionId = action.getId();
                String perspectiveId = persps[i].getId();
                // Asks the menu factory whether this perspective's menu bar lists the action id.
                boolean menuContains = menuFactory.menuBarContains(perspectiveId, actionId);                
                if (menuContains)
                {
                    perspectives.add(persps[i]);
                }
            } 
            
            return (IPerspectiveDescriptor[])perspectives.toArray(
                new IPerspectiveDescriptor[perspectives.size()]);
        }                
    }
    
    private class CursorPerspectiveListener extends PerspectiveAdapter
    {
        /**
         * Restores the normal cursor once the perspective has opened; it pairs with the wait
         * cursor set on opening.
         */
        public void perspectiveOpened(PerspectiveEvent e)
        {
            JRootPane rootPane = getRootPane();
            if (rootPane != null)
                rootPane.setCursor(Cursor.getDefaultCursor());
        }
        
        public void perspectiveOpening(PerspectiveEvent e)
        {
            // Shows the wait cursor over the whole frame while a perspective is opening; the root
            // pane is checked for null first.
            JRootPane rootPane = getRootPane();
            if (rootPane != null)
                rootPane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        }
    }
}
