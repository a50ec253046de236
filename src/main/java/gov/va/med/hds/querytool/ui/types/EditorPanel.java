package gov.va.med.hds.querytool.ui.types;

import gov.va.med.hds.cd.daoregistry.IDaoRegistry;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.querytool.ui.editor.IRunnableEditorPanel;
import gov.va.med.hds.querytool.ui.editor.IRunnableEditorStateChangeListener;
import gov.va.med.hds.querytool.ui.editor.RunnableEditorStateChangedEvent;
import gov.va.med.hds.util.collections.ListUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JPanel;

/**
 * Abstract base class that provides common functionality to
 * the panels which are responsible for editing (create/update)
 * values used with the QueryTool.
 * 
 *
 */
public abstract class EditorPanel extends JPanel implements IRunnableEditorPanel {

  private IRuntimeContext runtime;
  private IDaoRegistry daoRegistry;
  /**
   * Subclasses clear and fill this list through getValues. The field is never reassigned, so a
   * list obtained earlier stays the same object.
   */
  private List values = new ArrayList();
  private String displayText;
  private LinkedList stateChangeListeners = new LinkedList();

  /**
   * Returns the values set in the panel.
   * 
   */
  public List getValues() {
    return values;
  }

  public void setValues(List values) {
    // Fills the existing list instead of replacing the reference held by subclasses and callers.
    ListUtil.copy(values, this.values);
  }

  /**
   * Returns the display text representation of the values set in the panel.
   * 
   */
  public String getDisplayText() {
    return displayText;
  }

  /**
   * Sets the display text for the panel.
   * 
   */
  protected void setDisplayText(String text) {
    displayText = text;
  }

  /**
   * Interception point for initialization.
   */
  public void setRuntime(IRuntimeContext runtime) throws EditorException {
    // The runtime is stored even if the registry lookup below fails.
    this.runtime = runtime;
    // A registry set through setDAORegistry beforehand takes precedence and is not looked up
    // again.
    if (daoRegistry == null) {
      try {
        daoRegistry = (IDaoRegistry) runtime.getPluginInstance("gov.va.med.hds.cd.daoregistry");
      } catch (Exception e) {
        throw new EditorException(e);
      }
    }
  }

  /**
   * Should be called manually after setRuntime in cases where the
   * GUI is to be initialized prior it's usage.
   * 
   * @throws EditorException
   */
  public abstract void init() throws EditorException;

  /**
   * @return the daoRegistry.
   */
  protected IDaoRegistry getDaoRegistry() {
    return daoRegistry;
  }

  /**
   * @return Returns the runtime.
   */
  protected IRuntimeContext getRuntime() {
    return runtime;
  }

  /**
   * @param daoRegistry The daoRegistry to set.
   */
  public void setDAORegistry(IDaoRegistry daoRegistry) {
    this.daoRegistry = daoRegistry;
  }

  /**
   * Allows listeners to register interest in state changes.
   */
  public void addEditorStateChangeListener(IRunnableEditorStateChangeListener listener) {
    // Null listeners are dropped, so notification never calls a null.
    if (listener != null) {
      stateChangeListeners.add(listener);
    }
  }

  /**
   * Remove the specified listener.
   */
  public void removeEditorStateChangeListener(IRunnableEditorStateChangeListener listener) {
    stateChangeListeners.remove(listener);
  }

  /**
   * Notify any registered listeners that the editor state has changed.
   */
  public void notifyEditorStateChanged(RunnableEditorStateChangedEvent e) {
    Iterator it = stateChangeListeners.iterator();
    IRunnableEditorStateChangeListener listener;
    // Listeners run in registration order. A listener that throws stops the rest, and adding or
    // removing listeners during this loop makes the iterator fail.
    while (it.hasNext()) {
      listener = (IRunnableEditorStateChangeListener) it.next();
      listener.stateChanged(e);
    }
  }
}
