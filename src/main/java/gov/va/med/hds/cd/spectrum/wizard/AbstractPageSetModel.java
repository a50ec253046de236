/*
 * Supplies listener bookkeeping for page-set models. Wizard registers through
 * addPageGeneratedListener, and subclasses call firePageReady once the current page can be
 * fetched. The page logic itself is left to subclasses.
 */
package gov.va.med.hds.cd.spectrum.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventListener;

import javax.swing.event.EventListenerList;

public abstract class AbstractPageSetModel implements IPageSetModel {
  private EventListenerList eventListeners = new EventListenerList();

  public AbstractPageSetModel() {
  }

  public void addPageGeneratedListener(ActionListener actionListener) {
    eventListeners.add(ActionListener.class, actionListener);
  }

  public void removePageGeneratedListener(ActionListener actionListener) {
    eventListeners.remove(ActionListener.class, actionListener);
  }

  /**
   * Lets subclasses reach or notify the listeners directly.
   */
  protected EventListenerList getEventListenerList() {
    return eventListeners;
  }

  protected void firePageReady() {
    // Each listener gets its own event, with this model as source and a null command.
    if (eventListeners.getListenerCount() > 0) {
      EventListener[] listeners = eventListeners.getListeners(ActionListener.class);
      for (int i = 0; i < listeners.length; i++) {
        ActionListener listener = (ActionListener) listeners[i];
        listener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null));
      }
    }
  }
  
}
