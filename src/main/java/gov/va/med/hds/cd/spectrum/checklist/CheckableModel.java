/*
 * Keeps check listeners in an EventListenerList and, when fired, builds one CheckEvent and passes
 * it to each registered listener.
 */
package gov.va.med.hds.cd.spectrum.checklist;

import javax.swing.event.EventListenerList;

public class CheckableModel
  implements ICheckableModel
{
  private EventListenerList listeners = new EventListenerList();

  public void addCheckableListener(ICheckableListener listener)
  {
    listeners.add(ICheckableListener.class, listener);
  }

  public void removeCheckableListener(ICheckableListener listener)
  {
    listeners.remove(ICheckableListener.class, listener);
  }

  public void fireCheckChangeEvent(Object source,
                                   ICheckable[] items)
  {
    if (source == null)
    {
      // A null source is replaced by the model itself, so getSource on the event is never null.
      source = this;
    }

    // No event object is built when nobody is listening.
    if (listeners.getListenerCount() > 0)
    {
      ICheckEvent event = new CheckEvent(source, items);
      ICheckableListener[] list = (ICheckableListener[]) listeners.getListeners(ICheckableListener.class);
      for (int i = 0; i < list.length; i++)
      {
        list[i].checkChanged(event);
      }
    }
  }
}
