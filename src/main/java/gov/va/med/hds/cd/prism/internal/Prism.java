package gov.va.med.hds.cd.prism.internal;

import gov.va.med.hds.cd.config.IParameterChangeListener;
import gov.va.med.hds.cd.config.ParameterChangeEvent;
import gov.va.med.hds.cd.help.HelpUtilities;
import gov.va.med.hds.cd.help.IHelp;
import gov.va.med.hds.cd.mum.boot.ISplashScreen;
import gov.va.med.hds.cd.mum.boot.IStatusNotifier;
import gov.va.med.hds.cd.mum.boot.loader.ClassLoaderManager;
import gov.va.med.hds.cd.mum.boot.loader.IDelegatingClassLoader;
import gov.va.med.hds.cd.mum.boot.loader.LinkedPluginLoader;
import gov.va.med.hds.cd.mum.boot.plaf.desktop.DesktopLookAndFeel;
import gov.va.med.hds.cd.mum.boot.plaf.desktop.LookAndFeelUtilities;
import gov.va.med.hds.cd.prism.DesktopCloseVetoException;
import gov.va.med.hds.cd.prism.DesktopEvent;
import gov.va.med.hds.cd.prism.DesktopWindowAdapter;
import gov.va.med.hds.cd.prism.DesktopWindowCloseVetoException;
import gov.va.med.hds.cd.prism.DesktopWindowEvent;
import gov.va.med.hds.cd.prism.IDesktop;
import gov.va.med.hds.cd.prism.IDesktopListener;
import gov.va.med.hds.cd.prism.IDesktopWindow;
import gov.va.med.hds.cd.prism.IDesktopWindowListener;
import gov.va.med.hds.cd.prism.action.IActionRegistry;
import gov.va.med.hds.cd.prism.action.internal.ActionRegistry;
import gov.va.med.hds.cd.prism.action.internal.ActionRegistryReader;
import gov.va.med.hds.cd.prism.action.internal.InitPrintActionEvent;
import gov.va.med.hds.cd.prism.menu.internal.IMenuFactory;
import gov.va.med.hds.cd.prism.menu.internal.MenuFactory;
import gov.va.med.hds.cd.prism.menu.internal.MenuTree;
import gov.va.med.hds.cd.prism.menu.internal.MenuTreeReader;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveDescriptor;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveEventSource;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveRegistry;
import gov.va.med.hds.cd.prism.perspective.internal.PerspectiveRegistry;
import gov.va.med.hds.cd.prism.perspective.internal.PerspectiveRegistryReader;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentEventSource;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentRegistry;
import gov.va.med.hds.cd.prism.visualcomponent.internal.VisualComponentRegistry;
import gov.va.med.hds.cd.prism.visualcomponent.internal.VisualComponentRegistryReader;
import gov.va.med.hds.cd.runtime.IExtension;
import gov.va.med.hds.cd.runtime.IMainPlugin;
import gov.va.med.hds.cd.runtime.IPluginDescriptor;
import gov.va.med.hds.cd.runtime.IRuntime;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.cd.runtime.logging.ILogger;
import gov.va.med.hds.cd.workspace.IWorkspace;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.io.IOException;

import javax.swing.Action;
import javax.swing.UIManager;
import javax.swing.event.EventListenerList;

/**
 * The implementation of the {@link IMainPlugin} completing the plugin runtime
 * lifecycle.
 * 
 * <p>Actions are registered for immediate use upon the prism
 * {@link #startup startup}. At {@link #run launch}, the main user
 * interfaces are made visible.</p>
 * 
 * @see IDesktop
 *
 */
public class Prism implements IMainPlugin, IDesktop, IParameterChangeListener {
/**
 * The missing action id is appended to this prefix.
 */
private static final String MISSING_ACTION_WARNING =
      "missing default action: ";
  
  
  /**
 * Nested class to handle {@link IDesktopWindowListener} events.
 * 
 */
  private class DesktopWindowListener
    extends DesktopWindowAdapter
    implements IDesktopWindowListener
  {
    /**
     * If this is the only remaining window, closes the desktop,
     * otherwise the window is just destroyed.
     */
    public void windowClosing(DesktopWindowEvent e) throws DesktopWindowCloseVetoException {
      // Only the last open window closes the whole desktop, so a desktop listener's veto can keep
      // that final window open. With more than one window open this returns and the window closes
      // alone.
      if (windowManager.getWindowCount() == 1) {
        try {
          close();
        } catch (DesktopCloseVetoException ex) {
          // A desktop veto is wrapped as a window veto so the window manager also stops closing
          // the last window.
          throw new DesktopWindowCloseVetoException(e, ex);
        }
      }
    }
  }
      
  
  /**
   * Determines whether or not the desktop is closed.
   */
  private boolean isClosed = false;
  
  /**
   * The registered actions.
   */
  private ActionRegistry actions;

  /**
   * Stores and manages desktop event listeners
   */
  private EventListenerList listenerList = new EventListenerList();
  
  /**
   * Listens for inactivity.
   */
  private InactivityListener inactivityListener;

  /**
   * The menu tree.
   */
  private MenuTree menus;

  /**
   * Generates menu bars associated with each window.
   */
  private IMenuFactory menuFactory;
  
  /**
   * Set by fetchParameters() in run(). Until then it is null, and the parameter-reading steps in
   * run() must come after it.
   */
  private IPrismParameters parameters;
  
  /**
   * The perspective event director.
   */
  private IPerspectiveEventSource perspectiveEventSource;

  /**
   * The collection of registered perspectives.
   */
  private PerspectiveRegistry internalPerspectives;

  /**
   * The collection of enabled perspectives, a subset of the internalPerspectives.
   */
  private PerspectiveRegistry perspectives;

  /**
   * The prismDescriptor associated with this prism.
   */
  private IPluginDescriptor prismDescriptor;

  /**
   * The associated runtime
   */
  private IRuntime runtime;
  
  /**
   * The runtime context for this plugin.  Same as running plugin runtime
   */
  private IRuntimeContext runtimeContext;

  /**
   * The visual component event director.
   */
  private IVisualComponentEventSource visualComponentEventSource;

  /**
   * The collection of declared VisualComponents.
   */
  private VisualComponentRegistry components;

  /**
   * Manages the desktop windows.
   */
  private DesktopWindowManager windowManager = createWindowManager();

  /**
   * Dialog that displays 508 privacy notice.
   */
  private Section508Dialog section508Dialog;

  /**
   * Looked up by plugin id in startup() and handed to each scope registrar.
   */
  private IWorkspace workspace;

  /**
   * Creates the perspective and visual component event sources for this prism
   * and registers the window listeners.
   */
  public Prism() {
    super();
    
    // Both event sources are built through overridable factories, passing this before the subclass
    // constructor has run.
    this.perspectiveEventSource = createPerspectiveEventSource();
    this.visualComponentEventSource = createVisualComponentEventSource();
    windowManager.addWindowListener(new DesktopWindowListener());
    windowManager.addWindowListener(new SillyPrintWindowListener());
  }
  
  /**
   * Adds a desktop event listener.
   */
  public void addDesktopListener(IDesktopListener l) {
    listenerList.add(IDesktopListener.class, l);
  }

  /**
   * Adds a window listener. Registered listeners receive notification of window close operations.
   * See {@link DesktopWindowAdapter} and {@link IDesktopWindowListener}
   * for complete details.
   * @param l the listener
   */
  public void addWindowListener(IDesktopWindowListener l) {
    windowManager.addWindowListener(l);
  }
  
  /**
   * Closes the desktop.
   * @throws DesktopCloseVetoException
   */
  public synchronized void close() throws DesktopCloseVetoException {
    // A second close, including the one shutdown() makes after the runtime has already closed,
    // returns here without notifying listeners again.
    if (isClosed) {
      return;
    }
    // Listeners are notified before isClosed is set. A veto thrown here leaves the desktop open,
    // and a later close() fires desktopClosing again.
    fireDesktopClosing();
    isClosed = true;
    runtime.shutdown();
  }

  /**
   * Creates registry of IActions declared in the prism Descriptor.
   */
  private void createActionRegistry() {
    ActionRegistryReader reader = new ActionRegistryReader();
    this.actions = reader.readRegisteredActionRegistry(runtimeContext);
    validateDefaultActions();
  }

  /**
   * Registers the InactivityListener with the AWT toolkit.
   */
  private void createInactivityListener() {
    // This reads the active window's action map, so it must run after openWindow(). If the exit
    // action is missing, validateDefaultActions only logged it and null is passed here.
    inactivityListener = new InactivityListener(this,
      parameters.getTimeoutSeconds(),
      parameters.getCountdownSeconds(),
      getActiveWindow().getActionMap().get("gov.va.med.hds.cd.prism.action.exit")
      );
    // Key presses and mouse clicks, moves and wheel turns all count as activity for the timeout.
    Toolkit.getDefaultToolkit().addAWTEventListener(inactivityListener,
      AWTEvent.KEY_EVENT_MASK |
      AWTEvent.MOUSE_MOTION_EVENT_MASK |
      AWTEvent.MOUSE_EVENT_MASK |
      AWTEvent.MOUSE_WHEEL_EVENT_MASK);
  }

  protected IMenuFactory getMenuFactory() { return menuFactory; }
  
  /**
   * Creates the menu associated with this desktop.
   */
  private void createMenuTree() {
    MenuTreeReader reader = new MenuTreeReader(runtimeContext);
    this.menus =
      reader.readMenuTree(this.runtimeContext.getPluginRegistry(), this.actions);
    this.menuFactory = new MenuFactory(menus);
  }
  
  /**
   * Creates a case-specific perspective event source for this prism.
   * @return a case-specific perspective event source for this prism
   */
  protected IPerspectiveEventSource createPerspectiveEventSource() {
    return new DesktopPerspectiveEventSource(this);
  }
  
  /**
   * Extracts the defined perspectives from the plugins' extension points
   * and registers them in a global registry.
   */
  private void createInternalPerspectiveRegistry() {
    PerspectiveRegistryReader reader = new PerspectiveRegistryReader(runtimeContext);
    this.internalPerspectives =
      reader.readPerspectiveRegistry(runtimeContext.getPluginRegistry());
  }
  
  /**
   * Creates a case-specific visual component event source for this desktop.
   * @return a case-specific visual component event source for this desktop.
   */
  protected IVisualComponentEventSource createVisualComponentEventSource() {
    return new DesktopVisualComponentEventSource(this);
  }
  
  /**
   * Extracts the declared VisualComponents from all plugins' extension points
   * and registers them in a global registry.
   */
  private void createVisualComponentRegistry() {
    VisualComponentRegistryReader reader =
      new VisualComponentRegistryReader(runtimeContext);
    this.components =
      reader.readComponentRegistry(runtimeContext.getPluginRegistry());
  }

  /**
   * Factory method to create a window manager
   * @return the new window manager
   */
  protected DesktopWindowManager createWindowManager() { return new DesktopWindowManager(); }

  /**
   * Shuts down the inactivity timer
   */
  private void disposeInactivityListener() {
    // Calls before run() or repeated calls do nothing.
    if (inactivityListener == null) { return; }
    Toolkit.getDefaultToolkit().removeAWTEventListener(inactivityListener);
    inactivityListener = null;
  }

  protected void fireDesktopClosing() throws DesktopCloseVetoException {
    if (listenerList.getListenerCount(IDesktopListener.class) == 0) {
      return;
    }
    DesktopEvent event = new DesktopEvent(this);
  
    IDesktopListener [] listeners =
      (IDesktopListener []) listenerList.getListeners(IDesktopListener.class);
    // The first listener that throws a veto ends the loop, so listeners after it never see this
    // closing attempt.
    for (int i = 0; i < listeners.length; ++i) {
      listeners[i].desktopClosing(event);
    }
  }

  protected void fireDesktopOpening() {
    if (listenerList.getListenerCount(IDesktopListener.class) == 0) {
      return;
    }
    DesktopEvent event = new DesktopEvent(this);
  
    IDesktopListener [] listeners =
      (IDesktopListener []) listenerList.getListeners(IDesktopListener.class);
    for (int i = 0; i < listeners.length; ++i) {
      listeners[i].desktopOpening(event);
    }
  }

  /**
   * @see gov.va.med.hds.cd.prism.IDesktop#getActionRegistry()
   */
  public IActionRegistry getActionRegistry() { return actions; }


  /**
   * @return the active window
   */
  public IDesktopWindow getActiveWindow() {
    return windowManager.getActiveWindow();
  }

  private void fetchParameters() {
    parameters = new PrismParameters(getRuntime());
    // Registering as a listener lets a later theme change re-apply the look and feel through
    // parameterChanged().
    parameters.addParameterChangeListener(this);
  }

  /**
   * @return an IPerspectiveEventSource
   */
  public IPerspectiveEventSource getPerspectiveEventSource() {
    return perspectiveEventSource;
  }

  /**
   * @return the registry of active perspectives
   */
  public IPerspectiveRegistry getPerspectiveRegistry() {
    return perspectives;
  }

  /**
   * @return the runtimeContext for this plugin
   */
  public IRuntimeContext getRuntime() { return runtimeContext; }


  /**
   * Returns an {@link IVisualComponentEventSource} that relays
   * component-related events.
   * @return an {@link IVisualComponentEventSource}.
   */
  public IVisualComponentEventSource getVisualComponentEventSource() {
    return visualComponentEventSource;
  }

  /**
   * @see gov.va.med.hds.cd.prism.IDesktop#getVisualComponentRegistry
   */
  public IVisualComponentRegistry getVisualComponentRegistry() {
    return components;
  }

  /**
   * Returns the currently open windows.
   * @return the currently open windows
   */
  public IDesktopWindow[] getWindows() {
    return windowManager.getWindows();
  }

  private void notifyHelpOfNewWindow(IDesktopWindow dtWindow) {
    IHelp helpPlugin = HelpUtilities.getHelp(runtimeContext);
    if (helpPlugin != null)
      helpPlugin.setRootPane(dtWindow.getFrame().getRootPane());
  }

  /**
   * Opens a new window showing the given perspective.
   * @param perspectiveId the id of the perspective to install in the new window
   */
  public IDesktopWindow openWindow(String perspectiveId) {
    DesktopWindow window = new DesktopWindow(this, getMenuFactory(), perspectiveId);
    // Help is given the new root pane before the window manager opens the window.
    notifyHelpOfNewWindow(window);
    windowManager.open(window);
    return window;
  }

  /**
   * Removes a desktop event listener.
   */
  public void removeDesktopListener(IDesktopListener l) {
    listenerList.remove(IDesktopListener.class, l);
  }

  /**
   * Removes a window listener.
   * @param l the listener
   */
  public void removeWindowListener(IDesktopWindowListener l) {
    windowManager.removeWindowListener(l);
  }
  
  /**
   * Fetches the parameters, sets the look and feel and opens the first window.
   */
  public void run(IRuntime runtime, ISplashScreen splash, String[] args) {
    // The runtime is stored here, not in startup(), so close() can only shut the runtime down
    // after run().
    this.runtime = runtime;
    installLogHandler();
    updateSplash(splash, "Fetching HealtheVet Desktop parameters");
    // Parameters must be loaded before the look and feel is chosen, and before the perspective
    // registry and the 508 check below, because all of them read from parameters.
    fetchParameters();
    setLooknFeel();
    updateSplash(splash, "Opening HealtheVet Desktop");
    fireDesktopOpening();
    // The enabled perspectives must exist before the first window opens on the default
    // perspective.
    createPerspectiveRegistry();
    // Open 508 Notice
    if (!parameters.getSection508Notice()) {
      // The listener is registered before openWindow() so the first window's opened event shows
      // the notice. It is skipped once the notice has been recorded as shown.
      addWindowListener(new Section508WindowListener());
    }
    openWindow(parameters.getDefaultPerspective());
    
    // Close splash. Note! Lots of Swing cautionary tales suggest
    // GUI operations of dialogs and window listener responses to
    // activation events take place after some delay, you never really
    // know when they will occur. The Section 508, windowManager.open()
    // and closing the splash screen are GUI events that may interleave.
    if (splash != null) {
      splash.close();
    }
    createInactivityListener();
  }
  
  private void installLogHandler() {
    LogWindow.install(runtimeContext);
  }
   
  /**
   * Nested listener class for Section 508
   * 
   *
   */
  private class Section508WindowListener
    extends DesktopWindowAdapter
  {
    /**
     * Displays the 508 Dialog.
     */
    public void windowOpened(DesktopWindowEvent e) {
      Prism.this.removeWindowListener(this);
      try {
        section508Dialog = new Section508Dialog(e.getWindow().getFrame());
        section508Dialog.setVisible(true);
        // The notice is recorded as shown only after the dialog was displayed. If loading fails
        // with IOException, the flag stays unset and the notice is tried again on a later run.
        parameters.setSection508Notice();
      } catch (IOException exception) {
        ILogger logger =
          runtimeContext.getLogger(getClass().getName());
        logger.warning("Unable to load 508 notice: ", exception);
      }
    }
  }
  
  /**
   * Creates the collection of enabled perspectives, selecting from the
   * globally declared perspectives those whose ids appear
   * in the plugin's parameter settings.
   */
  private void createPerspectiveRegistry() {
    this.perspectives = new PerspectiveRegistry();

    String[] perspectiveIds = parameters.getPerspectiveIds();
    for (int i = 0; i < perspectiveIds.length; i++) {
      // Ids with no declared perspective are skipped without a message. The enabled set keeps the
      // order of the parameter list, and an empty list gives an empty registry.
      IPerspectiveDescriptor descriptor = internalPerspectives.get(perspectiveIds[i]);
      if (descriptor != null) {
        perspectives.add(descriptor);
      }
    }
  }

  /**
   * Sets the look and feel based on the value from the Desktop
   * parameters.
   */
  private void setLooknFeel() {
    // Only an exact, case-sensitive match on this theme name selects the desktop look and feel.
    // Any other value, or missing parameters, falls back to the system look and feel.
    if ( parameters != null && "HealtheVet Desktop Theme".equals(parameters.getDesktopTheme())) {
      setDefaultLookAndFeel();
    } else {
      setSystemLookAndFeel();
    }
    
  }
  
  /**
   * Sets the HealtheVet Desktop look and feel.
   */
  private void setDefaultLookAndFeel() {
    try {
      // Installation of an alternate L&F needs to take place
      // *prior* to creation of the QuadrantWindow or substantial
      // redesign may be required.
      UIManager.setLookAndFeel(new DesktopLookAndFeel(createPlafClassLoader()));
      LookAndFeelUtilities.updateFrames();
  
    } catch (Exception e) {
      e.printStackTrace();
      getLogger().warning("Unable to set the HealtheVet Desktop look and feel",
        e
      );
    }
  }
  
  /**
   * Sets the system look and feel.
   */
  private void setSystemLookAndFeel() {
    try {
      // Installation of an alternate L&F needs to take place
      // *prior* to creation of the QuadrantWindow or substantial
      // redesign may be required.
      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
      // Swing's UIDefaults loads UI delegate classes through the "ClassLoader" entry. Setting it
      // lets UI classes supplied by plugins resolve under the system look and feel too.
      UIManager.getDefaults().put("ClassLoader", createPlafClassLoader());
      LookAndFeelUtilities.updateFrames();
  
    } catch (Exception e) {
      e.printStackTrace();
      getLogger().warning("Unable to set system look and feel for HealtheVet Desktop",
        e
      );
    }
  }
  
  private ClassLoader createPlafClassLoader() {
    IDelegatingClassLoader result = ClassLoaderManager.getDelegatingLoader();
    // Only plugins that declare a plafProvider extension are linked, and only if their loader is a
    // LinkedPluginLoader. Any other loader is skipped silently.
    IExtension [] exts = runtimeContext.getPluginRegistry().getExtensions("gov.va.med.hds.cd.prism.api.plafProvider");
    for (int i = 0; i < exts.length; ++i) {
      ClassLoader loader = exts[i].getDeclaringPluginDescriptor().getPluginClassLoader();
      if ((Object) loader instanceof LinkedPluginLoader) {
        result.addLoader((LinkedPluginLoader) (Object) loader);
      }
    }
    // The delegating loader must itself be a ClassLoader, or this cast throws.
    return (ClassLoader) result;
  }
  
  /**
   * Performs actual shutdown.
   */
  public void shutdown() {
    try {
      close();
    } catch (DesktopCloseVetoException e) {
      // A veto cannot stop shutdown. It is logged, and the inactivity listener and actions are
      // released anyway.
      getLogger().error("Unexpected veto during desktop close on prism shutdown", e);
    }
    disposeInactivityListener();
    actions = null;    
  }
  
  /**
   * Creates the registry of declared actions, menus, and VisualComponents.
   */
  public void startup(IRuntimeContext runtime, IPluginDescriptor plugin)
    throws Exception {

    this.runtimeContext = runtime;
    this.prismDescriptor = plugin;
    this.workspace = (IWorkspace) runtime.getPluginInstance("gov.va.med.hds.cd.workspace");
    
      // Actions must be read first: the menu tree is built from this registry.
      createActionRegistry();
      createMenuTree();
      // Component registry must be created *before* perspective registry
      // because creation of perspective views results in references to
      // declared components.
      createVisualComponentRegistry();
      createInternalPerspectiveRegistry();
      // Registrars come last because they need the workspace fetched above and the event sources
      // created in the constructor.
      createWorkspaceRegistrars();
    
  }

  private void createWorkspaceRegistrars() {
    addDesktopListener(new SessionScopeRegistrar(getWorkspace()));
    addWindowListener(new PatientScopeRegistrar(getWorkspace()));
    getPerspectiveEventSource().addPerspectiveListener(
      new PerspectiveScopeRegistrar(getWorkspace())
    );
    getPerspectiveEventSource().addPerspectiveListener(
      new VisualComponentEventRegistrar(getRuntime(), getWorkspace())
    );
  }
  
  /**
   * Ensures each of the actions required for the main desktop
   * interaction is present.
   */
  private void validateDefaultActions() {
    // Missing defaults are only logged and startup continues. Callers such as the print listener
    // and the inactivity listener must cope with an absent action.
    if (!actions.contains("gov.va.med.hds.cd.prism.action.exit")) {
      getLogger().error(MISSING_ACTION_WARNING + "gov.va.med.hds.cd.prism.action.exit");
    }
    if (!actions.contains("gov.va.med.hds.cd.prism.action.undo")) {
      getLogger().error(MISSING_ACTION_WARNING + "gov.va.med.hds.cd.prism.action.undo");
    }
    if (!actions.contains("gov.va.med.hds.cd.prism.action.redo")) {
      getLogger().error(MISSING_ACTION_WARNING + "gov.va.med.hds.cd.prism.action.redo");
    }
    if (!actions.contains("gov.va.med.hds.cd.prism.action.cut")) {
      getLogger().error(MISSING_ACTION_WARNING + "gov.va.med.hds.cd.prism.action.cut");
    }
    if (!actions.contains("gov.va.med.hds.cd.prism.action.copy")) {
      getLogger().error(MISSING_ACTION_WARNING + "gov.va.med.hds.cd.prism.action.copy");
    }
    if (!actions.contains("gov.va.med.hds.cd.prism.action.paste")) {
      getLogger().error(MISSING_ACTION_WARNING + "gov.va.med.hds.cd.prism.action.paste");
    }
    if (!actions.contains("gov.va.med.hds.cd.prism.action.delete")) {
      getLogger().error(MISSING_ACTION_WARNING + "gov.va.med.hds.cd.prism.action.delete");
    }
    if (!actions.contains("gov.va.med.hds.cd.prism.action.about")) {
      getLogger().error(MISSING_ACTION_WARNING + "gov.va.med.hds.cd.prism.action.about");
    }
    if (!actions.contains("gov.va.med.hds.cd.prism.action.print")) {
      getLogger().error(MISSING_ACTION_WARNING + "gov.va.med.hds.cd.prism.action.print");
    }
    if (!actions.contains("gov.va.med.hds.cd.prism.action.printPreview")) {
      getLogger().error(MISSING_ACTION_WARNING + "gov.va.med.hds.cd.prism.action.printPreview");
    }
    if (!actions.contains("gov.va.med.hds.cd.prism.action.pageSetup")) {
      getLogger().error(MISSING_ACTION_WARNING + "gov.va.med.hds.cd.prism.action.pageSetup");
    }
  }

  private void updateSplash(ISplashScreen splash, String message) {
    getRuntime().getLogger(getClass()).info(message);
    // The message is always logged. It is shown on screen only if the splash can display status.
    if (!(splash instanceof IStatusNotifier)) {
      return;
    }
    IStatusNotifier notifier = (IStatusNotifier) splash;
    notifier.displayMessage(message);
  }

  private ILogger getLogger() {
    return getRuntime().getLogger(getClass());
  }
  
  private IWorkspace getWorkspace() { return workspace; }

  /**
   * Initializes the print actions of a window when it opens and
   * disposes them when it closes.
   */
  private static class SillyPrintWindowListener
      extends DesktopWindowAdapter
      implements IDesktopWindowListener
  {

    public void windowOpened(DesktopWindowEvent e) {
      createPrintListeners(e.getWindow());
    }

    public void windowClosing(DesktopWindowEvent e) throws DesktopWindowCloseVetoException {
      disposePrintListeners(e.getWindow());
    }

    private void createPrintListeners(IDesktopWindow window) {
      InitPrintActionEvent event =
        new InitPrintActionEvent(window, this, 0);
      Action action = window.getActionMap().get("gov.va.med.hds.cd.prism.action.print");
      // A print action that is not registered is simply skipped.
      if (action != null) { action.actionPerformed(event); }
      action = window.getActionMap().get("gov.va.med.hds.cd.prism.action.printPreview");
      if (action != null) { action.actionPerformed(event); }
      action = window.getActionMap().get("gov.va.med.hds.cd.prism.action.pageSetup");
      if (action != null) { action.actionPerformed(event); }
    }

    private void disposePrintListeners(IDesktopWindow window) {
      InitPrintActionEvent event =
        new InitPrintActionEvent(window, this, 1);
      Action action = window.getActionMap().get("gov.va.med.hds.cd.prism.action.print");
      if (action != null) { action.actionPerformed(event); }
      action = window.getActionMap().get("gov.va.med.hds.cd.prism.action.printPreview");
      if (action != null) { action.actionPerformed(event); }
      action = window.getActionMap().get("gov.va.med.hds.cd.prism.action.pageSetup");
      if (action != null) { action.actionPerformed(event); }
    }
  
  }// End of Nested class SillyPrintWindowListener

    
    
  /**
   * ParameterChangeEvent notification
   */
  public void parameterChanged(ParameterChangeEvent pce) {
    // Only the "Desktop Theme" parameter is acted on. The same exact-match rule as setLooknFeel()
    // picks the look and feel, and updateFrames() restyles windows that are already open.
    if (pce.getModifiedParameter().getName().equals("Desktop Theme")) {
      String desktopTheme = pce.getModifiedParameter().getValue();
      if ("HealtheVet Desktop Theme".equals(desktopTheme)) {
        setDefaultLookAndFeel();
      } else {
      setSystemLookAndFeel();
      }
    }
  }
}
