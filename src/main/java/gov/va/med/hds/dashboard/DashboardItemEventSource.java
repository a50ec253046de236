package gov.va.med.hds.dashboard;

import gov.va.med.hds.cd.runtime.IConfigurationElement;
import gov.va.med.hds.cd.runtime.IRuntimeContext;
import gov.va.med.hds.dashboard.items.DashItemChangeEvent;
import gov.va.med.hds.dashboard.items.IDashItemChangeListener;
import gov.va.med.hds.dashboard.items.IDashboardItem;
import gov.va.med.hds.signature.ISignatureStatusChangeListener;
import gov.va.med.hds.signature.SignatureStatusChangeEvent;
import gov.va.med.hds.task.ITaskChangeListener;
import gov.va.med.hds.task.TaskChangeEvent;
import gov.va.med.hds.task.data.ITask;

import javax.swing.event.EventListenerList;

/**
 * Turns task and signature status events into dashboard item change events and passes them to
 * every registered IDashItemChangeListener.
 */
public class DashboardItemEventSource implements
	IDashboardItemEventSource, ITaskChangeListener, ISignatureStatusChangeListener
{
	private IRuntimeContext runtime;
  private EventListenerList listenerList = new EventListenerList();

  public DashboardItemEventSource() { }

  public void addDashItemChangeListener(IDashItemChangeListener l) {
	  listenerList.add(IDashItemChangeListener.class, l);
  }

  public void removeDashItemChangeListener(IDashItemChangeListener l) {
	  listenerList.remove(IDashItemChangeListener.class, l);
  }

  /*
   * Notifies all registered listeners of a change to the given item.
   */
  public synchronized void fireDashItemChange(IDashboardItem item, int event) {
	  DashItemChangeEvent e = new DashItemChangeEvent(item, event);
	  IDashItemChangeListener[] listeners =
		  listenerList.getListeners(IDashItemChangeListener.class);
	  // Listeners run one after another on the caller's thread. getListeners returns a new array,
	  // so a listener added or removed during dispatch only affects later events.
	  for (int i = 0; i < listeners.length; i++)
		  listeners[i].itemUpdated(e);
  }

  /**
   * This overload is for sources that are not dashboard items, such as tasks. The type string lets
   * listeners tell those events apart.
   */
  private void fireDashItemChange(Object item, String itemType, int event) {
	  DashItemChangeEvent e = new DashItemChangeEvent(item, itemType, event);
	  IDashItemChangeListener[] listeners =
		  listenerList.getListeners(IDashItemChangeListener.class);
	  for (int i = 0; i < listeners.length; i++)
		  listeners[i].itemUpdated(e);
  }

  /**
   * Lets the DashboardItemEventSource forward the task.
   * @see gov.va.med.hds.task.ITaskChangeListener#taskAdded(gov.va.med.hds.task.TaskChangeEvent)
   */
  public void taskAdded(TaskChangeEvent e) {
  	ITask newTask = e.getTask();
  	// The codes 0, 1 and 2 mean added, changed and deleted. Code 2 is also the code the DAO fires
  	// when it drops an item from its cache.
  	fireDashItemChange(newTask, "dashboard.task", 0);
  }

  /**
   * Lets the DashboardItemEventSource forward the task.
   * @see gov.va.med.hds.task.ITaskChangeListener#taskChanged(gov.va.med.hds.task.TaskChangeEvent)
   */
  public void taskChanged(TaskChangeEvent e) {
  	ITask changedTask = e.getTask();
  	fireDashItemChange(changedTask, "dashboard.task", 1);
  }

  /**
   * Lets the DashboardItemEventSource forward the task.
   * @see gov.va.med.hds.task.ITaskChangeListener#taskDeleted(gov.va.med.hds.task.TaskChangeEvent)
   */
  public void taskDeleted(TaskChangeEvent e) {
  	ITask deletedTask = e.getTask();
  	fireDashItemChange(deletedTask, "dashboard.task", 2);
  }

	public void setInitializationData
		(IRuntimeContext runtime, IConfigurationElement config, 
			String propertyName, Object data) throws Exception
	{
		this.runtime = runtime;	
	}

	/**
	 * Lets the DashboardItemEventSource know when an item's signature status
	 * changes, so the listeners can be updated.
	 */
	public void signatureStatusChanged(SignatureStatusChangeEvent e) {
		// we only know how to listen and fire off changes when the source is 
		// actually a dashboard item.
		if (!(e.getSource() instanceof IDashboardItem))
			return;

		IDashboardItem item = (IDashboardItem)e.getSource();
		// map the signature event type onto the dashboard item event type
		switch (e.getEventType())
		{
		// Maps signature event types to item event codes: 0 becomes 4, 1 stays 1, and 2 becomes 3.
		// Any other signature event type fires nothing.
		case 0:
			fireDashItemChange(item, 4);
			break;
		case 1:
			fireDashItemChange(item, 1);
			break;
		case 2:
			fireDashItemChange(item, 3);
			break;
		}
	}
  
}
