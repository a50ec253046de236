/*
 * Test event source that keeps telephone listeners in a Swing EventListenerList. On each fire call
 * it builds one TelephoneEvent with itself as source and passes it to every registered listener.
 */
package gov.va.med.hds.cd.workspace.test;

import javax.swing.event.EventListenerList;

public class Telephone {
	private EventListenerList listenerList = new EventListenerList();
	
	public void addTelephoneListener(ITelephoneListener l) {
		this.listenerList.add(ITelephoneListener.class, l);
	}
	
	public void removeTelephoneListener(ITelephoneListener l) {
		this.listenerList.remove(ITelephoneListener.class, l);
	}
	
	public void fireRingEvent() {		
		TelephoneEvent e = new TelephoneEvent(this);
		// getListeners returns a new typed array, so listeners added or removed during dispatch do
		// not change this loop.
		ITelephoneListener[] listeners = (ITelephoneListener[])this.listenerList.getListeners(ITelephoneListener.class);
		for (int i=0; i<listeners.length; i++) {
			listeners[i].telephoneRang(e);
		}
	}

	public void fireAnsweredEvent() {
		TelephoneEvent e = new TelephoneEvent(this);
		ITelephoneListener[] listeners = (ITelephoneListener[])this.listenerList.getListeners(ITelephoneListener.class);
		for (int i=0; i<listeners.length; i++) {
			listeners[i].telephoneAnswered(e);
		}
	}
}
