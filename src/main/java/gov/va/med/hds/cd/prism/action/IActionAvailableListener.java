package gov.va.med.hds.cd.prism.action;

import java.util.EventListener;

/**
 * Interface implemented by a listener of action available events.
 */
public interface IActionAvailableListener extends EventListener {
	/**
	 * Called when an action fires an ActionAvailableEvent to signal availability.
	 */
	public void actionAvailable( ActionAvailableEvent e );
}
