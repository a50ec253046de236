package gov.va.med.hds.cd.prism.action.internal;

import gov.va.med.hds.cd.print.IPrint;
import gov.va.med.hds.cd.print.IPrintActionEnablingListener;
import gov.va.med.hds.cd.print.IPrintActionHandler;
import gov.va.med.hds.cd.print.IPrintActionHandlerProvider;
import gov.va.med.hds.cd.print.PrintActionEnablingEvent;
import gov.va.med.hds.cd.print.PrintHandlerException;
import gov.va.med.hds.cd.prism.IDesktopWindow;
import gov.va.med.hds.cd.prism.action.AbstractAction;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveListener;
import gov.va.med.hds.cd.prism.perspective.IPerspectiveReference;
import gov.va.med.hds.cd.prism.perspective.PerspectiveEvent;
import gov.va.med.hds.cd.prism.visualcomponent.IVisualComponentReference;
import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JComponent;

/**
 * Collects print handlers from the print handler providers in a window's active perspective and
 * runs all of them when triggered. Subclasses decide how to listen to each provider.
 */
public abstract class AbstractPrintAction
  extends AbstractAction
  implements IPrintActionEnablingListener, IPerspectiveListener {

  public AbstractPrintAction() {
    // Stays disabled until a provider reports an enabled handler through enable.
    this.setEnabled(false);
  }
  
  public void perspectiveActivated(PerspectiveEvent e) {
    perspectiveActivatedDetected(e);
  }
  public void perspectiveClosing(PerspectiveEvent e) {}
  public void perspectiveClosed(PerspectiveEvent e) {}
  public void perspectiveOpening(PerspectiveEvent e) {}
  public void perspectiveOpened(PerspectiveEvent e) {}

  public void setInitializationData(
    IRuntimeContext runtime,
    IConfigurationElement config,
    String propertyName,
    Object data)
    throws Exception {

    // The runtime field declared in this class hides the inherited one, so it is assigned here;
    // the logging below reads this field.
    this.runtime = runtime;
    super.setInitializationData(runtime, config, propertyName, data);
  }

  /**
   * enables or disables this action and adds or removes the
   * event's print handler accordingly
   */
  public void enable(PrintActionEnablingEvent e) {

    // set the enabled state of this action
    setEnabled(e.isEnabled());

    // A null handler is ignored by both add and remove. So a disabling event without a handler, as
    // in perspectiveActivatedDetected, only disables the action and leaves the collected handlers
    // in place.
    if (e.isEnabled()) {
      addPrintHandler(e.getHandler());
    }

    else {
      removePrintHandler(e.getHandler());
    }
  }
  
  public void actionPerformed(ActionEvent e) {

    // An InitPrintActionEvent is a control message: it never runs handlers.
    if (e instanceof InitPrintActionEvent) {

      // bind to perspective details

      IDesktopWindow window = 
        ((InitPrintActionEvent)e).getWindow();


      // ID 0: initialization event
      if (e.getID() == 0) {

        // only init the print handlers for this action if the associated
        // window has a perspective

        IPerspectiveReference activePerspective =
          window.getActivePerspective();

        // Without an active perspective nothing is hooked and no perspective listener is added, so
        // later perspective activations in this window go unseen.
        if (activePerspective == null) {
          return;
        }

        // Removes listeners that an earlier init registered on this same perspective before they
        // are added again.
        unhookPreviousPrintHandlerProviders(activePerspective);

        hookupPrintHandlerProviders(activePerspective);
        
        // watch for changes to perspectives
        window.addPerspectiveListener(this);

      }

      // ID 1: close event
      else if (e.getID() == 1) {
        // stop watching for changes to perspectives
        window.removePerspectiveListener(this);
      }

      else {
          runtime.getLogger(getClass().getName()).error(
            "Invalid "+InitPrintActionEvent.class.getName()+" ID of "+e.getID());
      }

      return;
    }

    // Handlers run in the order they were added. A PrintHandlerException from one is logged and
    // the rest still run.
    Iterator it = handlers.iterator();

    while (it.hasNext()) {
      IPrintActionHandler handler = (IPrintActionHandler)it.next();

      try {
        handler.doAction();
      }

      catch (PrintHandlerException handlerException) {
        runtime.getLogger(getClass().getName()).error(
          "Error running print action for action: "+getClass().getName(),
          handlerException);
      }
    }
  }

  protected void addPrintHandler(IPrintActionHandler handler) {
    if (handler == null) return;
    // Duplicates are skipped so a provider that reports enabled twice does not make its handler
    // run twice.
    if (handlers.contains(handler)) return;
    handlers.add(handler);
  }

  protected void removePrintHandler(IPrintActionHandler handler) {
    if (handler == null) return;
    handlers.remove(handler);
  }

  protected abstract void removeActionEnablingListener(IPrintActionHandlerProvider handler);

  protected abstract void addActionEnablingListener(IPrintActionHandlerProvider handler);

  protected void perspectiveActivatedDetected(PerspectiveEvent e) {

    // remove any previous contribution
    enable(new PrintActionEnablingEvent(this, false, null));
    handlers.clear();

    // learn of future handler providers
    hookupPrintHandlerProviders(e.getPerspective());
  }

  private void unhookPreviousPrintHandlerProviders(IPerspectiveReference perspective) {

    IVisualComponentReference[] comps =
      perspective.getVisualComponents();

    for (int i = 0; i < comps.length; i++) {

      JComponent comp = comps[i].getVisualComponent().getComponent();
      unhookPreviousPrintHandlerProviders(comp);

      // this method is not dependent on proper initialization of
      // container (no siblings affect the resulting print handlers);
      // so, if the perspective is the top level, we can meaningfully
      // unsubscribe even this comp if we know it to be an providers sources
      // changes to its print handlers

      if (comp instanceof IPrintActionHandlerProvider) {
        IPrintActionHandlerProvider php = (IPrintActionHandlerProvider)comp;
        removeActionEnablingListener(php);
      }
    }
  }

  /**
   * Walks the whole Swing tree depth-first, so providers nested at any depth are reached. It
   * mirrors hookupPrintHandlerProviders(Component).
   */
  private void unhookPreviousPrintHandlerProviders(Component comp) {
    if (comp instanceof IPrintActionHandlerProvider) {
      IPrintActionHandlerProvider php = (IPrintActionHandlerProvider)comp;
      removeActionEnablingListener(php);
    }
    if (comp instanceof Container) {
      Component[] comps = ((Container)comp).getComponents();
      for (int i = 0; i < comps.length; i++) {
        unhookPreviousPrintHandlerProviders(comps[i]);
      }
    }
  }

  /**
   * The previous perspective is unhooked before the new one is hooked, and prevPerspective is
   * updated only afterwards. Hooking the same perspective twice therefore unhooks its providers
   * first.
   */
  private void hookupPrintHandlerProviders(IPerspectiveReference perspective) {

    // remove any previous perspective's access to providers

    if (prevPerspective != null) {
      unhookPreviousPrintHandlerProviders(prevPerspective);
    }

    IVisualComponentReference[] comps =
      perspective.getVisualComponents();

    for (int i = 0; i < comps.length; i++) {

      JComponent comp = comps[i].getVisualComponent().getComponent();

      hookupPrintHandlerProviders(comp);
    }
    
    prevPerspective = perspective;
  }

  private void hookupPrintHandlerProviders(Component comp) {
    if (comp instanceof IPrintActionHandlerProvider) {
      IPrintActionHandlerProvider php = (IPrintActionHandlerProvider)comp;
      addActionEnablingListener(php);
    }
    if (comp instanceof Container) {
      Component[] comps = ((Container)comp).getComponents();
      for (int i = 0; i < comps.length; i++) {
        hookupPrintHandlerProviders(comps[i]);
      }
    }
  }

  /**
   * Null until the first hookup. After that it always holds the most recently hooked perspective.
   */
  private IPerspectiveReference prevPerspective = null;
  protected IPrint printPlugin;
  protected IRuntimeContext runtime;

  /**
   * handlers available at the active perspective
   * (as of most recent event from any provider)
   */
  protected ArrayList handlers = new ArrayList();
}
