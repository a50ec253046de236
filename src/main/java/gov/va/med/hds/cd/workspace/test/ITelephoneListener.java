/*
 * Callbacks for telephone ring, answer and hang-up events that test listeners implement.
 */
package gov.va.med.hds.cd.workspace.test;

import java.util.EventListener;

public interface ITelephoneListener extends EventListener {
	void telephoneRang(TelephoneEvent e);
	void telephoneAnswered(TelephoneEvent e);
	void telephoneHungUp(TelephoneEvent e);
}
